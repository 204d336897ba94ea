/*
 * Fetches a content item by id and passes only its content string to the view on the main thread.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.DyContentModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface DyContentContract {


    interface View2 : BaseView {

        /**
         * content is nullable because it comes straight from data?.content.
         */
        fun showContent(content: String?)
    }

    class Presenter(v: View2) : BasePresenter(v) {
        private val view: View2 = v

        fun loadDyContent(id: Int) {
            ApiRepository.instance.getDyContent(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<DyContentModle>() {
                    override fun onSuccess(o: DyContentModle) {
                        // A null data object produces no view call at all. A present data object
                        // with null content still reaches showContent as null.
                        if (o.data != null && hasView()) {
                            view.showContent(o.data?.content)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }
    }


}
