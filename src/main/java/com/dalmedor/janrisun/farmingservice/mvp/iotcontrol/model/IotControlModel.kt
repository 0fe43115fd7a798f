/*
 * Fetches the control entries for a login and device code from the IoT service, returning an
 * Observable of the wrapped response with the SchedulerUtils.ioToMain transformer applied.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.model.bean.ControlBean
import com.dalmedor.risingsun.net.HttpResponse
import com.dalmedor.risingsun.scheduler.SchedulerUtils
import io.reactivex.Observable

class IotControlModel {
    fun requestControlData(loginId: String, deviceCode: String): Observable<HttpResponse<ArrayList<ControlBean>>> {
        return MyRetrofitManager.iotService.requestControlData(loginId, deviceCode).compose(SchedulerUtils.ioToMain())
    }
}
