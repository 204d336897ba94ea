/*
 * Entry login screen offering WeChat login, a switch to phone login and a service page. When data
 * is set up it subscribes to login-status events on the RxBus and handles only the WeChat success
 * code: it hides loading and finishes, then either opens the bind-phone screen or posts a general
 * login-success event. The subscription is kept in disposable and disposed in onDestroy. On start
 * it also reads the clipboard for an inviter id and stores it on the LoginHelper instance.
 */
package com.jalvinor.login.ui.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.login.presenter.contract.AccountContract
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.R
import com.jalvinor.utils.log.Logger
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), AccountContract.AccountView {

    // Set only from a successful result of the register request and stays 0 otherwise.
    private var resultType = 0

    private var disposable: Disposable? = null

    override fun createPresenter(): BasePresenter {
        return newPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        logoView.setImageResource(AppConfig.appLogoId)
        nameView.text = AppConfig.appName

        // Observed on the main thread because the handler changes UI state and starts activities.
        disposable = RxBus.toObservable(LoginStatusBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    //监听登录成功

                    when (it.mCode) {
                        LoginStatusBean.wcLogin_Success_Code -> {
                            Logger.i("监听到登录成功")

                            onLoginSuccess("登陆成功")
                            // LoginHelper decides this after the WeChat login; this activity is
                            // already finishing, and a type 1 start does not finish it again.
                            if (LoginHelper.instance.isNeedBindMobile) {
                                BindPhoneActivity.start(this, 1)
                            } else {
                                RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Code))
                            }

                        }
                    }

                }

        handleClipboard(this)
    }

    // Ends the loading that the WeChat button click showed.
    fun onLoginSuccess(msg: String) {
        hideLoading()
        finish()
    }

    fun handleClipboard(context: Context) {
        // Any failure while reading the clipboard is swallowed. The inviter id then stays
        // unchanged.
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clip = clipboard.getPrimaryClip()

            if (clip!=null && clip.getItemCount() > 0) {
                val data:ClipData.Item = clip.getItemAt(0)
                val content:String = data.getText().toString()
                // The text after the first $pid$ marker, up to the next one, becomes the inviter
                // id. For example, "x$pid$42$pid$y" gives "42".
                val pid:List<String>  = content.split("\$pid\$")
                // Needs at least one marker; text without one leaves the inviter id as it was.
                if (pid.isNotEmpty() && pid.size > 1) {
                    LoginHelper.instance.inviterId = pid[1]
                }
                Logger.d("粘贴板内容：$content")
            }
        } catch (e:Exception) {

        }
    }

    protected fun newPresenter(): AccountContract.AccountPresenter {
        return AccountContract.AccountPresenter(this)

    }


    override fun initView() {

        closeView.setOnClickListener {
            finish()
        }

        // Loading stays on screen until the WeChat success event reaches onLoginSuccess.
        wcLoginButton.setOnClickListener {
            showLoading()
            LoginHelper.instance.loginWithWeChat()
        }

        phoneLoginLayout.setOnClickListener {
            BindPhoneActivity.start(this, 2)
        }

        serviceLayout.setOnClickListener {
            ServiceActivity.start(this)
        }
    }

    // Results without data are ignored, whatever their codes.
    override fun onActivityResult(req: Int, res: Int, data: Intent?) {
        if (data == null) {
            return
        }
        if (req == RegisterActivity.requestCode) {
            if (res == RESULT_OK) {
                resultType = data.getIntExtra("TYPE", 0)
            }
        }
    }

    override fun onDestroy() {
        // Disposing here stops bus events from reaching a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {

        /**
         * Unlike BindPhoneActivity.start, this never finishes the caller.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }


}
