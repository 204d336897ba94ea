/*
 * Pages through income records of one kind, named by a string given to newInstance, and shows a
 * money summary in a list header. initData reads that string, resets the page to 1 and calls
 * loadData, which asks an IncomeRecordPresenter for the records of that kind and page. The
 * presenter answers through showRecords for the rows and showMoney for the header. onRefresh
 * repeats the fetch from page 1.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.IncomeRecordContract
import com.jalvinor.presenter.modle.IncomeRecordModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.IncomeRecordAdapter

class RevenueDetailFragment : BaseRecyclerViewFragment(), IncomeRecordContract.IncomeRecordView {
    companion object {
        fun newInstance(type: String): RevenueDetailFragment {
            val fragment = RevenueDetailFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createAdapter(): BaseQuickAdapter<Any, BaseViewHolder> = setupRecyclerView() as BaseQuickAdapter<Any, BaseViewHolder>

    override fun createPresenter(): BasePresenter = createIncomeRecordPresenter()

    private lateinit var headerView: View
    /**
     * Becomes true after the first showMoney, so later summaries rewrite the same header instead
     * of adding a second one.
     */
    private var headerAdded = false
    override fun showMoney(bean: IncomeRecordModle.MoneyBean?) {
        if (bean == null) return

        // The header is added only once
        if (!headerAdded) {
            headerView = addHeaderView(R.layout.layout_wallet_header)
            headerAdded = !headerAdded
        }

        // Each of the three totals shows "0.0" when its field is null or empty, since
        // TextUtils.isEmpty treats both alike.
        headerView.findViewById<TextView>(R.id.recruitView).text = if (TextUtils.isEmpty(bean.profit_recruit)) "0.0" else bean.profit_recruit

        headerView.findViewById<TextView>(R.id.shareView).text = if (TextUtils.isEmpty(bean.profit_share)) "0.0" else bean.profit_share

        headerView.findViewById<TextView>(R.id.totalView).text = if (TextUtils.isEmpty(bean.profit_total)) "0.0" else bean.profit_total
    }

    override fun loadData() {
        (mPresenter as IncomeRecordContract.IncomeRecordPresenter?)?.fetchIncomeRecords(type, getPage())
    }

    override fun onRefresh() {
        setPage(1)
        setRefresh(false)
        setReplaceData(false)
        loadData()
    }

    override fun showRecords(list: List<IncomeRecordModle.DataBean>?) {
        setListData(list)
    }

    private var type: String = ""
    override fun initData() {
        // The !! requires arguments to be set, so the fragment has to be built through
        // newInstance, and a missing bundle throws here.
        type = arguments!!.getString("TYPE")
        setPage(1)

        loadData()
    }

    protected fun setupRecyclerView(): IncomeRecordAdapter {
        return IncomeRecordAdapter()
    }

    protected fun createIncomeRecordPresenter(): IncomeRecordContract.IncomeRecordPresenter {
        return IncomeRecordContract.IncomeRecordPresenter(this)
    }
}
