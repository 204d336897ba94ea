/*
 * Contact screen. initData asks the presenter for the QQ, WeChat and business numbers;
 * showCustomer stores them in fields and fills the labels. The click handlers read those fields
 * later: WeChat copies its number to the clipboard, QQ opens a chat with the loaded type, and
 * business opens a chat with type 0. The guide and income rows first log a Umeng event and then
 * open ProblemActivity or the income article in ContentDetailActivity.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.constant.EventIds
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.util.ClipboardUtil
import com.jalvinor.presenter.contract.CustomerContract
import com.jalvinor.ui.R
import com.jalvinor.utils.chat.QqLauncher
import kotlinx.android.synthetic.main.activity_customer.*

class CustomerActivity : BaseActivity(), CustomerContract.View2 {

    // All four fields stay at 0 or "" until showCustomer runs, so a tap before loading passes
    // those empty values on.
    private var type = 0

    private var qqNumber  = ""

    private var wechatNumber = ""

    private var businessNumber = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_customer
    }

    override fun initView() {
        toolbar.let { setupToolbar(it) }
        wcAddView.setOnClickListener { ClipboardUtil.copyToClipboard("微信号", wechatNumber, this@CustomerActivity) }
        qqAddView.setOnClickListener { QqLauncher.instance.openQqChat(qqNumber, type, this@CustomerActivity) }
        // The business chat always uses type 0, whatever type the presenter returned.
        bussinessAddView.setOnClickListener { QqLauncher.instance.openQqChat(businessNumber, 0, this@CustomerActivity) }

        guideLayout.setOnClickListener {
            // The event id is turned into a String because MobclickAgent.onEvent takes a String
            // id.
            MobclickAgent.onEvent(this@CustomerActivity, EventIds.guideEventId().toString())
            ProblemActivity.start(this@CustomerActivity, 0x01)
        }
        srznLayout.setOnClickListener {
            MobclickAgent.onEvent(this@CustomerActivity, EventIds.incomeEventId().toString())
            // Id 12 makes ContentDetailActivity show its income layout and stretch the page width.
            ContentDetailActivity.start(this@CustomerActivity, getString(R.string.persion_income), 12)
        }
        masterLayout.setOnClickListener { TeacherActivity.start(this@CustomerActivity) }
    }

    protected fun newPresenter(): CustomerContract.Presenter {
        return CustomerContract.Presenter(this)
    }

    override fun initData() {
        (presenter as CustomerContract.Presenter?)?.loadCustomer()
    }

    override fun createPresenter(): BasePresenter {
        return newPresenter()
    }

    // Null numbers are replaced by fallback strings for the click handlers only; the business row
    // is hidden when business is null or empty, so its fallback is never tapped.
    @SuppressLint("SetTextI18n")
    override fun showCustomer(qq: String?, wechat: String?, business: String?, type: Int, wechatUrl: String) {
        this.type = type
        this.qqNumber = qq ?: "123456789"
        this.wechatNumber = wechat ?: "13800000000"
        businessLayout.visibility = if (TextUtils.isEmpty(business)) View.GONE else View.VISIBLE
        this.businessNumber = business ?: "123456789"
        wcView.text = "($wechat)"
        qqView.text = "($qq)"
        swView.text = "($business)"
        // The WeChat logo is loaded from the URL the presenter supplied.
        ImageLoader.instance.loadImage(this@CustomerActivity, wechatUrl, wcLogoView)
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, CustomerActivity::class.java)
            context.startActivity(intent)
        }
    }

}
