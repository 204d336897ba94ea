/*
 * Pages through withdrawal bills. initData and onRefresh both reset the page to 1 before calling
 * loadData, which asks a WithdrawPresenter for bills with the fixed first argument "0" and the
 * current page. The presenter answers through showIncomeList, which hands the rows to the base
 * class.
 */
package com.jalvinor.ui.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.WithdrawContract
import com.jalvinor.presenter.modle.bean.IncomeBean
import com.jalvinor.ui.ui.adapter.DrawRecordAdapter

class WithDrawBillFragment : BaseRecyclerViewFragment(),WithdrawContract.WithdrawView {

    override fun showIncomeList(modle: List<IncomeBean>) {
        setListData(modle)
    }

    override fun createAdapter(): BaseQuickAdapter<Any, BaseViewHolder> = setupRecyclerView() as BaseQuickAdapter<Any, BaseViewHolder>

    override fun createPresenter(): BasePresenter = createWithdrawPresenter()

    override fun initData() {
        setPage(1)

        loadData()
    }

    /**
     * Does the same reset as initData, and also calls setRefresh(false) and setReplaceData(false)
     * before the fetch.
     */
    override fun onRefresh() {
        setPage(1)
        setRefresh(false)
        setReplaceData(false)
        loadData()
    }


    override fun loadData() {
        (mPresenter as WithdrawContract.WithdrawPresenter?)?.loadBills("0",getPage())
    }

    protected fun setupRecyclerView(): DrawRecordAdapter {
        return DrawRecordAdapter()
    }

    protected fun createWithdrawPresenter(): WithdrawContract.WithdrawPresenter {
        return WithdrawContract.WithdrawPresenter(this)
    }
}
