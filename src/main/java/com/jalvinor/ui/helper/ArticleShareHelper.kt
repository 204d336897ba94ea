/*
 * Runs the article share flow through a lazily created singleton. loadShareStatus asks the server
 * whether sharing is open, stores the returned share type, then shows a bottom-sheet dialog whose
 * copy row is made visible only when the reply's data is 1. Tapping a row logs an analytics event
 * for the WeChat rows and asks LoginHelper to confirm login. Once login is confirmed,
 * loadShareData fetches the article's share data and shareFromBean turns it into a clipboard copy
 * or a ShareBean handed to ShareHelper. shareType and contentType live on the singleton, so a
 * value set by one call carries over to every later share.
 */
package com.jalvinor.ui.helper

import android.annotation.SuppressLint
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.constant.EventIds
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.util.ClipboardUtil
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.ActionListener
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.ShareModle
import com.jalvinor.presenter.modle.ShareOpenModle
import com.jalvinor.share.ShareHelper
import com.jalvinor.share.config.ShareConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ContentDetailActivity
import com.jalvinor.utils.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ArticleShareHelper private constructor() {

    companion object {
        val instance by lazy {
            ArticleShareHelper()
        }
    }

    /**
     * Starts at 2 and is replaced by share_type each time loadShareStatus succeeds.
     * shareToPlatform copies it into every ShareBean it builds, so the last server value wins for
     * all later shares.
     */
    private var shareType = 2
    /**
     * Chooses which analytics event the two WeChat row listeners log: 1 logs the Alt events, and
     * any other value logs the Default events.
     */
    private var contentType = 1
    fun setContentType(type: Int) { contentType = type }

    /**
     * A null bean means the share request returned no share_data, so the user sees a toast and
     * nothing is shared.
     */
    private fun shareFromBean(context: Context, bean: ShareModle.ShareDataBean?, platform: Int) {
        if (null != bean) {
            val shareApp = bean.app
            if (null != shareApp) {
                // ShareConfig holds global state. When bean.app is null, the share app values
                // from an earlier share stay in place.
                ShareConfig.shareAppPackageName = shareApp.shareAppKey
                ShareConfig.shareAppClassName = shareApp.shareAppPackAge
            }
            shareToPlatform(context = context,
                    title = bean.title,
                    describe = bean.content_describe,
                    logo = bean.share_picture,
                    link = if (platform == 2 || platform == 4) bean.friend_url else bean.url,
                    shareSort = bean.sort,
                    platform = platform)
        } else
            Toast.makeText(context, "暂未获取到分享数据，请重新请求分享！", Toast.LENGTH_SHORT).show()

    }

    // platform：1 微信好友，2 朋友圈，3 复制到剪贴板，4 朋友圈（好友类型 2）
    fun shareToPlatform(context: Context, title: String?, describe: String?, logo: String?, link: String?, shareSort: String, platform: Int) {
        // Code 3 bypasses ShareHelper and copies "title\nlink" (e.g. "Hello\nL"). context must be
        // an AppCompatActivity or the cast throws.
        if (platform == 3) {
            ClipboardUtil.copyToClipboard("微信号", "$title\n$link", context as AppCompatActivity)
            return
        }
        val bean = ShareBean()
        bean.shareLogo = logo
        bean.shareTitle = title
        bean.shareDescribe = describe
        bean.shareSort = shareSort
        // Starts as 1 and only code 4 raises it to 2, which is the sole difference between codes 2
        // and 4 in the bean.
        bean.shareFriendType = 1
        bean.shareLink = link
        bean.shareType = shareType
        // Code 3 has already returned above. A code outside 1, 2 and 4 leaves bean.platform
        // unassigned here, and the bean still goes to ShareHelper.
        when (platform) {
            1 -> bean.platform = "wechat_friend"
            2 -> bean.platform = "wechat_moments"
            4 -> {
                bean.platform = "wechat_moments"
                bean.shareFriendType = 2
            }
        }
        ShareHelper.instance.share(context, bean)
    }

    @SuppressLint("SetTextI18n")
    fun showShareDialog(context: Context, articleId: Int, hasCopy: Boolean) {
        // Any exception while inflating, binding or showing is logged, and the dialog then does
        // not appear.
        try {
            val shareBottomDialog = BottomSheetDialog(context)
            val shareRootView = View.inflate(context, R.layout.dialog_share_layout, null)
            val shareMsgView = shareRootView.findViewById<TextView>(R.id.shareMsgView)
            // Builds the reward line from AppConfig.sharePrice. A price of 0.5 gives "+ 0.5 元/位".
            shareMsgView.text = "+ " + AppConfig.sharePrice + " 元/位"
            shareBottomDialog.setContentView(shareRootView)
            shareRootView.findViewById<TextView>(R.id.cancleView).setOnClickListener(CancelClickListener(shareBottomDialog))
            if (hasCopy) {
                val copyLayout = shareRootView.findViewById<LinearLayout>(R.id.copyLayout)
                copyLayout.visibility = View.VISIBLE
            }
            // The copy row gets its listener whether or not hasCopy is set. Only its visibility
            // depends on hasCopy.
            shareRootView.findViewById<LinearLayout>(R.id.copyLayout).setOnClickListener(CopyClickListener(context, articleId, shareBottomDialog))

            // friendLayout maps to Moments (code 2) and wcLayout maps to WeChat friend (code 1).
            shareRootView.findViewById<LinearLayout>(R.id.friendLayout).setOnClickListener(MomentsClickListener(context, articleId, shareBottomDialog))
            shareRootView.findViewById<LinearLayout>(R.id.wcLayout).setOnClickListener(WechatFriendClickListener(context, articleId, shareBottomDialog))
            shareRootView.findViewById<TextView>(R.id.shareExplainView).setOnClickListener(FeeRuleClickListener(context))
            shareBottomDialog.show()
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /**
     * onSecondary does nothing, so declining login drops the share.
     */
    private fun requireLogin(context: Context, platform: Int, articleId: Int) {
        LoginHelper.instance.checkLoginWithCallBack(context, object : ActionListener {
            override fun onPrimary() {
                // The share data is fetched only after login is confirmed, so every dialog share
                // goes through this check first.
                loadShareData(context, platform, articleId)
            }

            override fun onSecondary() {

            }
        })
    }

    fun loadShareStatus(articleId: Int, context: Context) {
        // The request runs on the IO scheduler and its result arrives on the main thread, which
        // the dialog and toasts need.
        ApiRepository.shareOpen.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareOpenModle>() {
                    override fun onSuccess(modle: ShareOpenModle) {
                        handleShareOpen(modle)
                    }

                    override fun onError(code: Int, message: String?) {
                        // A failed status request still shows the dialog without the copy row, and
                        // shareType keeps its previous value.
                        showShareDialog(context, articleId, false)
                    }

                    private fun handleShareOpen(o: ShareOpenModle) {
                        Logger.logInfo("VersionData :" + o.data)
                        // shareType is set before the dialog opens, so any share started from this
                        // dialog uses the new value.
                        shareType = o.share_type
                        if (o.data == 1) {
                            showShareDialog(context, articleId, true)
                        } else {
                            showShareDialog(context, articleId, false)
                        }
                    }
                })

    }

    /**
     * Sends platform code 3 with the dialog's article id. The dialog is cancelled
     * once the login-check call returns.
     */
    private inner class CopyClickListener(private val context: Context, private val articleId: Int, private val shareBottomDialog: BottomSheetDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            requireLogin(context, 3, articleId)
            // cancel runs as soon as requireLogin returns. It does not wait for login or the share
            // request.
            shareBottomDialog.cancel()
        }
    }

    private inner class WechatFriendClickListener(private val context: Context, private val articleId: Int, private val shareBottomDialog: BottomSheetDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (contentType != 1)
                MobclickAgent.onEvent(context, EventIds.wechatFriendDefault().toString())
            else
                MobclickAgent.onEvent(context, EventIds.wechatFriendAlt().toString())
            // Sends platform code 1 with the dialog's article id.
            requireLogin(context, 1, articleId)
            shareBottomDialog.cancel()
        }
    }

    private inner class MomentsClickListener(private val context: Context, private val articleId: Int, private val shareBottomDialog: BottomSheetDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (contentType != 1)
                MobclickAgent.onEvent(context, EventIds.momentsDefault().toString())
            else
                MobclickAgent.onEvent(context, EventIds.momentsAlt().toString())
            // Sends platform code 2 with the dialog's article id.
            requireLogin(context, 2, articleId)
            shareBottomDialog.cancel()
        }
    }

    private class CancelClickListener(private val shareBottomDialog: BottomSheetDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            shareBottomDialog.cancel()
        }
    }

    private class FeeRuleClickListener(private val context: Context) : View.OnClickListener {

        override fun onClick(v: View) {
            // Opens the fee rules page with the title "计费规则说明" and the argument 5.
            ContentDetailActivity.start(context, "计费规则说明", 5)
        }
    }

    /**
     * platform is the code 1–4. It is sent to getShare and also picks the channel in
     * shareFromBean.
     */
    fun loadShareData(context: Context, platform: Int, articleId: Int) {
        ApiRepository.getShare(articleId, platform).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareModle>() {
                    override fun onSuccess(modle: ShareModle) {
                        handleShareData(modle)
                    }

                    override fun onError(code: Int, message: String?) {
                        // A failed share request shows the server message as a toast, and nothing
                        // is shared.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    }

                    private fun handleShareData(o: ShareModle) {
                        // share_data may be null. shareFromBean then shows its "no share data"
                        // toast.
                        shareFromBean(context, o.share_data, platform)
                    }
                })
    }

}
