/*
 * Defines the control screen's contract: the presenter takes a login and device code, and the view
 * receives either the control list or an error message with its code.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.presenter

import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.model.bean.ControlBean
import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter

interface IotControlContract {
     interface Presenter : IPresenter<View> {
        fun requestControlData(loginId: String, deviceCode: String)
    }

     interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)
        fun go2control(controlBeanList: ArrayList<ControlBean>)
    }
}
