/*
 * Requests one page of package details and forwards its list to the view. fetchPackageDetail
 * passes page to getPackageDetail, subscribes on the io scheduler and observes on the main thread.
 * The success payload is cast to PackageDetalModle and its list is delivered, while errors go to
 * onFailure, in both cases only while hasView() is true.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.PackageDetalModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface PackageDetailContract {
    interface PackageDetailView : BaseView {
        /**
         * Elements of the list are typed nullable, so the view must handle null PackBean entries.
         */
        fun showPackages(packs: List<PackageDetalModle.PackBean?>)
    }

    /**
     * The presenter forwards one page of the package list to the view.
     */
    class PackageDetailPresenter(private val view: PackageDetailView) :
        BasePresenter(view) {
        fun fetchPackageDetail(page: Int) {
            ApiRepository.instance.getPackageDetail(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        deliverPackageDetail(data as PackageDetalModle)
                    }

                    fun deliverPackageDetail(packageDetail: PackageDetalModle) {
                        if (hasView()) {
                            // Only this page's list is forwarded; nothing here combines it with
                            // earlier pages.
                            view.showPackages(packageDetail.list)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) {
                            view.onFailure(code, msg)
                        }
                    }
                })
        }
    }
}
