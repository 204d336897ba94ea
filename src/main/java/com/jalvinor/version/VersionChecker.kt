package com.jalvinor.version

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.params.ParamSigner
import com.jalvinor.utils.encrypt.RequestSigner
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
                        val retrofit = RetrofitHelper.getInstance().createRetrofit(BaseApplication.getContext(), AppConfig.getUserToken())
                        service = retrofit.create(VersionService::class.java)
                    }
                }
            }
            return service
        }


    fun fetchVersion(): Observable<VersionModle> {
        val list = ArrayList<Pair<String, String>>()
        val service = versionService
        return service?.fetchVersions(AppConfig.getAvatarUrl(), RequestSigner.sign(ParamSigner.instance.sign(list), AppConfig.getNickname())) ?: Observable.just(VersionModle())
    }

}
