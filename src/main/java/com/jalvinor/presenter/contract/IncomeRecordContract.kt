/*
 * Loads a page of income records for a given type and shows them together with the money summary
 * from the same response. The presenter sends type and page to getIncomeRecords on the io
 * scheduler, then casts the main-thread result to IncomeRecordModle. It calls showRecords followed
 * by showMoney, and errors go to onFailure. Both view calls depend on hasView().
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.IncomeRecordModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface IncomeRecordContract {
    interface IncomeRecordView : BaseView {
        fun showRecords(data: List<IncomeRecordModle.DataBean>?)
        fun showMoney(userInfo: IncomeRecordModle.MoneyBean?)
    }

    class IncomeRecordPresenter(private val view: IncomeRecordView) :
        BasePresenter(view) {
        fun fetchIncomeRecords(type: String, page: Int) {
            ApiRepository.instance.getIncomeRecords(type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        // The cast requires getIncomeRecords to emit an IncomeRecordModle.
                        deliverIncomeRecord(data as IncomeRecordModle)
                    }

                    fun deliverIncomeRecord(incomeRecordModle: IncomeRecordModle) {
                        if (hasView()) {
                            // Neither data nor userinfo is checked for null; both view methods
                            // accept null.
                            val data = incomeRecordModle.data
                            view.showRecords(data)
                            val moneyBean = incomeRecordModle.userinfo
                            view.showMoney(moneyBean)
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
