/*
 * Collects feedback text and sends it through the presenter. submitFeedback trims the input and
 * rejects an empty result before calling the presenter. The presenter replies through
 * showFeedbackResult, which hides the keyboard, shows the message and resets the input box.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.FeedbackContract
import com.jalvinor.ui.R
import com.jalvinor.utils.app.InputUtils
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedBackActivity : BaseActivity(), FeedbackContract.View2 {

    override fun getLayoutId(): Int = R.layout.activity_feed_back

    override fun initView() {
        toolbar.let { setupToolbar(it) }
        customerView.setOnClickListener {
            // 客服
            CustomerActivity.start(this@FeedBackActivity)
        }
        // Each tap sends the current text again; nothing here blocks a second submission while the
        // first is pending.
        submitButton.setOnClickListener { submitFeedback() }
    }

    /**
     * 提交反馈
     */
    private fun submitFeedback() {
        // Trimming makes input that is only whitespace count as empty, so "   " becomes "" and
        // only shows the warning.
        val text = inputTextView.text.toString().trim()
        if (TextUtils.isEmpty(text)) {
            showMessage("意见内容不能为空,请先填写反馈内容!")
            return
        }
        (presenter as FeedbackContract.Presenter?)?.submitFeedback(text)
    }

    protected fun newPresenter(): FeedbackContract.Presenter {
        return FeedbackContract.Presenter(this)
    }

    // The input is cleared only here, after the presenter reports back, so the text stays in the
    // box until that callback arrives.
    override fun showFeedbackResult(msg: String?) {
        InputUtils.instance.hideKeyboard(inputTextView, this@FeedBackActivity)
        showMessage(msg)
        inputTextView.setText("")
        inputTextView.hint = getString(R.string.feedback_hint)
    }

    // Nothing loads when the screen opens; the presenter is used only on submit.
    override fun initData() {

    }

    override fun createPresenter(): BasePresenter {
        return newPresenter()
    }

    // The companion is named FeedBackLauncher, so both FeedBackActivity.start(ctx) and
    // FeedBackActivity.FeedBackLauncher.start(ctx) compile.
    companion object FeedBackLauncher {

        fun start(context: Context) {
            val intent = Intent(context, FeedBackActivity::class.java)
            context.startActivity(intent)
        }
    }
}
