package com.dalmedor.janrisun.farmingservice.api

import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotBaseBean
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotScenarioBean
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.model.bean.ControlBean
import com.dalmedor.janrisun.farmingservice.mvp.iotgather.model.bean.GatherBean
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.model.bean.VideoBean
import com.dalmedor.risingsun.net.HttpResponse

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Iot接口
 */
interface IotApiService{
    /**
     * 1. 获取基地信息
     * 返回 JsonArray 实体类：IotBaseBean
     */
    @GET("enterprise/findEnterpBaseByUserId")
    fun requestBaseData(@Query("loginId") loginId: String,
                        @Query("userId") userId: String):
            Observable<HttpResponse<ArrayList<IotBaseBean>>>

    /**
     * 2. 根据基地编码获取环控信息
     * 返回 JsonArray 实体类：IotScenarioBean
     */
    @GET("gatherData/findRealDataByBaseCode")
    fun requestScenarioData(@Query("loginId") loginId: String,
                            @Query("baseCode") baseCode: String)
            :Observable<HttpResponse<ArrayList<IotScenarioBean>>>

    /**
     * 3. 获取视频控制信息
     * 返回 Json实体类：VideoBean
     */
    @GET("video/findBySceneCode")
    fun requestVideoData(@Query("loginId") loginId: String,
                         @Query("sceneCode") sceneCode: String)
            :Observable<HttpResponse<VideoBean>>

    /**
     * 4. 根据设备号获取控制信息
     * 返回 JsonArray 实体类：ControlBean
     */
    @GET("controlf/findDeviceControlByDeviceCode")
    fun requestControlData(@Query("loginId") loginId: String,
                           @Query("deviceCode") deviceCode: String)
            : Observable<HttpResponse<ArrayList<ControlBean>>>

    /**
     * 5. 根据设备号和时间获取环控历史信息
     * 返回 JsonArray 实体类：GatherBean
     */
    @GET("gatherData/findDataByDeviceAndTime")
    fun requestGatherData(@Query("loginId") loginId: String,
                          @Query("deviceCode") deviceCode: String,
                          @Query("time") time: String):
            Observable<HttpResponse<ArrayList<GatherBean>>>
}
