/*
 * Withdrawal screen: it loads income through the presenter, offers amounts in a three-column grid
 * and submits a redeem request. initData reads the voucher id and title from the intent and calls
 * loadIncome. The presenter answers through showIncome, which fills money, limit and balance and
 * loads the amount grid. Tapping a grid cell replaces money, and submit checks it against balance
 * before calling redeem with money, limit and voucherId. Presenter results come back through
 * showError, showSuccess and showRedeemDialog, where cancelling starts a WeChat login.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.dialog.DialogCallback
import com.jalvinor.base.dialog.DialogLauncher
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.contract.IncomeContract
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.ui.adapter.WithDrawAdapter
import com.jalvinor.utils.log.Logger
import kotlinx.android.synthetic.main.activity_with_draw.*

class WithDrawActivity : BaseActivity(), IncomeContract.IncomeView {
    // Created in initView. It holds the amount options and the currently selected amount.
    private var adapter: WithDrawAdapter? = null

    override fun createPresenter(): IncomeContract.IncomePresenter? {
        return IncomeContract.IncomePresenter(this)
    }

    // money is the chosen amount. It starts as the first typelist entry in showIncome and is
    // replaced by grid taps. limit is the value of the first income list entry and is sent with
    // every redeem.
    private var money = 0
    private var limit = 0
    // Comes from the intent extra and stays 0 when the extra is absent.
    private var voucherId = 0

    // Stays 0.0 until showIncome runs, so any positive money submitted before loading gets the
    // insufficient-balance message.
    private var balance = 0.0

    private var title = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_with_draw
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)

        adapter = WithDrawAdapter()
        recyclerview.layoutManager = GridLayoutManager(this, 3)
        recyclerview.adapter = adapter
        // Redraws every cell with notifyDataSetChanged so that the highlight moves from the
        // previous selection to the tapped amount.
        adapter?.setOnItemClickListener { _, _, position ->
            money = adapter?.getItem(position)!!
            adapter?.setSelectedValue(money)

            withdrawMoneyView.text = "${money}元"
            adapter!!.notifyDataSetChanged()
        }

        submitButton.setOnClickListener {
            // The Int money is compared as a Double. With balance 12.5, money 20 shows the
            // message, while money 10 goes on to redeem.
            if (balance < money) {
                showMessage("您的提现余额不足")
            } else {
                (presenter as IncomeContract.IncomePresenter?)?.redeem(money, limit, voucherId)
            }
        }

        findViewById<TextView>(R.id.withdrawBillView).setOnClickListener {
            WithDrawBillActivity.start(this@WithDrawActivity)
        }

        findViewById<LinearLayout>(R.id.cardLayout).setOnClickListener {
            MyCardActivity.start(this@WithDrawActivity)
        }
        // The card row appears only when AppConfig.isEnabled is true.
        findViewById<LinearLayout>(R.id.cardLayout).setVisibility(if(AppConfig.isEnabled) View.VISIBLE else View.GONE)
        // Tapping the amount row toggles the grid between shown and hidden.
        findViewById<LinearLayout>(R.id.withdrawmoneyLayout).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.recyclerview).getVisibility() == View.VISIBLE)
                findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
            else
                findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
        }
        // Shows the bound WeChat nickname only when UserHelper has a non-empty one.
        if (!TextUtils.isEmpty(UserHelper.instance.wechatNickName)) {
            findViewById<TextView>(R.id.nickName).text =
                    "您已绑定微信：" + UserHelper.instance.wechatNickName
            findViewById<TextView>(R.id.nickName).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.nickName).visibility = View.GONE
        }


    }

    override fun initData() {
        voucherId = intent.getIntExtra(CARDID, 0)
        // The literal "TITLE" is the same key that the TITLE constant writes in startWithVoucher.
        title = intent.getStringExtra("TITLE")
        cardTitleView.text = title
        (presenter as IncomeContract.IncomePresenter?)?.loadIncome()
    }

    // Refreshes the voucher and title for a reused activity but does not reload income.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        voucherId = intent.getIntExtra(CARDID, 0)
        title = intent.getStringExtra("TITLE")
        cardTitleView.setText(title)
    }

    @SuppressLint("SetTextI18n")
    override fun showIncome(modle: IncomeModle) {
        // Requires list and typelist to be non-null and non-empty, otherwise !! or [0] throws. The
        // first entries become the default limit and amount.
        limit = modle.list!![0].value
        withdrawTypeView.text = modle.list!!.get(0).title
        money = modle.typelist!![0]
        withdrawMoneyView.text = "${money}元"
        balance = modle.profit_balance
        balanceView.text = "${balance}"
        dayEarningView.text = "${modle.all_money}"
        totalEarningView.text = "${modle.profit_total}"
        // Renders the model's msg as HTML with no base URL.
        webView.loadDataWithBaseURL(null, modle.msg, "text/html", "utf-8", null)


        // The selection is set before the new data, so the grid first draws with the default
        // amount highlighted.
        adapter?.setSelectedValue(money)
        adapter?.setNewData(modle.typelist)

        // When wechat_subscribe is 0, redeem fires right away with the default amount and limit,
        // without waiting for the submit button.
        if (modle.wechat_subscribe == 0)
            (presenter as IncomeContract.IncomePresenter?)?.redeem(money, limit, voucherId)
    }

    // Shows the message in a one-button dialog. Neither callback does anything further.
    override fun showError(message: String) {
        DialogLauncher.show(
                this, "", message, getString(R.string.dialog_positive),
                "", false, object : DialogCallback {
            override fun onConfirm() {

            }

            override fun onCancel() {}
        })
    }

    override fun showSuccess(message: String) {
        DialogLauncher.show(this, "", message, getString(R.string.dialog_positive),
                "", false, object : DialogCallback {
            override fun onConfirm() {

            }

            override fun onCancel() {

            }
        })
    }

    override fun showRedeemDialog(msg: String, url: String, content: String) {
        // An empty url shows no dialog at all.
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            DialogLauncher.show(
                    this, "", msg, getString(R.string.dialog_positive),
                    getString(R.string.dialog_cancle), false, object : DialogCallback {
                // Confirm has no action, while cancel starts a WeChat login through LoginHelper.
                override fun onConfirm() {

                }

                override fun onCancel() {
                    LoginHelper.instance.loginWithWeChat()

                }
            }
            )
        } catch (e: Exception) {
            // Failures while showing the dialog are logged and not rethrown.
            Logger.e(e)
        }


    }

    companion object launcher {

        /**
         * Intent extra keys read back in initData and onNewIntent.
         */
        private val CARDID = "MY_VOUCHERID"
        private val TITLE = "TITLE"

        /**
         * Opens without a voucher (id 0) and with the default choose-a-voucher prompt as the
         * title.
         */
        fun start(context: Context) {
            val title = "请选择现金券"
            startWithVoucher(context, 0, title)
        }

        fun startWithVoucher(act: Context, voucherId: Int, title: String) {
            val intent = Intent(act, WithDrawActivity::class.java)
            intent.putExtra(CARDID, voucherId)
            intent.putExtra(TITLE, title)
            act.startActivity(intent)
        }
    }
}
