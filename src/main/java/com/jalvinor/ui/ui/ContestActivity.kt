/*
 * Shows a contest page made of a header, a list of entries and a footer. initView builds the
 * adapter and attaches the inflated header and footer views before initData asks the presenter to
 * load. The presenter answers through showContest, which fills the header counts, loads both HTML
 * blocks and hands the list to the adapter. The footer's submit button opens InviteActivity.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.ContestContract
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ContestAdapter
import kotlinx.android.synthetic.main.activity_contest.*

class ContestActivity : BaseActivity(), ContestContract.View2 {

    // These three are set only in initView, so showContest must not run before it, or reading them
    // throws UninitializedPropertyAccessException.
    private lateinit var adapter: ContestAdapter
    private lateinit var headView: View
    private lateinit var footView: View

    override fun getLayoutId(): Int = R.layout.activity_contest

    override fun initView() {
        toolbar.let { setupToolbar(it) }
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ContestAdapter()
        recyclerview.adapter = adapter
        // The header and footer are inflated without a parent; the adapter attaches them, and
        // showContest finds their child views through these references.
        headView = View.inflate(this, R.layout.layout_contest_header, null)
        adapter.addHeaderView(headView)
        footView = View.inflate(this, R.layout.layout_contest_footer_, null)
        adapter.addFooterView(footView)
        footView.findViewById<Button>(R.id.submitButton).setOnClickListener {
            InviteActivity.start(this@ContestActivity)
        }
    }

    protected fun newPresenter(): ContestContract.Presenter {
        return ContestContract.Presenter(this)
    }

    override fun initData() {
        (presenter as ContestContract.Presenter?)?.loadContest()
    }

    override fun createPresenter(): BasePresenter {
        return newPresenter()
    }

    override fun showContest(modle: ContestModle) {
        headView.findViewById<TextView>(R.id.recruitView).text = modle.invite_nun.toString()
        headView.findViewById<TextView>(R.id.effectiveView).text = modle.valid_nun.toString()
        headView.findViewById<TextView>(R.id.rankView).text = modle.my_nun
        // Unlike ContentDetailActivity, both HTML strings go to their WebViews as received, with
        // no WebViewHelper formatting and a null base URL.
        headView.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, modle.activity_explain, "text/html", "utf-8", null)
        footView.findViewById<WebView>(R.id.footerWebView).loadDataWithBaseURL(null, modle.activity_bottom, "text/html", "utf-8", null)
        // A null or empty list becomes one default ListBean, so the adapter still draws one row
        // between header and footer rather than none.
        if (modle.list == null || modle.list!!.isEmpty()) {
            adapter.setNewData(listOf(ContestModle.ListBean()))
        } else {
            adapter.setNewData(modle.list)
        }
    }

    // The companion is named launcher, so both ContestActivity.start(ctx) and
    // ContestActivity.launcher.start(ctx) compile.
    companion object launcher {

        fun start(activity: Context) {
            val intent = Intent(activity, ContestActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
