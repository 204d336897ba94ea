/*
 * Shows a list of UserItemBean rows for a kind chosen by an integer passed at creation.
 * newInstance stores that integer under "TYPE", and initData reads it back and asks a
 * DynamicsPresenter to fetch that kind. The presenter answers through showDynamics, which resets
 * the page to 1 before handing the list to the base class.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.DynamicsContract
import com.jalvinor.presenter.modle.bean.UserItemBean
import com.jalvinor.ui.ui.adapter.UserItemAdapter

class ProblemFragment : BaseRecyclerViewFragment(), DynamicsContract.DynamicsView {
    companion object {
        fun newInstance(type: Int):  ProblemFragment {
            val fragment =  ProblemFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds the kind read from the arguments, and initData replaces it before the first fetch.
     */
    private var type: Int? = 0
    override fun createAdapter(): BaseQuickAdapter<Any, BaseViewHolder> = setupRecyclerView() as BaseQuickAdapter<Any, BaseViewHolder>

    override fun createPresenter(): BasePresenter = createDynamicsPresenter()


    override fun showDynamics(list: List<UserItemBean>?) {
        setPage(1)
        showData(list, false)
    }

    /**
     * Falls back to 1 when type is null, matching the default initData uses when the bundle has no
     * "TYPE" entry.
     */
    override fun loadData() {
        (mPresenter as DynamicsContract.DynamicsPresenter?)?.fetchDynamics(type ?: 1)
    }

    override fun initData() {
        type = arguments?.getInt("TYPE", 1)
        loadData()
    }

    protected fun setupRecyclerView(): UserItemAdapter {
        return UserItemAdapter()
    }

    protected fun createDynamicsPresenter(): DynamicsContract.DynamicsPresenter {
        return DynamicsContract.DynamicsPresenter(this)
    }
}
