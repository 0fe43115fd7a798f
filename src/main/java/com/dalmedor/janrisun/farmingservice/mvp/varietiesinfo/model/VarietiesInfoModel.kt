/*
 * Fetches one page of variety records filtered by area code from the remote service, returned as
 * an Observable for VarietiesInfoPresenter to subscribe to.
 */
package com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.model.bean.VarietiesInfoBean
import com.dalmedor.risingsun.scheduler.SchedulerUtils

import io.reactivex.Observable

class VarietiesInfoModel {

    //获取品种信息数据
    fun getVarietiesInfoData(pageNo: Int, pageSize: Int, areaCode: String): Observable<VarietiesInfoBean> {
        // Results pass through the shared scheduler transformer from SchedulerUtils before
        // reaching subscribers.
        return MyRetrofitManager
                .phpService
                .getVarietiesInfoData(pageNo, pageSize, areaCode)
                .compose(SchedulerUtils.ioToMain())
    }
}
