/*
 * Turns RxJava events for server responses into two callbacks for subclasses: onSuccess for a
 * response whose status is 200, and onError with one of the companion's integer codes plus a
 * message for everything else. Server-level failures arrive through onNext and are sorted by the
 * response's status and code. Transport and parsing failures arrive through onError(Throwable),
 * are mapped by exception type to a code, and then get a fixed message in onException. One status
 * and code pair is never reported to the subclass but is posted on RxBus instead.
 */
package com.jalvinor.base.modle

import android.util.MalformedJsonException
import android.widget.Toast

import com.google.gson.JsonParseException
import com.jalvinor.base.BaseApplication
import com.jalvinor.utils.log.Logger
import com.jalvinor.utils.net.NetworkUtil
import com.jalvinor.utils.rx.RxBus

import io.reactivex.observers.DisposableObserver

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

import retrofit2.HttpException

abstract class BaseObserver<T : BaseModle> : DisposableObserver<T>() {

    companion object {
        const val BAD_NETWORK = 1002
        const val CONNECT_ERROR = 1003
        const val CONNECT_TIMEOUT = 1004
        const val PARSE_ERROR = 1001
        const val RETURN_ERROR = 1005
        const val MALFORMED_ERROR = 1006
    }
    abstract fun onSuccess(data: T)

    abstract fun onError(code: Int, msg: String?)
    override fun onNext(modle: T) {
        try {
            when {
                modle.status == 200 -> // 服务器返回的状态码
                    onSuccess(modle)
                // Status -100 with code Number_exit_Code is sent to RxBus as a BaseStatusBean
                // whose message joins msg and qq with "@@"; neither onSuccess nor onError runs for
                // it.
                modle.status == -100 && modle.code ==BaseStatusBean.Number_exit_Code -> RxBus.post(BaseStatusBean(modle.code, modle.msg + "@@"+modle.qq))
                else ->         onError(RETURN_ERROR, modle.msg)
            }
        } catch (e: Exception) {
            // Exceptions thrown by a subclass's onSuccess are also caught here and reported as
            // CONNECT_ERROR with the exception text.
            Logger.logException(e)
            onError(CONNECT_ERROR, e.toString())

        }

    }

    /**
     * Unmatched throwables skip onException and report RETURN_ERROR with the throwable's own text.
     */
    override fun onError(e: Throwable) = when (e) {
        is HttpException    -> {
            onException(BAD_NETWORK)
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.context)){
                Toast.makeText(BaseApplication.context,"网络不可用，请换个网络试试",Toast.LENGTH_LONG).show()
            }else {
                Toast.makeText(BaseApplication.context,"网络问题$e",Toast.LENGTH_LONG).show()
            }
              }
        is ConnectException, is UnknownHostException    ->         onException(CONNECT_ERROR)
        is InterruptedIOException    ->         onException(CONNECT_TIMEOUT)
        is JsonParseException, is JSONException, is ParseException -> onException(PARSE_ERROR)
        is MalformedJsonException -> onException(MALFORMED_ERROR)
        else -> //未知错误
            onError(RETURN_ERROR, e.toString())
    }

    private fun onException(error: Int) = when (error) {
        PARSE_ERROR -> onError(error, "解析数据失败")

        BAD_NETWORK -> onError(error, "网络问题")

        CONNECT_ERROR -> onError(error, "网络连接错误")

        CONNECT_TIMEOUT -> onError(error, "连接超时")

        MALFORMED_ERROR -> onError(error, "非法请求")
        else                        -> onError(RETURN_ERROR, "未知错误")
    }

    override fun onComplete() {
    }

}
