/*
 * Wraps the IoT service's base and scene queries, composing each with SchedulerUtils.ioToMain() so
 * threading is set here rather than in the shared Retrofit services.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotBaseBean
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotScenarioBean
import com.dalmedor.risingsun.net.HttpResponse
import com.dalmedor.risingsun.scheduler.SchedulerUtils
import io.reactivex.Observable

class IotBaseScenarioModel {

    fun requestBaseData(loginId: String, userId: String): Observable<HttpResponse<ArrayList<IotBaseBean>>> {
        // Nothing runs until subscribed, and each subscription issues a new request.
        return MyRetrofitManager.iotService.requestBaseData(loginId, userId).compose(SchedulerUtils.ioToMain())
    }

    fun requestScenarioData(loginId: String, baseCode: String): Observable<HttpResponse<ArrayList<IotScenarioBean>>> {
        return MyRetrofitManager.iotService.requestScenarioData(loginId, baseCode).compose(SchedulerUtils.ioToMain())
    }
}
