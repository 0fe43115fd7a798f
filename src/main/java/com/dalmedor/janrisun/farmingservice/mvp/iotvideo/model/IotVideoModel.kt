/*
 * Wraps the iot service call that fetches video data for a login id and scene code.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.model.bean.VideoBean
import com.dalmedor.risingsun.net.HttpResponse
import com.dalmedor.risingsun.scheduler.SchedulerUtils
import io.reactivex.Observable

class IotVideoModel {

    fun requestVideoData(loginId: String,sceneCode:String):Observable<HttpResponse<VideoBean>>{
        // The SchedulerUtils.ioToMain() transformer is applied here, before the presenter composes
        // its own transformers.
        return MyRetrofitManager.iotService.requestVideoData(loginId,sceneCode)
                .compose(SchedulerUtils.ioToMain())
    }


}
