/*
 * Settings screen for logging out, checking for updates, clearing the cache, resetting the
 * password, feedback and the service terms. It acts as the CacheView of a CachePresenter: initData
 * asks the presenter for the cache size and version, and the presenter answers through
 * showCacheSize and showVersion. Logout and cache clearing run only after the user confirms a
 * dialog. When the screen is destroyed while logged out, it first opens MainActivity.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.LinearLayout
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.dialog.DialogCallback
import com.jalvinor.base.dialog.DialogLauncher
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.ui.BindPhoneActivity
import com.jalvinor.login.ui.ui.ServiceActivity
import com.jalvinor.presenter.contract.CacheContract
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.utils.app.ActivityStack
import com.jalvinor.version.UpdateManager
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() , CacheContract.CacheView {


    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun createPresenter(): BasePresenter? {
        return newPresenter()
    }

    // The presenter gets this activity as its view, so its results come back through the show
    // methods below.
    protected fun newPresenter(): CacheContract.CachePresenter {
        return CacheContract.CachePresenter(this)
    }

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
        findViewById<Button>(R.id.logoutButton).setOnClickListener { showLogoutDialog() }
        findViewById<LinearLayout>(R.id.versionLayout).setOnClickListener { showVersionDialog() }
        findViewById<LinearLayout>(R.id.cacheLayout).setOnClickListener { showClearCacheDialog() }
        findViewById<LinearLayout>(R.id.findPasswodLayout).setOnClickListener { BindPhoneActivity.start(this,1) }
        feedBaclayout.setOnClickListener { FeedBackActivity.FeedBackLauncher.start(this) }
        ystklayout.setOnClickListener {  ServiceActivity.start(this)}
    }

    // The safe cast skips both loads if the presenter is null.
    override fun initData() {
        (presenter as CacheContract.CachePresenter?)?.loadCacheSize(this)
        (presenter as CacheContract.CachePresenter?)?.loadVersion(this)
    }

    override fun showCacheSize(cache: String) {
        cacheView.text = cache

    }

    override fun showVersion(versions: String) {
        versionTextView.text = versions

    }

    // After logout, checkLogin re-checks the login state with this activity as context.
    override fun showLogoutResult(message: String?) {
        showMessage(message)
        LoginHelper.instance.checkLogin(this)
    }

    private fun showVersionDialog() {
        // An update check that finds no update shows a "latest version" message. An exit result
        // closes the whole app, and a failure does nothing.
        UpdateManager.checkVersion(this, object : UpdateManager.UpdateCallback {
            override fun onNoUpdate() {
                showMessage(getString(R.string.version_new))
            }

            override fun onExit() {
                ActivityStack.exitApp()
            }

            override fun onFailure() {

            }
        })
    }

    private fun showClearCacheDialog() {
        DialogLauncher.show(this, "", getString(R.string.setting_clear_cacher), getString(R.string.dialog_cancle), getString(R.string.dialog_positive), true, object : DialogCallback {
            override fun onConfirm() {
                (presenter as CacheContract.CachePresenter?)?.clearCache(this@SettingActivity)
            }

            override fun onCancel() {

            }
        })
    }

    private fun showLogoutDialog() {
        DialogLauncher.show(this, "", getString(R.string.logout_dialog_hint), getString(R.string.dialog_cancle), getString(R.string.dialog_positive), true, object : DialogCallback {
            override fun onConfirm() {
                (presenter as CacheContract.CachePresenter?)?.logout()
            }

            override fun onCancel() {

            }
        })
    }

    override fun onDestroy() {
        // After logout the login state is false, so leaving this screen starts MainActivity before
        // the activity is torn down. Both branches still call super.onDestroy.
        if (LoginHelper.instance.isLoggedIn()) {
            super.onDestroy()
        } else {
            MainActivity.start(this)
            super.onDestroy()
        }
    }

    companion object Launcher {
        fun start(context: Context){
            context.startActivity(Intent(context, SettingActivity::class.java))
        }

    }
}
