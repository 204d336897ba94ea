/*
 * Shows a ProblemFragment under a toolbar, with a title picked from an integer type passed in the
 * launching intent. start stores the type in the extras, initView reads it back and sets the
 * title, and initData passes the same value to the fragment. initData therefore relies on initView
 * having stored the type first.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ProblemFragment

class ProblemActivity : BaseActivity() {

    companion object {
        fun start (activity: Context, type: Int) {
            val intent:Intent = Intent(activity, ProblemActivity::class.java)
            // The "TYPE" key must match the key initView reads.
            intent.putExtra("TYPE", type)
            activity.startActivity(intent)
        }
    }

    /**
     * Stays 0 only until initView copies the intent extra into it.
     */
    private var type = 0

    override fun createPresenter(): BasePresenter? {
        // newPresenter always returns null, so this screen runs without a presenter.
        return newPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_problem
    }

    override fun initView() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar)
        // A missing extra falls back to 1, so a bare launch shows the persion_guide title.
        type = intent.getIntExtra("TYPE", 1)
        // Only 2 selects problem_make_money; for example, type 3 shows the persion_guide title but
        // still reaches the fragment as 3.
        findViewById<TextView>(R.id.titleView).text = when (type) {
            1 -> getString(R.string.persion_guide)
            2 -> getString(R.string.problem_make_money)
            else -> getString(R.string.persion_guide)
        }
    }

    override fun initData() {
        // A recreated screen keeps the fragment the manager restored.
        if (supportFragmentManager.findFragmentById(R.id.fragment) != null) return
        var transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment, ProblemFragment.newInstance(type))
        transaction.commit()
    }

    // This screen has no presenter
    protected fun newPresenter(): Nothing? = null
}
