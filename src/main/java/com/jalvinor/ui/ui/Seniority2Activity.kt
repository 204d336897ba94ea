/*
 * Hosts one SeniorityFragment under a toolbar, and has no presenter. The fragment is put into
 * R.id.framelayout during initData. Other screens open it through Launcher.start.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.SeniorityFragment

class Seniority2Activity : BaseActivity() {
    private lateinit var fragment: SeniorityFragment
    override fun createPresenter(): BasePresenter? {
        return newPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_seniority2
    }

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
    }

    override fun initData() {
        // A new fragment is created and added unless a recreated screen got its fragment back.
        if (supportFragmentManager.findFragmentById(R.id.framelayout) != null) return
        fragment = SeniorityFragment.Factory.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.framelayout,fragment)
        transaction.commit()
    }

    protected val newPresenter: Nothing?
        get() = null

    companion object Launcher{
        fun start(context: Context?) {
            // A null context is ignored instead of throwing.
            if(context == null) return
            context.startActivity(Intent(context,Seniority2Activity::class.java))
        }
    }
}
