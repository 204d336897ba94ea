/*
 * Shows invite details and refreshes them on pull-to-refresh. initData starts three independent
 * loads: the presenter's invite fetch, which returns through showInvite, and two share-logo
 * lookups that write the chosen share apps into the shared ShareConfig object. showInvite stores
 * shareBean, url and templateMsg, which the share and invite click handlers read later. Until
 * showInvite runs, those fields are null and both buttons do nothing.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.contract.InviteContract2
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.share.config.ShareConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.modle.WCShareBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.InviteShareHelper
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InviteActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, InviteContract2.InviteView {

    /**
     * Set to true only by handleShareLogo after it walks a non-empty list; nothing here sets it
     * back to false.
     */
    private var shareLogoLoaded = false
    /**
     * Set to true only by handleShareLogoExtra under the same condition.
     */
    private var shareAppLoaded = false

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteActivity::class.java))
        }
    }

    /**
     * A pull reruns all of initData, so both share-app lookups repeat along with the invite fetch;
     * showInvite stops the spinner.
     */
    override fun onRefresh() {
        initData()
    }

    override fun createPresenter(): BasePresenter {
        return newPresenter()
    }

    override fun getLayoutId(): Int{
        return R.layout.activity_invite
    }

    override fun initView() {
        StatusBarUtils.setTranslucentStatus(this)
        findViewById<android.widget.ImageView>(R.id.returnImageView).setOnClickListener { finish() }
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setColorSchemeResources(R.color.colorAccent)
        findViewById<android.widget.ImageView>(R.id.shareButton).setOnClickListener {
            // Blocks the click while url is null before showInvite, or empty; the url!! below
            // depends on this check.
            if (TextUtils.isEmpty(url)) return@setOnClickListener
            InviteFaceActivity.start(this, url!!, templateMsg)
        }
        // Does nothing until showInvite has built shareBean.
        findViewById<android.widget.ImageView>(R.id.inviteButton).setOnClickListener { if (shareBean != null) InviteShareHelper.instance.showInviteDialog(this, shareBean!!) }
        findViewById<android.widget.ImageView>(R.id.inviteDesView).setOnClickListener { ProblemActivity.start(this, 2) }
    }

    /**
     * The presenter gets this activity as its view, so fetchInvite results come back through
     * showInvite.
     */
    protected fun newPresenter(): InviteContract2.InvitePresenter {
        return InviteContract2.InvitePresenter(this)
    }

    /**
     * The three requests run in parallel with no fixed completion order; each network call runs on
     * the io scheduler and delivers on the main thread, so the handlers can touch views and
     * ShareConfig safely from the UI thread.
     */
    override fun initData() {
        (presenter as InviteContract2.InvitePresenter?)?.fetchInvite()

        ApiRepository.getShareLogo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareLogoModle>() {
                    override fun onSuccess(o: ShareLogoModle) {
                        handleShareLogo(o)
                    }

                    // Errors from this lookup are dropped without a message, so ShareConfig keeps
                    // whatever it last held.
                    override fun onError(code: Int, msg: String?) {}
                })

        ApiRepository.getShareLogoExtra()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareLogoModle>() {
                    override fun onSuccess(o: ShareLogoModle) {
                        handleShareLogoExtra(o)
                    }

                    override fun onError(code: Int, msg: String?) {
                        // Unlike the first lookup, a failure here is shown to the user.
                        showMessage(msg)
                    }
                })
    }

    // Keeps the first installed share app; for a missing one, remembers its name and download link
    private fun handleShareLogo(o: ShareLogoModle) {
        val list = o.list
        // An empty or null list returns before the reset, so the earlier default bean and download
        // link stay.
        if (list == null || list.isEmpty()) return
        val config = ShareConfig
        // Clearing first stops a choice from an earlier refresh from surviving. Example: for [A
        // missing, B installed, C installed], the default becomes B and the plugin name and link
        // become A's.
        config.setDefaultBean(null)
        config.pluginDownloadUrl = ""
        for (bean in list) {
            if (ShareConfig.isPackageInstalled(this, bean.shareAppKey!!)) {
                if (config.getDefaultBean() == null) {
                    config.setDefaultBean(WCShareBean(bean.shareAppKey!!, bean.shareAppPackAge!!))
                }
                Logger.log("添加成功 " + bean.appName)
            } else {
                Logger.log("添加失败 " + bean.appName)
                // The empty check keeps only the first missing app, since the link is reset to ""
                // before the loop.
                if (TextUtils.isEmpty(config.pluginDownloadUrl)) {
                    config.pluginName = bean.appName
                    config.pluginDownloadUrl = bean.downloadUrl
                }
            }
        }

        shareLogoLoaded = true
    }

    // Same as handleShareLogo, for the second share app slot
    private fun handleShareLogoExtra(o: ShareLogoModle) {
        val list = o.list
        if (list == null || list.isEmpty()) return
        val config = ShareConfig
        // Clears the second slot the same way, for example after an earlier refresh.
        config.setWechatFriendBean(null)
        config.wechatFriendPluginDownloadUrl = ""
        for (bean in list) {
            if (ShareConfig.isPackageInstalled(this, bean.shareAppKey!!)) {
                if (config.getWechatFriendBean() == null) {
                    config.setWechatFriendBean(WCShareBean(bean.shareAppKey!!, bean.shareAppPackAge!!))
                }
                Logger.log("添加成功 " + bean.appName)
            } else {
                Logger.log("添加失败 " + bean.appName)
                // The link was reset to "", so only the first missing app's name and link are stored.
                if (TextUtils.isEmpty(config.wechatFriendPluginDownloadUrl)) {
                    config.wechatFriendPluginName = bean.appName
                    config.wechatFriendPluginDownloadUrl = bean.downloadUrl
                }
            }
        }

        // Not reached when the list is empty or null.
        shareAppLoaded = true
    }

    private var shareBean: ShareBean? = null
    private var url: String? = null
    private var templateMsg: String? = null
    override fun showInvite(modle: InviteModle) {
        val layout = findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
        // Stops the refresh spinner; only this success callback does so here.
        layout.isRefreshing = false
        // A new bean on every call, so a refresh replaces the old values instead of merging with
        // them.
        shareBean = ShareBean()
        val share = modle.share
        // When share is null, the logo, title and description all become null.
        shareBean!!.shareLogo = if (share == null) null else share.share_picture
        shareBean!!.shareTitle = if (share == null) null else share.title
        shareBean!!.shareDescribe = if (share == null) null else share.content_describe
        shareBean!!.shareType = modle.shareType
        shareBean!!.friendUrl = modle.friend_url
        // The share link and the url for the share button both come from modle.url.
        shareBean!!.shareLink = modle.url
        url = modle.url
        // Commas become line breaks, so "a,b" becomes "a\nb"; a null template stays null.
        templateMsg = modle.template_msg?.replace(",", "\n")
    }

}
