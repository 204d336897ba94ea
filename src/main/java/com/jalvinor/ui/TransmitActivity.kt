/*
 * Screen that asks TransmitPresenter for its data once, in initData, and shows the answer in
 * showTransmit: content as HTML and money as plain text.
 */
package com.jalvinor.ui

import android.content.Context
import android.content.Intent
import android.text.Html
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.TransmitContract
import com.jalvinor.presenter.modle.TransmitModle
import kotlinx.android.synthetic.main.activity_transmit.*

/**
 * 转发送现金红包: what forwarding pays, loaded by TransmitContract.
 */
class TransmitActivity : BaseActivity(), TransmitContract.TransmitView {

    // A named companion, so Java calls TransmitActivity.launcher.start(context).
    companion object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, TransmitActivity::class.java))
        }
    }

    // Passes this screen as the view that receives showTransmit.
    override fun createPresenter(): BasePresenter = TransmitContract.TransmitPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_transmit

    override fun initView() {
        setupToolbar(toolbar)
    }

    // The cast allows null, so a missing presenter skips the request instead of failing.
    override fun initData() {
        (presenter as TransmitContract.TransmitPresenter?)?.transmit()
    }

    override fun showTransmit(transmit: TransmitModle) {
        // A null content becomes an empty string before parsing.
        contentView.text = Html.fromHtml(transmit.content ?: "")
        moneyView.text = transmit.money
    }
}
