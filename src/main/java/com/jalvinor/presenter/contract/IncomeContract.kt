/*
 * Drives the income screen. loadIncome fetches the income summary for showIncome. redeem submits
 * money, type and voucherId and maps the reply to a dialog, an error or a success message. Both
 * show the loading indicator first and hide it in every callback that is reached.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeResultModle
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

interface IncomeContract {
	interface IncomeView:BaseView{
		fun showIncome(data:IncomeModle)
		fun showRedeemDialog(msg:String,url:String,content:String)
		fun showError(message:String)
		fun showSuccess(message:String)
	}
	class IncomePresenter(private val v:IncomeView):BasePresenter(v){
		fun loadIncome(){
			if(hasView())v.showLoading()
			ApiRepository.income
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(object :BaseObserver<BaseModle>(){
								override fun onSuccess(model: BaseModle) {
									val data = model as IncomeModle
									onLoaded(data)
								}

								override fun onError(code: Int, message: String?) {
									if(hasView()){
										v.onFailure(code,message)
										// hideLoading follows onFailure so the indicator also
										// closes after an error.
										v.hideLoading()
									}
								}

								fun onLoaded(o: IncomeModle){
									if(hasView()){
										v.showIncome(o)
										v.hideLoading()
									}
								}
							})
		}
		fun redeem(money:Int,type:Int,voucherId:Int){
			if(hasView())v.showLoading()
			ApiRepository.getIncomeResult(money,type,voucherId)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(object :Observer<Any>{
								// redeem uses a plain Observer rather than BaseObserver, so a
								// failed request only hides the indicator and the view gets no
								// error message or code.
								override fun onError(e: Throwable) {
									if(hasView())v.hideLoading()
								}

								override fun onNext(t: Any) {
									val data = t as IncomeResultModle
									onResult(data)
								}

								override fun onComplete() {

								}

								override fun onSubscribe(d: Disposable) {

								}

								fun onResult(bean: IncomeResultModle){
									if(hasView())v.hideLoading()
									// status -100 with code 10045 opens the redeem dialog with the
									// server's msg, url and content, and any other code shows msg
									// as an error. status 200 shows msg as success; any other
									// status shows nothing beyond hiding the indicator.
									if(bean.status == -100){
										when(bean.code){
											10045->{
												if(hasView())v.showRedeemDialog(bean.msg,bean.url,bean.content)
											}
											else->{
												if(hasView())v.showError(bean.msg)
											}
										}
									}else if(bean.status == 200){
										if(hasView())v.showSuccess(bean.msg)
									}
								}

							})
		}
	}
}
