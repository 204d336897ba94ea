/*
 * Builds the version request. A Retrofit VersionService is created lazily, with double-checked
 * null tests under a class lock, and is called with the app token and a signed, encoded empty
 * parameter list. If no service is available, an empty VersionModle is emitted, whose versions
 * defaults to 0.
 */
package com.jalvinor.version

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.params.ParamSigner
import com.jalvinor.utils.data.Param
import com.jalvinor.utils.request.sign.RequestSigner
import com.jalvinor.utils.net.RetrofitHelper
import io.reactivex.Observable
import java.util.ArrayList

object VersionChecker {

    private var service: VersionService? = null


    private val versionService: VersionService?
        get() {
            if (service == null) {
                synchronized(VersionService::class.java) {
                    if (service == null) {
                        // apiBaseUrl is read only here, so a later change to it reaches only a
                        // service built afterwards.
                        val retrofit = RetrofitHelper.instance.createRetrofit(BaseApplication.getContext(), AppConfig.apiBaseUrl)
                        service = retrofit.create(VersionService::class.java)
                    }
                }
            }
            return service
        }


    fun fetchVersion(): Observable<VersionModle> {
        return versionService?.fetchVersions(AppConfig.token, RequestSigner.encode(ParamSigner.sign(ArrayList<Param>()), AppConfig.signKey)) ?: Observable.just(VersionModle())
    }

}
