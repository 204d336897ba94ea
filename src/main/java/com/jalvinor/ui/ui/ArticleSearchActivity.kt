/*
 * Runs an article search: the user types a keyword and presses Enter, and the keyword goes to an
 * ArticleFragment that shows the results. initView wires the text field, the clear icon and the
 * key listener, then picks the fragment mode from the TYPE extra and adds the fragment to the
 * container. doSearch and a background timer share the searchEnabled flag, so at most one search
 * starts every three seconds.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.utils.app.InputUtils
import com.jalvinor.utils.log.Logger
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ArticleSearchActivity : BaseActivity() {

    /**
     * The RxJava timer thread writes this flag and the UI thread reads it, hence volatile; true
     * means the next Enter press may search.
     */
    @Volatile private var searchEnabled = true;

    override fun createPresenter(): BasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article_search
    }

    override fun findView(resId: Int): View? {
        return findViewById(resId)
    }

    override fun initView() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar?.setTitle("")
        setupToolbar(toolbar);


        val editText = findViewById(R.id.searchEditText) as EditText
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val searchImageView = findViewById(R.id.searchImageView) as ImageView
                // The clear icon is visible only while the field holds at least one character.
                if (p0 != null && p0.length > 0) {
                    searchImageView.visibility = View.VISIBLE
                } else {
                    searchImageView.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

        val searchImageView = findViewById(R.id.searchImageView) as ImageView
        searchImageView.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(p: View) {
                editText.setText("");
                editText.hint = getString(R.string.search_hing);
            }
        })

        editText.setOnKeyListener(object : android.view.View.OnKeyListener {
            override fun onKey(v: android.view.View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-down half of Enter searches, so one press does not fire twice;
                // returning false lets the field still handle the key.
                val isEnterKey = event?.action === KeyEvent.ACTION_DOWN && keyCode === KeyEvent.KEYCODE_ENTER
                if (isEnterKey) {
                    Logger.debug("doSearch()")
                    doSearch()
                }
                return false
            }

        })

        // A missing TYPE extra reads as 0, which selects SEARCH mode; only 1 selects MY_SEARCH.
        val type = intent.getIntExtra("TYPE", 0);
        // A recreated screen keeps the fragment the manager restored.
        searchFragment = supportFragmentManager.findFragmentById(R.id.framelayout) as ArticleFragment? ?: if (type == 1) {
            ArticleFragment.newInstance("MY_SEARCH");
        } else {
            ArticleFragment.newInstance("SEARCH")
        }
        // A fragment the manager restored is already attached, so the add transaction is skipped.
        if (searchFragment.isAdded) return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.framelayout, searchFragment)
        transaction.commit()
    }

    @SuppressLint("CheckResult")
    private fun doSearch() {
        if (!searchEnabled) {
            return
        }
        // Allow the next search again after three seconds
        Observable.timer(3, TimeUnit.SECONDS).subscribe { searchEnabled = true };
        InputUtils.hideKeyboard(findViewById(R.id.searchEditText) as EditText, this)
        // The keyword is trimmed, so surrounding spaces never reach the fragment; an all-blank
        // field is passed on as an empty string.
        keyword = ((findViewById(R.id.searchEditText)) as EditText).text.toString().trim();
        Logger.debug("开始搜索：$keyword");
        searchFragment.setKeyword(keyword)
        // The flag is cleared after the timer is scheduled, and the timer sets it back three
        // seconds later, so Enter presses in between return early.
        searchEnabled = false;
    }

    override fun initData() {
    }

    private lateinit var searchFragment: ArticleFragment
    private lateinit var keyword: String;

    companion object {
        fun start(context: Context?) {
            startWithType(context, 0);
        }

        /**
         * A null context is ignored; otherwise the type travels as the TYPE extra that initView
         * reads.
         */
        fun startWithType(context: Context?, type: Int) {
            if (context == null) {
                return;
            }
            val intent = Intent(context, ArticleSearchActivity::class.java)
            intent.putExtra("TYPE", type);
            context.startActivity(intent)
        }
    }


}
