package com.jalvinor.version

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * fitting the service of fetching version
 *
 */
interface VersionService {

    /**
     * fetch new versions of application
     *
     * @param content safe content
     */
    @GET("web/Config/versions")
    fun fetchVersions(@Header("xytoken") token: String, @Query("content") content: String): Observable<VersionModle>
}
