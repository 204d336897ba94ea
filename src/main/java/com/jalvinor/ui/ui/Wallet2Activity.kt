/*
 * Shows the wallet screen layout with its toolbar, with no presenter and no data loading.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R

class Wallet2Activity : BaseActivity(){


    companion object Launcher {
        /**
         * 启动器
         */
        fun start(context: Context) {

            val intent = Intent(context, Wallet2Activity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): BasePresenter?{
        return newPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet2
    }

    override fun initView() {
        val  toolBar  = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolBar)
    }

    /**
     * Typed Nothing?, so it can only be null, and createPresenter therefore always returns null.
     */
    protected val newPresenter:Nothing? get() = null


    /**
     * Left empty, so nothing is loaded after the view is set up.
     */
    override fun initData() {

            }


}
