/*
 * Static screen with no presenter: its content comes from the layout, and the toolbar's back arrow
 * closes it.
 */
package com.jalvinor.login.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.login.ui.R
import kotlinx.android.synthetic.main.activity_service.*

/**
 * The user agreement and privacy terms.
 */
class ServiceActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            // No new-task flag is added, so callers pass an activity context.
            context.startActivity(Intent(context, ServiceActivity::class.java))
        }
    }

    // Null is allowed, and BaseActivity then skips presenter cleanup.
    override fun createPresenter(): BasePresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_service

    override fun initView() {
        setupToolbar(toolbar)
    }

    override fun initData() {
    }
}
