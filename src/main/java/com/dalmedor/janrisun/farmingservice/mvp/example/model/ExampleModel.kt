/*
 * Model layer of the example screen: forwards credentials to MyRetrofitManager.service.request and
 * returns the resulting Observable.
 */
package com.dalmedor.janrisun.farmingservice.mvp.example.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.example.model.bean.ExampleBean
import com.dalmedor.risingsun.scheduler.SchedulerUtils

import io.reactivex.Observable

class ExampleModel {
    fun request(userName: String, password: String): Observable<ExampleBean> {
        // SchedulerUtils.ioToMain() is applied here, so callers such as ExamplePresenter subscribe
        // to the transformed stream.
        return MyRetrofitManager.service.request(userName, password)
                .compose(SchedulerUtils.ioToMain())
    }
}
