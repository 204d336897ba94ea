/*
 * Runs one share request carried by a ShareBean extra, then closes itself. onCreate maps the
 * platform string to a Umeng SHARE_MEDIA, then does one of three things: it sends a local image
 * through ShareIntents, it loads WCShareConfig and hands a UMWeb or UMVideo built by
 * fillMediaObject to ShareAction according to shareType, or it opens the link in the app named by
 * ShareConfig. Any exception on the WCShareConfig path falls back to sending the title and link as
 * text. The activity finishes on a share cancel or on its second onResume, and it forwards
 * activity results to UMShareAPI.
 */
package com.jalvinor.share.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.BaseMediaObject
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import com.jalvinor.base.config.AppConfig
import com.jalvinor.share.R
import com.jalvinor.share.WCShareConfig
import com.jalvinor.share.intent.ShareIntents
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.utils.log.Logger
import com.jalvinor.utils.intent.IntentUtils

class ShareActivity : Activity() {

    companion object Launcher {
        /**
         * Stores the bean under the key ShareBean, which onCreate reads back; launch is only an
         * alias for start.
         */
        fun start(context: Context, shareBean: ShareBean) {
            val intent = Intent(context, ShareActivity::class.java)
            intent.putExtra("ShareBean", shareBean)
            context.startActivity(intent)
        }
        fun launch(context: Context, shareBean: ShareBean) = start(context, shareBean)
    }

    /*
      * 分享平台
      */
    private var shareMedia: SHARE_MEDIA? = null
    // 内部类实现自定义回调
    private val shareListener = object : UMShareListener {

        // 开始分享
        override fun onStart(platform: SHARE_MEDIA) {
            Logger.debug("UMShareListener share onStart")

        }

        // 分享成功
        override fun onResult(platform: SHARE_MEDIA) {
            Logger.debug("UMShareListener share onResult")
        }

        // 分享失败
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Logger.debug("UMShareListener share onerror $t")
        }


