/*
 * Lists ad entries in a RecyclerView; an AdListPresenter builds the list from values passed in the
 * launching intent. initView sets up the adapter, and initData hands the eight extras to the
 * presenter. The presenter reports back through showAdList, which replaces the adapter's contents.
 */
package com.jalvinor.ui.ui

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.contract.AdListContract
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ActivityAdapter

class CenterActivity : BaseActivity(), AdListContract.AdListView {

    override fun findView(id: Int): View? {
        return findViewById(id)
    }

    override fun createPresenter(): AdListContract.AdListPresenter {
        return AdListContract.AdListPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_center
    }

    override fun initView() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setupToolbar(toolbar);

        adapter = ActivityAdapter()
        (findViewById(R.id.recyclerview) as RecyclerView).setHasFixedSize(true)
        (findViewById(R.id.recyclerview) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewById(R.id.recyclerview) as RecyclerView).adapter = adapter
    }

    /**
     * If the presenter is null, the safe cast yields null and nothing is requested; any absent
     * extra arrives as null.
     */
    override fun initData() {
        (presenter as AdListContract.AdListPresenter?)?.buildAdList(
                intent.getStringExtra("activity_type"),
                intent.getStringExtra("progress_type"),
                intent.getStringExtra("transmit_type"),
                intent.getStringExtra("pachira_macrocarpa_type"),
                intent.getStringExtra("activity_msg"),
                intent.getStringExtra("progress_msg"),
                intent.getStringExtra("transmit_msg"),
                intent.getStringExtra("pachira_msg")
        )
    }

    /**
     * Replaces the whole list rather than appending to it; adapter is lateinit, so this must not
     * be reached before initView has run.
     */
    override fun showAdList(list: List<AdConfigModle.ListBean>?) {
        adapter.setNewData(list);
    }

    private lateinit var adapter: ActivityAdapter;

    companion object {
    }
}
