/*
 * Lets the user enter an article link, pick a type with a radio group and submit it for import
 * through a PublishPresenter, then shows the outcome in a dialog. initView wires the hint, the
 * submit button, the radio group and the search view. initData asks the presenter for explanatory
 * HTML, which comes back through showExplain into a WebView. submitLink and initData both cast the
 * inherited presenter to PublishContract.PublishPresenter and skip the call when it is null.
 * articleType is the state shared between the radio listener and submitLink.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.dialog.DialogCallback
import com.jalvinor.base.dialog.DialogLauncher
import com.jalvinor.presenter.contract.PublishContract
import com.jalvinor.ui.R
import com.jalvinor.ui.web.UploadWebActivity
import com.jalvinor.utils.app.InputUtils
import com.jalvinor.utils.log.Logger

class PublishActivity : BaseActivity(), PublishContract.PublishView {

    /**
     * 1 stands for articleButton and 2 for vedioButton; starting at 1 means a submit without
     * touching the radio group sends type 1.
     */
    private var articleType: Int = 1

    override fun createPresenter(): BasePresenter? {
        // Each call builds a new PublishPresenter bound to this view; the non-null cast holds
        // because newPresenter never returns null.
        return newPresenter() as BasePresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_publish
    }

    override fun initView() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar)
        val editText = findViewById<EditText>(R.id.inputTextView)
        // Only the literal bracketed placeholder is swapped for the configured app name; false
        // makes the match case-sensitive.
        editText.hint = getString(R.string.publish_hint).replace("【达中APP】", AppConfig.instance.appName, false)
        findViewById<Button>(R.id.submitButton).setOnClickListener { view ->
            submitLink()
        }
        findViewById<RadioGroup>(R.id.articleTypeRadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Any other checked id leaves articleType at its previous value; checking
                // vedioButton sets 2, which the next submit sends.
                if (checkedId == R.id.articleButton) articleType = 1
                else if (checkedId == R.id.vedioButton) articleType = 2
                Logger.instance.log("选中的文章类型： " + articleType)
            }
        })
        // Tapping the search view opens UploadWebActivity on a fixed search page.
        findViewById<TextView>(R.id.searchView).setOnClickListener { view: View ->
            UploadWebActivity.start(this, "https://weixin.sogou.com/")
        }
    }

    private fun submitLink() {
        // Trimming first means input of only spaces counts as empty and is rejected with a message
        // before any presenter call.
        val url = findViewById<EditText>(R.id.inputTextView).text.toString().trim()
        if (TextUtils.isEmpty(url)) {
            showMessage("链接不能为空,请先输入链接!")
            return
        }
        // If the presenter is null, the click does nothing after the empty check.
        val presenter: PublishContract.PublishPresenter? = presenter as PublishContract.PublishPresenter?
        presenter?.importArticle(url, articleType)
    }

    override fun showResultMessage(msg: String?) {
        InputUtils.instance.hideKeyboard(findViewById<EditText>(R.id.inputTextView), this)
        // The keyboard is hidden first so it does not cover the dialog, which has an empty title
        // and two button labels.
        DialogLauncher.instance.show(this, "", msg, "查看导入文章", "继续导入", false, object : DialogCallback {
            // Confirm clears the link and restores the same app-name hint as initView, ready
            // for another import.
            override fun onConfirm() {
                findViewById<EditText>(R.id.inputTextView).setText("")
                findViewById<EditText>(R.id.inputTextView).hint = getString(R.string.publish_hint).replace("【达中APP】", AppConfig.instance.appName, false)
            }

            override fun onCancel() {
                // Cancel leaves the entered link in place and opens ContributeActivity.
                ContributeActivity.start(this@PublishActivity)
            }
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PublishActivity::class.java))
        }
    }

    protected fun newPresenter(): PublishContract.PublishPresenter? {
        return PublishContract.PublishPresenter(this)
    }

    /**
     * The explanation is requested during setup, and the reply arrives later through showExplain.
     */
    override fun initData() {
        val presenter: PublishContract.PublishPresenter? = presenter as PublishContract.PublishPresenter?
        presenter?.fetchExplain()
    }

    override fun showExplain(html: String?) {
        val webView:WebView = findViewById<WebView>(R.id.webView)
        // With a null base URL the WebView uses about:blank, so relative links in the HTML have no
        // real base to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
