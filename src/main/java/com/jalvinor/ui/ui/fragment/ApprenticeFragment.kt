/*
 * Shows a paged list of apprentice entries inside the base recycler view fragment. The presenter
 * made in createPresenter is asked by loadData for the page from getPage with the fixed order, and
 * it hands results back through showApprentices, which passes them to setListData. initData adds
 * the header layout and loads page 1, and onRefresh starts again from page 1.
 */
package com.jalvinor.ui.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.ApprenticeContract
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ApprenticeAdapter

class ApprenticeFragment : BaseRecyclerViewFragment(),ApprenticeContract.ApprenticeView {
    /**
     * Always 1, sent as the order with every page request.
     */
    private var order = 1

    companion object {
        fun newInstance(): ApprenticeFragment {
            return ApprenticeFragment()
        }
    }

    override fun createPresenter(): BasePresenter?=newPresenter()

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return setupRecyclerView()
    }

    protected fun setupRecyclerView(): ApprenticeAdapter {
        return ApprenticeAdapter()
    }

    protected fun newPresenter(): ApprenticeContract.ApprenticePresenter {
        return ApprenticeContract.ApprenticePresenter(this)
    }


    override fun initData() {
        addHeaderView(R.layout.header_apprentice_layout)
        setPage(1)
        loadData()
    }

    /**
     * If getPresenter returns null the safe call skips the request, but a presenter of another
     * type would throw on the cast.
     */
    override fun loadData() {
        (getPresenter() as ApprenticeContract.ApprenticePresenter?)?.loadApprentices(getPage(), order)
    }

    /**
     * Unlike initData, this sets both the refresh and replace-data flags to false before loading
     * page 1, so the base class handles this reload the way those flags direct.
     */
    override fun onRefresh() {
        setPage(1)
        setRefresh(false)
        setReplaceData(false)
        loadData()
    }

    override fun showApprentices(list: List<ApprenticeBean>?) {
        setListData(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
