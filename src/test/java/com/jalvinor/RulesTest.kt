/*
 * Checks the base rules the screen tests rely on. BaseObserver must turn server answers, transport
 * errors and a crash in onSuccess into one code and message. The shared HTTP client must rewrite
 * each answer's cache header. RoundTransform instances must not share a radius.
 */
package com.jalvinor

import android.graphics.Bitmap
import android.graphics.Color
import android.util.MalformedJsonException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.google.gson.JsonParseException
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.view.RoundTransform
import com.jalvinor.login.presenter.api.LoginApi
import com.jalvinor.utils.net.RetrofitHelper
import io.reactivex.Observable
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** The rules the jobs rest on: how BaseObserver sorts answers and errors, the shared HTTP client, round images. */
class RulesTest : AppTest() {

    /** What a BaseObserver passes on: "ok", or "code msg". */
    fun outcome(source: Observable<out BaseModle>, failInSuccess: Boolean = false): List<String> {
        // Subscribes blocking, so the list is complete on return; each callback adds one entry,
        // e.g. "1005 验证码错误".
        val got = mutableListOf<String>()
        source.blockingSubscribe(object : BaseObserver<BaseModle>() {
            // With failInSuccess, the exception thrown from onSuccess comes back through onError,
            // as code 1003 below.
            override fun onSuccess(data: BaseModle) { if (failInSuccess) throw ClassCastException("x"); got += "ok" }
            override fun onError(code: Int, msg: String?) { got += "$code $msg" }
        })
        return got
    }

    @Test
    fun baseObserverSortsServerAnswersByStatus() {
        val phone = newPhone()
        assertEquals(listOf("ok"), outcome(LoginApi.requestCode(phone, "2")))
        // The wrong code comes back from the server with its own status, passed on with the
        // server's message.
        assertEquals(listOf("1005 验证码错误"), outcome(LoginApi.loginByCode(phone, "000000")))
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
        // Each error alone must give exactly one callback with its code, e.g. a timeout becomes
        // 1004, while the unlisted IllegalStateException falls to 1005 with its text.
        for ((error, shown) in expected) assertEquals(listOf(shown), outcome(Observable.error<BaseModle>(error)))
        // The latest toast carries the network-problem message given for the HTTP error.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络问题"))
    }

    @Test
    fun clientRewritesTheCacheHeaderOfEachAnswer() {
        // The call factory of the Retrofit the helper builds; the request below is made with it
        // directly, beneath the API layer.
        val client = RetrofitHelper.instance.createRetrofit(getApplication(), AppConfig.apiBaseUrl).callFactory()
        val answer = client.newCall(Request.Builder().url(AppConfig.apiBaseUrl + "a/1").build()).execute()
        assertEquals("public, max-age=0", answer.header("Cache-Control"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachRoundTransformKeepsItsOwnRadius() {
        val small = RoundTransform(2)
        // Made and thrown away only to check that it leaves the first transform's radius
        // unchanged.
        RoundTransform(20)
        val square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val round = small.transform(getApplication(), BitmapResource(square, BitmapPoolAdapter()), 100, 100).get()
        assertEquals(Color.RED, round.getPixel(4, 4)) // inside a 2 px corner, outside a 20 px one
    }
}
