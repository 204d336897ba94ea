/*
 * Shows a paged list of PackageDetalModle.PackBean rows in a RedPackdapter. initData starts the
 * first load, and loadData asks the presenter for the base fragment's current page. The presenter
 * returns the results through showPackages, which passes them to setListData.
 */
package com.jalvinor.ui.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.PackageDetailContract
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.ui.ui.adapter.RedPackdapter

class PackageDetailFragment : BaseRecyclerViewFragment(), PackageDetailContract.PackageDetailView {



    override fun createPresenter(): BasePresenter = providePresenter()
    override fun createAdapter(): BaseQuickAdapter<*, *> = setupRecyclerView()

    protected fun setupRecyclerView(): RedPackdapter {
        return RedPackdapter()
    }
    override fun initData() {
        loadData()
    }

    protected fun providePresenter(): PackageDetailContract.PackageDetailPresenter {
        return PackageDetailContract.PackageDetailPresenter(this);
    }


    /**
     * The page number comes from the base fragment, so each request follows its current paging
     * state.
     */
    override fun loadData() {
        (presenter as PackageDetailContract.PackageDetailPresenter?)?.fetchPackageDetail(page)
    }

    override fun showPackages(list: List<PackageDetalModle.PackBean?>) {
        setListData(list)
    }


    override fun clearViewCache() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(): PackageDetailFragment {
            return PackageDetailFragment()
        }
    }

}
