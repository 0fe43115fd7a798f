/*
 * Wraps a single network request for plan data as an observable JSON array.
 */
package com.dalmedor.janrisun.farmingservice.mvp.growthplan.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.risingsun.scheduler.SchedulerUtils
import com.google.gson.JsonArray

import io.reactivex.Observable

class GrowthPlanModel {
    /**
     * 请求计划数据
     */
    fun request(sid: String, ajax: String, plano: String): Observable<JsonArray> {
        // ioToMain is composed here, so callers subscribe directly without choosing schedulers
        // themselves.
        return MyRetrofitManager.service.requestPlanData(sid, ajax, plano).compose(SchedulerUtils.ioToMain())
    }
}
