/*
 * Shows a blocking notice built from the "title_msg" extra, with one button that opens a chat with
 * the contact named in that extra. The cancel button and the back key both close the whole app, so
 * the user cannot leave this screen for another one.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.utils.app.ActivityStack
import com.jalvinor.utils.chat.QqLauncher

class SealTitleActivity : BaseActivity() {
    override fun createPresenter(): BasePresenter? {
        return newPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_seal_title
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        try {
            // "title_msg" holds the title and the service contact, separated by "@@"
            val title = intent.getStringExtra("title_msg")
            val strs = title.split("@@")
            val titleView = findViewById<TextView>(R.id.titleView)
            titleView.text = if (TextUtils.isEmpty(strs[0])) "您的账号（ID" + UserHelper.instance.userId + "）被系统判定违规被禁封，如有异议可联系此客服申诉" else strs[0]
            serviceQq = strs[1]
            // The lambda reads serviceQq when it is clicked, not when it is created.
            findViewById<TextView>(R.id.positiveView).setOnClickListener { QqLauncher.openQqChat(serviceQq,0, this) }
        } catch (e: Exception) {
            // A malformed message keeps the defaults
        }

        findViewById<TextView>(R.id.cancleView).setOnClickListener(CancelClickListener)
    }

    override fun onBackPressed() {
        ActivityStack.exitApp()
    }

    /**
     * This is a single shared instance, with no reference to the activity.
     */
    private object CancelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
                    ActivityStack.exitApp()
        }

    }

    override fun initData() {

    }

    private var serviceQq = "100000001"

    /**
     * A null presenter means this screen runs without one.
     */
    protected val newPresenter: Nothing?
        get() = null
}
