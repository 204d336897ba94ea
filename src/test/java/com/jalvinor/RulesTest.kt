package com.jalvinor

import android.util.MalformedJsonException
import com.google.gson.JsonParseException
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.params.ParamSigner
import com.jalvinor.login.presenter.api.LoginApi
import com.jalvinor.ui.ui.SealTitleActivity
import com.jalvinor.utils.data.Param
import com.jalvinor.utils.request.sign.RequestSigner
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException

/** The rules the jobs rest on: how BaseObserver sorts answers and errors, and the signed request content. */
class RulesTest : AppTest() {

    /** What a BaseObserver passes on: "ok", or "code msg". */
    fun outcome(source: Observable<out BaseModle>, failInSuccess: Boolean = false): List<String> {
        val got = mutableListOf<String>()
        source.blockingSubscribe(object : BaseObserver<BaseModle>() {
            override fun onSuccess(data: BaseModle) { if (failInSuccess) throw ClassCastException("x"); got += "ok" }
            override fun onError(code: Int, msg: String?) { got += "$code $msg" }
        })
        return got
    }

    @Test
    fun baseObserverSortsServerAnswersByStatus() {
        val phone = newPhone()
        assertEquals(listOf("ok"), outcome(LoginApi.requestCode(phone, "2")))
        assertEquals(listOf("1005 验证码错误"), outcome(LoginApi.loginByCode(phone, "000000")))
        val banned = "13800000009"
        LoginApi.requestCode(banned, "2").blockingFirst()
        assertEquals(emptyList<String>(), outcome(LoginApi.loginByCode(banned, server.smsCode(banned))))
        lateinit var notice: String
        waitUntil("ban notice") {
            generateSequence { nextStarted() }.firstOrNull { it.component?.className == SealTitleActivity::class.java.name }
                ?.also { notice = it.getStringExtra("title_msg") } != null
        }
        assertEquals("您的账号因违规已被封禁@@100000001", notice)
        assertEquals(listOf("1003 java.lang.ClassCastException: x"), outcome(LoginApi.requestCode(newPhone(), "2"), true))
    }

    @Test
    fun baseObserverGivesTransportErrorsTheirCodes() {
        val http = HttpException(Response.error<Any>(500, ResponseBody.create(null, "")))
        val expected = listOf(
            ConnectException() to "1003 网络连接错误", UnknownHostException() to "1003 网络连接错误",
            SocketTimeoutException() to "1004 连接超时", JsonParseException("x") to "1001 解析数据失败",
            MalformedJsonException("x") to "1006 非法请求", http to "1002 网络问题",
            IllegalStateException("boom") to "1005 java.lang.IllegalStateException: boom")
        for ((error, shown) in expected) assertEquals(listOf(shown), outcome(Observable.error<BaseModle>(error)))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络问题"))
    }

    fun ask(path: String, content: String) =
        URL("http://127.0.0.1:${server.port()}/$path?content=" + URLEncoder.encode(content, "UTF-8")).readText()

    @Test
    fun serverAcceptsSignedContentAndRefusesTampering() {
        val json = ParamSigner.sign(arrayListOf(Param("word", "理财"), Param("page", "1")))
        assertEquals("""[{"key":"word","value":"理财"},{"key":"page","value":"1"},{"key":"channel","value":"0"}]""", json)
        val signed = RequestSigner.encode(json, AppConfig.nickname)
        val answer = ask("web/Article/search", signed)
        assertTrue(answer, answer.contains("\"status\":200") && answer.contains("理财入门"))
        val refused = "\"code\":10003"
        val flipped = signed.dropLast(1) + (if (signed.last() == '0') '1' else '0')
        val otherBody = RequestSigner.encode(json.replace("理财", "城市"), AppConfig.nickname).substringBefore('.') + "." + signed.substringAfter('.')
        for (bad in listOf(flipped, otherBody, RequestSigner.encode(json, "another-key")))
            assertTrue(bad, ask("web/Article/search", bad).contains(refused))
    }
}
