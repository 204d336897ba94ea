/*
 * Screen that requests its data once through ProgressArchivePresenter. It shows the answer's msg
 * in a text view and its rows in a vertical list.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.ProgressArchiveContract
import com.jalvinor.presenter.modle.ProgressArtiveModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ArtiveAdapter
import kotlinx.android.synthetic.main.activity_progress_active.*

/**
 * 本周进步奖: this week's progress award and its records, loaded by ProgressArchiveContract.
 */
class ProgressActiveActivity : BaseActivity(), ProgressArchiveContract.ProgressArchiveView {

    companion object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, ProgressActiveActivity::class.java))
        }
    }

    // Created with the activity, before onCreate, so initView can attach it and every answer
    // reuses it.
    private val adapter = ArtiveAdapter()

    override fun createPresenter(): BasePresenter = ProgressArchiveContract.ProgressArchivePresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_progress_active

    override fun initView() {
        setupToolbar(toolbar)
        // The list needs a layout manager before its rows can be laid out.
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
    }

    override fun initData() {
        (presenter as ProgressArchiveContract.ProgressArchivePresenter?)?.fetchProgressArchive()
    }

    override fun showProgressArchive(progress: ProgressArtiveModle) {
        // msg comes from BaseModle and starts as an empty string.
        msgView.text = progress.msg
        // Each answer replaces all rows rather than appending.
        adapter.setNewData(progress.list)
    }
}
