/*
 * Defines the gather screen's contract: the presenter takes a login, device code and time, and the
 * view receives either the parsed gather list or an error with its code.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotgather.presenter

import com.dalmedor.janrisun.farmingservice.mvp.iotgather.model.bean.GatherBean
import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter

interface IotGatherContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)
        fun go2gather(gatherBeanList: ArrayList<GatherBean>)
    }

    interface Presenter : IPresenter<View> {
        fun requestGatherData(loginId: String, deviceCode: String, time: String)
    }
}
