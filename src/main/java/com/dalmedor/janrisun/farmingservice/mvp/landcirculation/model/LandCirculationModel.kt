/*
 * Fetches a page of LandCirculationBean for an area code from the phpService back end, passing
 * pageNo and pageSize through unchanged.
 */
package com.dalmedor.janrisun.farmingservice.mvp.landcirculation.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.landcirculation.model.bean.LandCirculationBean
import com.dalmedor.risingsun.scheduler.SchedulerUtils

import io.reactivex.Observable

class LandCirculationModel {

    //获取土地流转数据
    fun getLandCirculationData(pageNo: Int, pageSize: Int, areaCode: String): Observable<LandCirculationBean> {
        // The observable is cold, so each subscription makes a new request.
        return MyRetrofitManager
                .phpService
                .getLandCirculationData(pageNo, pageSize, areaCode)
                .compose(SchedulerUtils.ioToMain())
    }
}
