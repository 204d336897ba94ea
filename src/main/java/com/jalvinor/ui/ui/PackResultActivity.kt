/*
 * Shows an HTML message passed as "MSG" and reveals an extra note view when the "money" extra is
 * at least 100.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_pack_result.*

class PackResultActivity : BaseActivity() {

    override fun createPresenter(): BasePresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_pack_result

    override fun initView() {
        setupToolbar(toolbar as Toolbar)
    }

    override fun initData() {
        // The MSG markup is rendered as styled text.
        msgView.text = Html.fromHtml(intent.getStringExtra("MSG"))

        // money must be a number string or null (no note); other text throws here. The extra note
        // shows only at 100 or more.
        if((intent.getStringExtra("money")?.toDouble() ?: 0.0) >= 100) {
            showMsgView.visibility = View.VISIBLE
        }
    }

    companion object PackResultLauncher {
        fun start(context: Context, msg: String, money: String?) {
            val intent = Intent(context, PackResultActivity::class.java)
            intent.putExtra("MSG", msg)
            // The amount is stored as a string, so "150.5" reveals the note, while "99" or a null
            // amount leaves it hidden.
            intent.putExtra("money", money)
            context.startActivity(intent)
        }
    }

}
