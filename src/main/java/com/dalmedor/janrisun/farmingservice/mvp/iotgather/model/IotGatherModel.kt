/*
 * Fetches the gather records for a login, device code and time value from the IoT service,
 * returning an Observable of the wrapped response with SchedulerUtils.ioToMain applied.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotgather.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.iotgather.model.bean.GatherBean
import com.dalmedor.risingsun.net.HttpResponse
import com.dalmedor.risingsun.scheduler.SchedulerUtils
import io.reactivex.Observable

class IotGatherModel {
    fun requestGatherData(loginId: String, deviceCode: String, time: String): Observable<HttpResponse<ArrayList<GatherBean>>> {
        return MyRetrofitManager.iotService.requestGatherData(loginId, deviceCode, time).compose(SchedulerUtils.ioToMain())
    }
}
