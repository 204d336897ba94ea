/*
 * Loads one page of bill records of the given type through ApiRepository.getBills. It shows the
 * resulting IncomeBean list, or reports the error code and message through onFailure. Callbacks
 * run on the main thread and skip the view when hasView is false.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.WithDrawModle
import com.jalvinor.presenter.modle.bean.IncomeBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface WithdrawContract {
	interface WithdrawView:BaseView{
		fun showIncomeList(data: List<IncomeBean>)
	}
	class WithdrawPresenter(private val v:WithdrawView):BasePresenter(v){
		fun loadBills(type:String,page:Int){
			ApiRepository.getBills(type,page)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(object :BaseObserver<BaseModle>(){
								override fun onSuccess(model: BaseModle) {
									val data = model as WithDrawModle
									onLoaded(data)
								}

								override fun onError(code: Int, message: String?) {
									if(hasView())v.onFailure(code,message)
								}

								fun onLoaded(o: WithDrawModle){
									// Only this page's records are passed to showIncomeList, which
									// takes a non-null List; combining pages is left to the view.
									if(hasView())v.showIncomeList(o.data)
								}
							})
		}
	}
}
