/*
 * Backs a settings screen that reports the cache size, clears the cache, shows the app version
 * name and logs out. The cache and version methods of CachePresenter run synchronously on the
 * caller's thread. logout is an Rx request run on io and observed on the main thread. On logout
 * success, the token in LoginStore and the token in AppConfig are both set to empty before the
 * view hears the result.
 */
package com.jalvinor.presenter.contract

import android.content.Context
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.api.LoginApi
import com.jalvinor.login.presenter.LoginStore
import com.jalvinor.base.config.AppConfig
import com.jalvinor.utils.app.AppVersionUtils
import com.jalvinor.utils.data.CacheUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 功能：设置
 */
interface CacheContract {

    interface CacheView : BaseView {
        fun showCacheSize(size: String)
        fun showVersion(version: String)
        fun showLogoutResult(result: String?)
    }

    class CachePresenter(private val view: CacheView) : BasePresenter(view) {

        /**
         * 缓存
         */
        fun loadCacheSize(context: Context) {
            var totalCacheSize = ""
            try {
                totalCacheSize = CacheUtils.instance.getTotalCacheSize(context)
            } catch (e: Exception) {
                // If reading the size throws, the view still gets a value ("0M") instead of
                // nothing.
                totalCacheSize = "0M"
                e.printStackTrace()
            }
            if (hasView()) view.showCacheSize(totalCacheSize)
        }

        fun clearCache(context: Context) {
            CacheUtils.instance.clearCache(context)
            // The size is not re-read after clearing; "0M" is reported directly, the same text as
            // the fallback in loadCacheSize.
            if (hasView()) view.showCacheSize("0M")
        }
        // 版本号
        fun loadVersion(context: Context) {
            if (hasView()) view.showVersion(AppVersionUtils.instance.getVersionName(context))
        }

        fun logout() {
            LoginApi.instance.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(modle: BaseModle) {
                        // Both token copies are cleared, and only on success; on error both tokens
                        // stay as they were.
                        LoginStore.setToken("")
                        AppConfig.instance.token = ""
                        if (hasView()) view.showLogoutResult(modle.msg)
                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        if (hasView()) view.onFailure(errCode, errMsg)
                    }
                })
        }
    }
}
