/*
 * Hosts an ArticleFragment built with "CONTRIBUTE" inside framelayout, plus toolbar actions that
 * open the publish screen and the article search. The screen has no presenter of its own:
 * createPresenter returns null, and the fragment loads its own list.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment
import kotlinx.android.synthetic.main.activity_contribute.*

class ContributeActivity : BaseActivity() {

    // Assigned only when initData adds a new fragment; after a recreation it stays uninitialised,
    // so reading it then would throw.
    private lateinit var articleFragment: ArticleFragment

    override fun getLayoutId(): Int = R.layout.activity_contribute

    override fun initView() {
        toolbar.let { setupToolbar(it) }
        publishView.setOnClickListener {
            // 发布
            PublishActivity.start(this)
        }
        searchView.setOnClickListener { ArticleSearchActivity.startWithType(this, 0x01) }
    }

    override fun initData() {
        // A recreated screen keeps the fragment the manager restored.
        if (supportFragmentManager.findFragmentById(R.id.framelayout) != null) return
        articleFragment = ArticleFragment.newInstance("CONTRIBUTE")
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.framelayout, articleFragment)
        fragmentTransaction.commit()
    }

    // The Nothing? return type allows only null, which createPresenter passes on to the base
    // class.
    protected fun newPresenter(): Nothing? {
        return null
    }

    override fun createPresenter(): BasePresenter? {
        return newPresenter()
    }

    companion object {

        /**
         * A null context is ignored and nothing starts.
         */
        fun start(context: Context?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, ContributeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
