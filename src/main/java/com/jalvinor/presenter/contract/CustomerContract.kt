/*
 * Loads customer-service contact details. It hides the loading indicator and then passes selected
 * reply fields to the view as separate arguments.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.CustomerModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface CustomerContract {

    interface View2 : BaseView {

        fun showCustomer(qq: String?, wechat: String?, business: String?, type: Int, wechatUrl: String)
    }

    class Presenter(v: View2) : BasePresenter(v) {
        private val view: View2 = v

        fun loadCustomer() {
            ApiRepository.instance.getCustomer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CustomerModle>() {
                    override fun onSuccess(o: CustomerModle) {
                        if (hasView()) {
                            // hideLoading is called only on success; errors go to onFailure.
                            view.hideLoading()
                            // Arguments map by position, not by name: key goes to qq, wechat to
                            // wechat, qqsw to business, qqtype to type and wechat_url to
                            // wechatUrl.
                            view.showCustomer(o.key, o.wechat, o.qqsw, o.qqtype, o.wechat_url)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }
    }
}
