/*
 * Loads the user profile for UserInfoView. Separately, it loads the income data, reports the
 * wechat_subscribe flag from it and records a default amount and type. The two loads are
 * independent requests with no required order between them.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.UserInfoModile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface UserInfoContract {
	interface UserInfoView:BaseView{
		fun showUserInfo(data: UserInfoModile.DataBean?)
		fun showWechatSubscribe(isSubscribe: Boolean)
	}
	class UserInfoPresenter(private val v:UserInfoView):BasePresenter(v){
		/**
		 * Both fields start at 0 and change only when loadIncome succeeds. They then hold the
		 * first typelist amount and the value of the first list entry.
		 */
		private var selectedType:Int = 0
		private var selectedMoney:Int = 0
		fun loadUserInfo(){
			ApiRepository.userInfo
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(object :BaseObserver<BaseModle>(){
								override fun onSuccess(model: BaseModle) {
									val data = model as UserInfoModile
									onLoaded(data)
								}

								override fun onError(code: Int, message: String?) {
									if(hasView())v.onFailure(code,message)
								}

								fun onLoaded(o: UserInfoModile){
									if(hasView())v.showUserInfo(o.data)
								}
							})
		}
		fun loadIncome(){
			ApiRepository.income
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(object :BaseObserver<BaseModle>(){
								override fun onSuccess(model: BaseModle) {
									val data = model as IncomeModle
									onLoaded(data)
								}

								// Failures of this request are dropped: the view is not told, and
								// both selections keep their previous values.
								override fun onError(code: Int, message: String?) {

								}

								fun onLoaded(o: IncomeModle){
									if(hasView()){
										// Any nonzero wechat_subscribe counts as subscribed: 0
										// gives false, while 1 or 2 give true.
										val isSubscribe = o.wechat_subscribe != 0
										v.showWechatSubscribe(isSubscribe)
									}
									// remember the first amount and the first type offered
									val list = o.typelist!!
									// Both selections are stored even when no view is attached.
									selectedMoney = list.get(0)
									// A null list throws at !!, and an empty one makes get(0)
									// throw, as with typelist above.
									val dataBeanList = o.list!!
									selectedType = dataBeanList.get(0).value
								}

							})
		}


	}

}
