/*
 * The same Retrofit interface is bound by ServiceFactory to either the account path or the data
 * path, so callers must pick the factory type matching the endpoint they call. Account calls
 * return ApiResponse and data-API calls DataResponse; getAstroFortune returns its bean unwrapped.
 */
package com.network.api

import com.calvoro.rroadk.ChannelConfig
import com.calvoro.rroadk.FeedbackRequest
import com.calvoro.rroadk.UserProfile
import com.calvoro.rroadk.ResultResponse as AstroFortuneBean
import com.data.model.response.ResultPet
import com.ncbdhai.wwwoas.ConfigBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    // account server
    @POST("sms")
    suspend fun getSMS(@Body params: MutableMap<String, Any>): ApiResponse<Any>

    @POST("token")
    suspend fun getLoginToken(@Body params: MutableMap<String, Any>, @Header("deviceId") deviceId: String): ApiResponse<TokenBean>

    @POST("login")
    suspend fun login(@Body params: MutableMap<String, Any>): ApiResponse<UserProfile>

    @POST("feedback")
    suspend fun feedback(@Body request: FeedbackRequest): ApiResponse<Any>

    @POST("config")
    suspend fun getConfig(@Body config: ChannelConfig): ApiResponse<ConfigBean>

    // data API
    @GET("astro")
    suspend fun getAstroFortune(@QueryMap map: HashMap<String, Any>): AstroFortuneBean

    @GET("pet/list")
    suspend fun byclassList(@Query("appkey") appkey: String, @Query("type") type: Int, @Query("page") page: Int, @Query("pagesize") pagesize: Int): DataResponse<PetPage>

    /**
     * When appkey is null, Retrofit leaves that query parameter out of the URL instead of sending
     * an empty value.
     */
    @GET("pet/detail")
    suspend fun byclassDetail(@Query("appkey") appkey: String?, @Query("name") name: String): DataResponse<ResultPet>
}
