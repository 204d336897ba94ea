/*
 * Fetches one page of income summary and hands the whole IncomeRecordModle2 to the view.
 * fetchIncomeSummary passes page to getIncomeRecordsPage, subscribes on the io scheduler and
 * observes on the main thread. It delivers results only while hasView() is true, and failures
 * reach onFailure with their code and message.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.IncomeRecordModle2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface IncomeSummaryContract {
    interface IncomeSummaryView : BaseView {
        /**
         * Receives the full response object, whereas IncomeRecordContract splits its model into
         * records and money.
         */
        fun showIncomeSummary(incomeRecordModle: IncomeRecordModle2)
    }

    class IncomeSummaryPresenter(private val view: IncomeSummaryView) :
        BasePresenter(view) {
        fun fetchIncomeSummary(page: Int) {
            ApiRepository.instance.getIncomeRecordsPage(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        // The cast requires getIncomeRecordsPage to emit an IncomeRecordModle2.
                        deliverIncomeSummary(data as IncomeRecordModle2)
                    }

                    fun deliverIncomeSummary(incomeRecordModle: IncomeRecordModle2) {
                        if (hasView()) {
                            view.showIncomeSummary(incomeRecordModle)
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
