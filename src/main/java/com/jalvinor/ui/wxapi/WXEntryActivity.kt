/*
 * Receives WeChat's result intents. Both a fresh start and a reused instance pass the intent to
 * the WeChat API, which calls onReq or onResp, and the screen then finishes at once.
 */
package com.jalvinor.ui.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalvinor.base.BaseApplication
import com.jalvinor.login.ui.LoginHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's callback screen: hands the code of a sign-in answer to LoginHelper and closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.wxApi.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so getIntent returns it instead of the one the activity first
        // started with.
        setIntent(intent)
        BaseApplication.wxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Only a successful auth answer goes on to LoginHelper; failed or cancelled answers are
        // dropped without notice.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LoginHelper.instance.handleWxCode(resp.code)
        }
    }
}
