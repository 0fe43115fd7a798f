/*
 * Declares the Retrofit endpoints for login, notice lists and planting-plan data, each emitting
 * the parsed response through an RxJava Observable. Login and plan calls post form-encoded fields,
 * while the notice call sends URL query parameters. Fixed flags such as __login and __ajax=json
 * sit in the path, so only the credentials go in the form body. The plan, base and plot calls need
 * a __sid session id from the caller and return raw Gson trees that the caller reads field by
 * field.
 */
package com.dalmedor.janrisun.farmingservice.api

import com.dalmedor.janrisun.farmingservice.mvp.example.model.bean.ExampleBean
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.janrisun.farmingservice.mvp.notice.model.bean.NoticeBean
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 用户接口
 */
interface MyApiService {

    /**
     * 1. 测试登录接口
     */
    @FormUrlEncoded
    @POST("a/login?__login=true&__ajax=json")
    fun request(@Field("username") userName: String,
                @Field("password") password: String):
            Observable<ExampleBean>


    /**
     * 2. 登录接口
     */
    @FormUrlEncoded
    @POST("a/login?param_deviceType=mobileApp&__login=true&__ajax=json")
    fun startLogin(@Field("username") userName: String,
                   @Field("password") password: String):
            Observable<UserInfo>

    /**
     * 3. 获取消息通知数据
     */
    @GET("message/msgpushlistdata")
    fun requestNoticeData(@Query("receiveUserCode") receiveUserCode: String,
                          @Query("pushed") pushed: String,
                          @Query("pageNo") pageNo: Int):
            Observable<NoticeBean>

    /**
     * The form key is the lowercase planno, not the Kotlin parameter name planNo.
     */
    @FormUrlEncoded
    @POST("a/agritask/taskListByPlanNo")
    fun requestPlanData(@Field("__sid") sid: String,
                        @Field("__ajax") ajax: String,
                        @Field("planno") planNo: String):
            Observable<JsonArray>
    /**
     * This method shares its name with IotApiService.requestBaseData but takes only session fields
     * and yields a JsonObject.
     */
    @FormUrlEncoded
    @POST("a/t/tPlan/tareaList")
    fun requestBaseData(@Field("__sid") sid: String,
                        @Field("__ajax") ajax: String):
            Observable<JsonObject>
    /**
     * pageNo is an Int and pageSize a String, but both are sent as form text, so a pageNo of 2
     * goes out as "2".
     */
    @FormUrlEncoded
    @POST("a/t/tParcel/findListforVorgno")
    fun requestPlotData(@Field("__sid") sid: String,
                        @Field("__ajax") ajax: String,
                        @Field("vcareano") vcareano: String,
                        @Field("pageNo") pageNo: Int,
                        @Field("pageSize") pageSize: String):
            Observable<JsonArray>

}
