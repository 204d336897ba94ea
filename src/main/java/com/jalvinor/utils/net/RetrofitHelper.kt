/*
 * Builds Retrofit instances on an OkHttp client with a 50 MiB disk cache, an offline-aware cache
 * interceptor, a rewritten User-Agent carrying appVersion, and body logging when Logger is
 * enabled. The client also gets 30-second timeouts and connection retry. createRetrofit is the
 * only public entry, and each call builds a new client. The single instance comes from a lazily
 * created companion holder. appVersion is mutable state that the User-Agent interceptor reads on
 * every request, so a value set after createRetrofit still takes effect.
 */
package com.jalvinor.utils.net

import android.content.Context
import com.jalvinor.utils.app.UserAgentUtils
import com.jalvinor.utils.log.Logger
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitHelper private constructor() {

    /**
     * Read at request time, not at build time; it stays 0 until a caller sets it.
     */
    var appVersion: Int = 0
    /**
     * Names the cache subdirectory and is also passed to removeHeader on responses, which strips
     * any header of that name.
     */
    val cacheDirName = "CACHE_APP"

    /**
     * 创建一个 Retrofit 对象
     */
    fun createRetrofit(context: Context, baseUrl: String): Retrofit {
        // Retrofit tries converters in registration order, so scalar types such as String are
        // handled by the scalars converter and other types fall through to Gson.
        return Retrofit.Builder()
                .client(createHttpClientBuilder(context).build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
    }

    /**
     * 创建 OkHttpClient.Builder
     */
    private fun createHttpClientBuilder(context: Context): OkHttpClient.Builder {
        // Interceptors run in the order added: cache, then User-Agent, then logging. The logger
        // therefore sees the rewritten request, and it sees each response before the cache
        // interceptor changes its headers.
        val builder = OkHttpClient.Builder()
        addCache(context, builder)
        addUserAgentHeader(context, builder)
        addLogging(builder)
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        return builder
    }

    /**
     * 添加缓存拦截器
     */
    private fun addCache(context: Context, builder: OkHttpClient.Builder): OkHttpClient.Builder {
        try {
            val cacheFile = File(context.externalCacheDir, cacheDirName)
            // 1024L * 1024 * 50 = 52,428,800 bytes; the Long literal keeps the product in Long.
            val cache = Cache(cacheFile, 1024L * 1024 * 50)
            val cacheInterceptor: Interceptor = (
                    object : Interceptor {
                        override fun intercept(chain: Interceptor.Chain): Response {
                            var request = chain.request()
                            // When offline, FORCE_CACHE makes OkHttp answer only from the disk
                            // cache, which yields a 504 response when nothing is stored.
                            if (!NetworkUtil.isNetworkAvailable(context)) {
                                request = request.newBuilder()
                                        .cacheControl(CacheControl.FORCE_CACHE)
                                        .build()
                            }
                            var response = chain.proceed(request)
                            // Connectivity is checked again after proceed, so this branch can
                            // differ from the first check if the network changed meanwhile.
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                // 有网络时，不缓存,最大保存时长为0
                                val maxAge = 0
                                response = response.newBuilder()
                                        .header("Cache-Control",
                                                "public, max-age=" + maxAge)
                                        .removeHeader(cacheDirName)
                                        .build()
                            } else {
                                // 无网络，缓存
                                // 最大保存时长为4周
                                val maxStale = 60 * 60 * 24 * 28
                                response = response.newBuilder()
                                        .header("Cache-Control",
                                                "public, only-if-cached, max-stale=" + maxStale)
                                        .removeHeader(
                                                cacheDirName).build()
                            }
                            return response
                        }
                    })
            // If anything above throws, the catch logs it and the builder is returned with neither
            // the cache nor this interceptor.
            return builder.cache(cache).addInterceptor(cacheInterceptor)
        } catch (e: Exception) {
            Logger.log("初始化缓存失败：$e")
        }

        return builder
    }

    /**
     * UA，自定义请求头
     */
    private fun addUserAgentHeader(context: Context, builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // The User-Agent is computed per request from UserAgentUtils and the current appVersion,
        // giving for example "<agent> appversions/12" when appVersion is 12.
        try {
            return builder.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    // Removing before adding leaves one User-Agent header; addHeader alone would
                    // append a second value.
                    return chain.proceed(original.newBuilder()
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", UserAgentUtils.getUserAgent(context) + " appversions/" + appVersion)
                            .build())
                }
            })
        } catch (e: Exception) {
            Logger.log("设置请求头异常：$e")
        }

        return builder
    }

    /**
     * 添加日志打印拦截器
     */
    private fun addLogging(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // BODY level logs headers and full bodies of requests and responses through LogPrinter.
        val interceptor = HttpLoggingInterceptor(LogPrinter)
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        try {
            // Checked once at build time, so enabling Logger later does not add logging to an
            // existing client.
            if (Logger.isEnabled()) {
                builder.addInterceptor(interceptor)
            }
        } catch (e: Exception) {
            Logger.log("初始化网络请求log异常 $e")
        }

        return builder
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creates the instance on first access, and concurrent first callers
         * receive the same object.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitHelper() }

        val instance: RetrofitHelper
            get() = instanceHolder.value
    }
}
