/*
 * Loads one page of apprentices through ApiRepository.getApprentices. It passes that page's data
 * list to ApprenticeView, or passes the error code and message to onFailure. The request runs on
 * the io scheduler, results arrive on the Android main thread, and each callback checks hasView
 * first.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.ApprenticeModle
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ApprenticeContract {
	interface ApprenticeView:BaseView{
		fun showApprentices(data:List<ApprenticeBean>?)
	}
	class ApprenticePresenter(private val v:ApprenticeView):BasePresenter(v){
		/**
		 * page and order are forwarded unchanged. Each call hands only that page's data to
		 * showApprentices, so the view must merge pages itself.
		 */
		fun loadApprentices(page:Int,order:Int){
			ApiRepository.getApprentices(page,order)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(object :BaseObserver<BaseModle>(){
								override fun onSuccess(model: BaseModle) {
									// A reply of any other BaseModle subtype makes this cast throw
									// ClassCastException.
									val data = model as ApprenticeModle
									onLoaded(data)
								}

								override fun onError(code: Int, message: String?) {
									if(hasView())v.onFailure(code,message)
								}

								fun onLoaded(o: ApprenticeModle){
									// o.data may be null and is passed as is, since
									// showApprentices accepts a nullable list.
									if(hasView())v.showApprentices(o.data)
								}

							})
		}
	}
}
