/*
 * A screen that serves two flows, new-account sign-up and password reset, chosen by an int extra
 * that initData reads. In sign-up mode it also scans the clipboard for an invitation code. Both
 * the code button and the submit path check the phone number, then call the presenter. The
 * presenter drives the button text through updateCountdown and resetCountdown, and calls
 * showSuccess when done. showSuccess saves the password and returns phone, password and mode to
 * the caller as an OK result.
 */
package com.jalvinor.login.ui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.login.presenter.LoginStore
import com.jalvinor.login.presenter.contract.RegisterContract
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.InputUtils
import com.jalvinor.utils.app.NumberUtils
import com.jalvinor.utils.log.Logger
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), RegisterContract.RegisterView {

    // Defaults to 1, sign-up, until initData reads the extra. Any value other than 1 or 2 leaves
    // the titles unchanged and makes submitRegistration send nothing.
    private var type = 1
    // Invitation code taken from the clipboard. It stays empty when none is found and is passed to
    // register as is.
    private var pid = ""
    // Set by requestSmsCode and submitRegistration. showSuccess reads both, so it relies on
    // submitRegistration having set them before the presenter reports success.
    private lateinit var phone: String
    private lateinit var password: String

    override fun createPresenter(): BasePresenter? {
        return newPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        codeView.setOnClickListener {
            //获取验证码
            requestSmsCode()
        }

        registerButton.setOnClickListener {
            //注册或修改密码
            submitRegistration()
        }
        backView.setOnClickListener {
            onBackPressed()
        }
        // Acts only on ACTION_DOWN, so one Enter press submits once. Returning false leaves the
        // event unconsumed for the EditText's own handling.
        passwordEditText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //注册或修改密码
                    submitRegistration()
                }
            }
            false
        }
        loginButton.setOnClickListener { finish() }
    }

    protected fun newPresenter(): RegisterContract.RegisterPresenter {
        return RegisterContract.RegisterPresenter(this)
    }

    override fun initData() {
        val intent = intent
        // A missing extra falls back to 1, the sign-up mode.
        type = intent.getIntExtra(TYPE, 1)
        if (type == typeRegister) {
            titleView.text = getString(R.string.login_register)
            registerButton.text = getString(R.string.register_now)
            masterLayout.visibility = View.VISIBLE
            checkClipboard(this)
        } else if (type == typeFindPassword) {
            // Reset mode prefills the stored mobile and hides masterLayout.
            mobileEditText.setText(LoginStore.instance.getMobile())
            titleView.text = getString(R.string.login_password)
            registerButton.text = getString(R.string.login_password)
            masterLayout.visibility = View.GONE
        }
    }

    /*
    * 检测粘贴板是否有邀请码，如：$pid$160070
    * */
    fun checkClipboard(context: Context) {
        // Splits the first clip item's text on the literal "$pid$". For "join$pid$42" the parts
        // are "join" and "42", so pid becomes "42" and masterLayout is hidden. Only the second
        // part is used, so any text after a second marker is dropped.
        try {
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = cmb.primaryClip
            if (clipData != null && clipData.itemCount > 0) {
                val text = clipData.getItemAt(0).text.toString()
                val data = text.split("\$pid\$")//截取字符串
                // With no marker, split returns the whole text as one element, so size greater
                // than 1 means the marker was found.
                if (data.isNotEmpty() && data.size > 1) {
                    pid = data[1]
                    masterLayout.visibility = View.GONE
                    Logger.instance.log("邀请码：$pid")
                }
            }
        } catch (e: Exception) {
            // Any exception while reading the clipboard shows masterLayout, as in a plain sign-up.
            masterLayout.visibility = View.VISIBLE
        }
    }

    private fun requestSmsCode() {
        // The predicate drops spaces and control characters at both ends before validation.
        phone = mobileEditText.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.login_error_no_phone))
            return
        }
        //验证手机号码
        if (!NumberUtils.instance.isValidLength(phone)) {
            showMessage(getString(R.string.login_error_format_phone))
            return
        }
        //获取验证码
        (presenter as RegisterContract.RegisterPresenter?)?.sendVerifyCode(phone, type)
    }

    // Checks run in order: phone present, phone length, code present, code exactly 6 characters,
    // password present. The first failure shows its message and stops, so only one error appears
    // at a time.
    private fun submitRegistration() {
        phone = mobileEditText.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.login_error_no_phone))
            return
        }

        //验证手机号码
        if (!NumberUtils.instance.isValidLength(phone)) {
            showMessage(getString(R.string.login_error_format_phone))
            return
        }

        val code = codeEditText.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            showMessage(getString(R.string.code_empty))
            return
        }

        if (code.length != 6) {
            showMessage(getString(R.string.code_format_error))
            return
        }

        password = passwordEditText.text.toString().trim()
        if (TextUtils.isEmpty(password)) {
            showMessage(getString(R.string.login_error_no_password))
            return
        }
        // The keyboard is hidden only after every check passes, just before the request is sent.
        InputUtils.instance.hideKeyboard(passwordEditText, this)
        // Sign-up sends pid along. Reset does not use it.
        if (type == RegisterActivity.typeRegister) {
            showToast(getString(R.string.register_loading))
            (presenter as RegisterContract.RegisterPresenter?)?.register(phone, code, password, pid)
        } else if (type == RegisterActivity.typeFindPassword) {
            showToast(getString(R.string.find_password_loading))
            (presenter as RegisterContract.RegisterPresenter?)?.resetPassword(phone, code, password)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateCountdown(seconds: Long) {
        // Disabling the view blocks repeat code requests until resetCountdown enables it again.
        codeView.text = "剩余$seconds S"
        codeView.isEnabled = false
    }

    override fun resetCountdown() {
        codeView.text = getString(R.string.register_code)
        codeView.isEnabled = true
    }

    @SuppressLint("CheckResult")
    override fun showSuccess() {
            // 在 io 线程中保存密码
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .subscribe(Consumer<String> {
                        // The single empty item only triggers the save, so the password is written
                        // on an io thread rather than the main thread.
                        LoginStore.instance.setPassword(password)
            })

        hideLoading()
        val intent = Intent()
        intent.putExtra(MOBILE, phone)
        intent.putExtra(PASSWORD, password)
        intent.putExtra(TYPE, type)
        // The extras use the companion's keys, so the caller can read mobile, password and mode
        // from the result.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        // When the screen is destroyed, it asks the presenter to cancel its countdown.
        super.onDestroy()
        (presenter as RegisterContract.RegisterPresenter?)?.cancelCountdown()
    }

    companion object {

        /**
         * Extra keys and mode values. typeRegister and typeFindPassword are the values compared
         * against the TYPE extra.
         */
        private const val TYPE = "TYPE"
        private const val typeRegister = 1
        private const val typeFindPassword = 2
        private const val MOBILE = "MOBILE"
        private const val PASSWORD = "PASSWORD"

        /**
         * 跳转到该页面
         */
        val requestCode = 1111
    }
}
