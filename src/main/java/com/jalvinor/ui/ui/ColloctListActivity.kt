/*
 * Shows the COLLOCT article list by hosting an ArticleFragment in that mode under a toolbar, with
 * no presenter. initData adds the fragment only when the container is empty, and start opens the
 * screen.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment

class ColloctListActivity : BaseActivity() {
    override fun createPresenter(): BasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_colloct_list
    }

    override fun findView(resId: Int): View? {
        return findViewById(resId)
    }

    override fun initView() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setupToolbar(toolbar);
    }

    override fun initData() {
        // A recreated screen keeps the fragment the manager restored.
        if (supportFragmentManager.findFragmentById(R.id.framelayout) != null) return
        articleFragment = ArticleFragment.newInstance("COLLOCT")
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.framelayout, articleFragment)
        transaction.commit()
    }

    /**
     * Assigned only when initData creates the fragment; after a restore it is never set, so
     * reading it then would throw.
     */
    private lateinit var articleFragment: ArticleFragment;

    companion object {
        /**
         * A null context is ignored instead of launching.
         */
        fun start(context: Context?) {
            if (context == null) {
                return
            }
            context.startActivity(Intent(context, ColloctListActivity::class.java))

        }
    }
}
