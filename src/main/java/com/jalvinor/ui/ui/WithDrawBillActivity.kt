/*
 * Shows the withdrawal bill screen, which has only its layout and toolbar, no presenter and no
 * data loading. Other screens open it through the companion start, which needs an Activity rather
 * than any Context.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.Toolbar
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R

class WithDrawBillActivity : BaseActivity() {

    override fun createPresenter(): BasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_with_draw_bill
    }

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
    }

    override fun initData() {

    }

    companion object {
        fun start(act: Activity) {
            act.startActivity(Intent(act, WithDrawBillActivity::class.java))
        }
    }
}