        // 取消分享
        override fun onCancel(platform: SHARE_MEDIA) {
            Logger.debug("UMShareListener share onCancel")
            // The isFinishing check skips finish when the activity is already closing, for example
            // after onResume has ended it.
            if (!isFinishing) {
                finish()
            }
        }
    }
    /**
     * Counts onResume calls starting at 1. The first resume raises it to 2, and the next resume,
     * usually on returning from the share target, sees 2 and finishes.
     */
    private var resumeCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        findViewById<LinearLayout>(R.id.rootView).setOnTouchListener(TouchLogListener)
        // The cast expects the extra put by start. A bean without shareLink or platform closes the
        // screen at once.
        val bean = intent.getSerializableExtra("ShareBean") as ShareBean
        if (TextUtils.isEmpty(bean.shareLink) || TextUtils.isEmpty(bean.platform)) {
            finish()
            return
        }
        // Platforms outside these six leave shareMedia null, and it is passed to setPlatform as it
        // is.
        when (bean.platform) {
            "wechat_friend" -> shareMedia = SHARE_MEDIA.WEIXIN
            "alipay_friend" -> shareMedia = SHARE_MEDIA.ALIPAY
            "wechat_moments" -> shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE
            "qq_zone" -> shareMedia = SHARE_MEDIA.QZONE
            "sina_weibo" -> shareMedia = SHARE_MEDIA.SINA
            "qq_mobile" -> shareMedia = SHARE_MEDIA.QQ
        }

        // For this combination, shareLink is a local image path. The Umeng SDK and WCShareConfig
        // are skipped entirely.
        if (bean.platform == "wechat_moments" && bean.shareFriendType == 2) {
            // This path returns without finishing, so the activity stays open until the resume
            // counter closes it.
            ShareIntents.shareImageFromPath(this, bean.shareLink)
            return
        }

        try {
            // platform is non-null here because the empty check above finished on null. If
            // loadConfig leaves sharePkg or shareAppId empty, nothing is shared and the screen
            // waits for the resume counter.
            WCShareConfig.loadConfig(bean.platform!!)
            if (!TextUtils.isEmpty(WCShareConfig.sharePkg) && !TextUtils.isEmpty(WCShareConfig.shareAppId)) {
                var umWeb: UMWeb? = null
                var umVideo: UMVideo? = null
                // shareType picks the media. 0 is always a web link and 1 always a video. 2 sends
                // web to wechat_friend and video to wechat_moments, and 3 does the reverse. 4
                // opens the link for wechat_moments or sends video for wechat_friend. Any other
                // value sends video, and for 2, 3 and 4 every other platform shares nothing.
                when (bean.shareType) {
                    0 -> {
                        umWeb = UMWeb(bean.shareLink)
                        fillMediaObject(bean, umWeb)
                        ShareAction(this).withText(bean.shareDescribe).withMedia(umWeb)
                                .setPlatform(shareMedia).setCallback(shareListener).share()
                    }
                    1 -> {
                        umVideo = UMVideo(bean.shareLink)
                        fillMediaObject(bean, umVideo)
                        ShareAction(this).withText(bean.shareDescribe).withMedia(umVideo)
                                .setPlatform(shareMedia).setCallback(shareListener).share()
                    }
                    2 -> if (bean.platform == "wechat_friend") {
                        umWeb = UMWeb(bean.shareLink)
                        fillMediaObject(bean, umWeb)
                        ShareAction(this).withText(bean.shareDescribe).withMedia(umWeb)
                                .setPlatform(shareMedia).setCallback(shareListener).share()
                    } else if (bean.platform == "wechat_moments") {
                        umVideo = UMVideo(bean.shareLink)
                        fillMediaObject(bean, umVideo)
                        ShareAction(this).withText(bean.shareDescribe).withMedia(umVideo)
                                .setPlatform(shareMedia).setCallback(shareListener).share()
                    }
                    3 -> if (bean.platform == "wechat_moments") {
                        umWeb = UMWeb(bean.shareLink)
                        fillMediaObject(bean, umWeb)
                        ShareAction(this).withText(bean.shareDescribe).withMedia(umWeb)
                                .setPlatform(shareMedia).setCallback(shareListener).share()
                    } else if (bean.platform == "wechat_friend") {
                        umVideo = UMVideo(bean.shareLink)
                        fillMediaObject(bean, umVideo)
                        ShareAction(this).withText(bean.shareDescribe).withMedia(umVideo)
                                .setPlatform(shareMedia).setCallback(shareListener).share()
                    }

                    4 -> if (bean.platform == "wechat_moments") {
                        try {
                            if (TextUtils.isEmpty(bean.shareLink)) return
                            val uri = Uri.parse(bean.shareLink)
                            val intent = Intent()
                            // The target activity comes from ShareConfig.shareAppPackageName and
                            // shareAppClassName. If starting it throws, the catch opens shareLink
                            // through IntentUtils.openUrl instead.
                            intent.setClassName(com.jalvinor.share.config.ShareConfig.shareAppPackageName, com.jalvinor.share.config.ShareConfig.shareAppClassName)
                            intent.action = Intent.ACTION_VIEW
                            intent.addCategory(Intent.CATEGORY_DEFAULT)
                            intent.data = uri
                            startActivity(intent)
                        } catch (e: Exception) {
                            IntentUtils.openUrl(this, bean.shareLink)
                        }

                    } else if (bean.platform == "wechat_friend") {
                        umVideo = UMVideo(bean.shareLink)
                        fillMediaObject(bean, umVideo)
                        ShareAction(this).withText(bean.shareDescribe).withMedia(umVideo)
                                .setPlatform(shareMedia).setCallback(shareListener).share()
                    }
                    else -> {
                        umVideo = UMVideo(bean.shareLink)
                        fillMediaObject(bean, umVideo)
                        ShareAction(this).withText(bean.shareDescribe).withMedia(umVideo)
                                .setPlatform(shareMedia).setCallback(shareListener).share()
                    }
                }
            }
        } catch (e: Exception) {
            // Example: a shareTitle of Hello gives the text Hello, a line break, then the link. A
            // null title is written as null.
            sendTextToWeChat(this, bean.shareTitle + "\n" + bean.shareLink)
        }

    }


    /**
     * 分享文字到微信
     *
     * @param context 上下文
     * @param text    要分享的文本
     */
    private fun sendTextToWeChat(context: Context, text: String?) {
        // Targets the same ShareImgUI screen as ShareIntents.shareImageToFriend, but uses
        // ACTION_SEND with text only. NEW_TASK lets any Context start it.
        val intent = Intent()
        intent.component =
                ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }


    /**
     * The thumbnail falls back to AppConfig.appLogoId when shareLogo is empty or building the
     * UMImage throws.
     */
    private fun fillMediaObject(bean: ShareBean, media: BaseMediaObject?) {
        // With a null media every ?. step is skipped. The title and description are copied
        // straight from the bean.
        media?.title = bean.shareTitle
        try {
            if (TextUtils.isEmpty(bean.shareLogo)) {
                media?.setThumb(UMImage(this, AppConfig.appLogoId))
            } else {
                media?.setThumb(UMImage(this, bean.shareLogo))
            }
        } catch (e: Exception) {
            media?.setThumb(UMImage(this, AppConfig.appLogoId))
        }

        media?.description = bean.shareDescribe
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Logger.debug("onWindowFocusChanged() 获取焦点$hasFocus")
    }


    override fun onResume() {
        if (resumeCount >= 2) {
            finish()
        }
        resumeCount++
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passing results to UMShareAPI lets the SDK handle returns from the platform apps it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Logs each ACTION_DOWN position on the root view and returns false, so the touch is not
     * consumed and normal handling continues.
     */
    private object TouchLogListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                Logger.log("down x-> " + event.x + " y-> " + event.y)
            }
            return false
        }
    }


}
