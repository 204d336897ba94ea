package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.PackageDetailFragment
import kotlinx.android.synthetic.main.activity_package_detail.*

class PackageDetailActivity : BaseActivity() {

    override fun createPresenter(): BasePresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_package_detail

    override fun initView() {
        setupToolbar(toolbar as Toolbar)
        // The fragment goes into framelayout; commit is asynchronous, so it is attached after
        // initView returns, not during it. A recreated screen keeps the fragment the manager restored.
        if (supportFragmentManager.findFragmentById(R.id.framelayout) != null) return
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.framelayout, PackageDetailFragment.newInstance())
        beginTransaction.commit()
    }

    override fun initData() {
    }

    companion object PackageDetailLauncher {
        fun start(context: Context) {
            context.startActivity(Intent(context, PackageDetailActivity::class.java))
        }
    }

}
