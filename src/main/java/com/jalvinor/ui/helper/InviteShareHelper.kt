/*
 * Shows an invite bottom-sheet dialog through a lazily created singleton and sends the caller's
 * ShareBean to ShareHelper. The WeChat friend row shares the bean's shareLink, while the Moments
 * row first copies friendUrl into shareLink. Both rows change the same bean in place, so a Moments
 * tap leaves friendUrl as shareLink for any later friend share of that bean. Exceptions while
 * building or showing the dialog are caught, and no dialog appears.
 */
package com.jalvinor.ui.helper

import android.annotation.SuppressLint
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.share.ShareHelper
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.ui.R

class InviteShareHelper private constructor() {

    companion object {
        val instance by lazy {
            InviteShareHelper()
        }
    }

    @SuppressLint("SetTextI18n")
    fun showInviteDialog(context: Context, shareBean: ShareBean) {
        try {
            val shareBottomDialog = BottomSheetDialog(context)
            val shareRootView = View.inflate(context, R.layout.dialog_invite_share_layout, null)
            shareBottomDialog.setContentView(shareRootView)
            shareRootView.findViewById<TextView>(R.id.cancleView).setOnClickListener(CancelClickListener(shareBottomDialog))
            // friendLayout maps to the Moments listener and wcLayout maps to the WeChat friend
            // listener, the same layout-to-channel mapping as the article dialog.
            shareRootView.findViewById<LinearLayout>(R.id.friendLayout).setOnClickListener(MomentsShareClickListener(shareBean, context, shareBottomDialog))
            shareRootView.findViewById<LinearLayout>(R.id.wcLayout).setOnClickListener(FriendShareClickListener(shareBean, context, shareBottomDialog))
            shareBottomDialog.show()
        } catch (e: Exception) {

        }
    }

    private class FriendShareClickListener(private val shareBean: ShareBean, private val context: Context, private val shareBottomDialog: BottomSheetDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            // An empty or null shareLink returns before sharing, and the dialog stays open.
            if (TextUtils.isEmpty(shareBean.shareLink))
                return
            shareBean.shareLink = shareBean.shareLink
            shareBean.platform = "wechat_friend"
            ShareHelper.instance.share(context, shareBean)
            shareBottomDialog.cancel()
        }
    }

    private class MomentsShareClickListener(private val shareBean: ShareBean, private val context: Context, private val shareBottomDialog: BottomSheetDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            // An empty or null friendUrl returns early, and the dialog stays open with the bean
            // unchanged.
            if (TextUtils.isEmpty(shareBean.friendUrl))
                return
            // This overwrites the caller's shareLink with friendUrl.
            shareBean.shareLink = shareBean.friendUrl
            shareBean.platform = "wechat_moments"
            ShareHelper.instance.share(context, shareBean)
            shareBottomDialog.cancel()
        }
    }

    private class CancelClickListener(private val shareBottomDialog: BottomSheetDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            shareBottomDialog.cancel()
        }
    }

}
