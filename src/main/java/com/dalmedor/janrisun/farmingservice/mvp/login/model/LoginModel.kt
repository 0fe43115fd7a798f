/*
 * Wraps the login endpoint of MyRetrofitManager.service and applies SchedulerUtils.ioToMain() to
 * the returned observable, so presenters only need to subscribe to it.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.risingsun.scheduler.SchedulerUtils

import io.reactivex.Observable

class LoginModel {

    /**
     * 开始登陆
     */
    fun startLogin(userName: String, password: String): Observable<UserInfo> {
        return MyRetrofitManager.service.startLogin(userName, password)
                .compose(SchedulerUtils.ioToMain())
    }
}
