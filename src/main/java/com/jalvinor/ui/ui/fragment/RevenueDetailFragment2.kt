/*
 * Pages through an income summary and shows its totals in a header that can be tapped. initData
 * resets the page to 1, adds the header and calls loadData, which asks an IncomeSummaryPresenter
 * for the current page. The presenter answers through showIncomeSummary, which fills the header
 * and hands the rows to the base class. onRefresh restarts from page 1.
 */
package com.jalvinor.ui.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.IncomeSummaryContract
import com.jalvinor.presenter.modle.IncomeRecordModle2
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.adapter.IncomeRecordAdapter2

class RevenueDetailFragment2 : BaseRecyclerViewFragment(), IncomeSummaryContract.IncomeSummaryView {
    companion object {}

    override fun createAdapter(): BaseQuickAdapter<Any, BaseViewHolder> = setupRecyclerView() as BaseQuickAdapter<Any, BaseViewHolder>

    override fun createPresenter(): BasePresenter = createIncomeSummaryPresenter()

    /**
     * Assigned in initData, so showIncomeSummary must not run before it, or the lateinit access
     * throws.
     */
    private lateinit var headerView: View
    override fun onRefresh() {
        setPage(1)
        setRefresh(false)
        setReplaceData(false)
        loadData()
    }

    override fun showIncomeSummary(modle: IncomeRecordModle2) {

        headerView.findViewById<TextView>(R.id.shareView).text = if (TextUtils.isEmpty(modle.share_all)) "0.0" else modle.share_all
        headerView.findViewById<TextView>(R.id.recruitView).text = if (TextUtils.isEmpty(modle.count_all)) "0.0" else modle.count_all


        var list = modle.list
        // An empty first page still shows one placeholder row
        if ((list == null || list.isEmpty()) && getPage() == 1) {
            val bean = IncomeRecordModle2.ListBean()
            // The placeholder's time is "0". An empty later page gets no placeholder and passes
            // its null or empty list on unchanged.
            bean.time = "0"
            list = mutableListOf(bean)
        }
        showData(list, false)
    }

    override fun loadData() {
        (mPresenter as IncomeSummaryContract.IncomeSummaryPresenter?)?.fetchIncomeSummary(getPage())
    }

    override fun initData() {
        setPage(1)
        headerView = addHeaderView(R.layout.layout_wallet_header2)
        // Tapping the header opens WalletActivity, and activity!! throws if the fragment is no
        // longer attached.
        headerView.setOnClickListener {
            WalletActivity.start(activity!!)
        }
        loadData()
    }

    protected fun setupRecyclerView(): IncomeRecordAdapter2 {
        return IncomeRecordAdapter2()
    }

    protected fun createIncomeSummaryPresenter(): IncomeSummaryContract.IncomeSummaryPresenter {
        return IncomeSummaryContract.IncomeSummaryPresenter(this)
    }
}
