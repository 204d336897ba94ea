/*
 * Screen that either binds a phone number to an existing login (type 1) or logs in with a phone
 * number and SMS code (type 2). The type comes from the "TYPE" extra and picks the title, the
 * button text, the presenter call made on submit and the flag sent when a code is requested. Input
 * is checked here before any presenter call, and the presenter answers through showSuccess and the
 * countdown callbacks. A successful bind posts a login-success event, and leaving a bind any other
 * way clears the token in onDestroy.
 */
package com.jalvinor.login.ui.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.login.presenter.contract.LoginContract
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.NumberUtils
import com.jalvinor.utils.rx.RxBus
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : BaseActivity(), LoginContract.LoginView {


    // 1 means bind and 2 means phone login; any other value leaves the layout's texts in place and
    // makes submit do nothing.
    private var loginType = 1
    private lateinit var phone:String
    // Set only by a successful bind, so onDestroy can tell a finished bind from an abandoned one.
    private var bindDone = false
    override fun createPresenter(): BasePresenter {
        return newPresenter()
    }

    companion object {
        /**
         * Type 2 also finishes the caller, so backing out of phone login does not return to it.
         */
        fun start(act: AppCompatActivity, type: Int) {
            val intent = Intent(act, BindPhoneActivity::class.java)
            intent.putExtra("TYPE", type)
            act.startActivity(intent)
            if (type == 2) {
                act.finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initView() {
        backView.setOnClickListener { finish() }

        codeView.setOnClickListener {
            requestCode()
        }

        registerButton.setOnClickListener {
            submitCode()
        }

    }

    protected fun newPresenter(): LoginContract.LoginPresenter {
       return LoginContract.LoginPresenter(this)
    }

    override fun initData() {

        loginType = intent.getIntExtra("TYPE", 1)

        when (loginType) {
            1 -> {
                titleView.text = "绑定手机号"
                registerButton.text = "立即绑定"
            }
            2 -> {
                titleView.text = "手机号登陆"
                registerButton.text = "立即登陆"
            }
        }

    }


    // Only a bind posts the global success event; a phone login just closes.
    override fun showSuccess() {
        if (loginType == 1) {
            bindDone = true
            RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Code))
        }
        finish()
    }

    override fun onDestroy() {
        // Leaving a bind (type 1) without success clears the stored login token.
        if (!bindDone && loginType == 1) {
            AppConfig.token = ""
        }
        super.onDestroy()
    }

    private fun requestCode() {
        // The trim drops every character at or below a space, control characters included, before
        // validation; phone is assigned here before any use.
        phone = mobileEditText.text.toString().trim { it <= ' ' }

        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.login_error_no_phone))
            return
        }

        if (!NumberUtils.isValidLength(phone)) {
            showMessage(getString(R.string.login_error_format_phone))
            return
        }
        (presenter as LoginContract.LoginPresenter?)?.sendVerifyCode(phone, loginType)
    }

    private fun submitCode() {
        phone = mobileEditText.text.toString().trim { it <= ' ' }

        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.login_error_no_phone))
            return
        }

        if (!NumberUtils.isValidLength(phone)) {
            showMessage(getString(R.string.login_error_format_phone))
            return
        }

        val code = codeEditText.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            showMessage(getString(R.string.code_empty))
            return
        }

        // Only exactly six characters pass; for example "12345" or "1234567" gets the format
        // error.
        if (code.length != 6) {
            showMessage(getString(R.string.code_format_error))
            return
        }

        when (loginType) {
            1 -> {
                (presenter as LoginContract.LoginPresenter?)?.bindMobile(phone, code)
            }
            2 -> {
                (presenter as LoginContract.LoginPresenter?)?.login(phone, code)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateCountdown(seconds: Long) {
        // The button stays disabled until resetCountdown runs.
        codeView.text = "剩余$seconds S"
        codeView.isEnabled = false

    }

    // Restores the label and re-enables the button so another code can be requested.
    override fun resetCountdown() {
        codeView.text = getString(R.string.register_code)
        codeView.isEnabled = true
    }


}
