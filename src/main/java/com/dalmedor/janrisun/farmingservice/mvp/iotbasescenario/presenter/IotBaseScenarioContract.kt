/*
 * Defines the calls between the IoT base and scene screen and its presenter: the view asks the
 * presenter for data and receives lists back, or an error.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.presenter

import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotBaseBean
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotScenarioBean
import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter

/**
 * 基地与场景
 */
interface IotBaseScenarioContract {

    interface View : IBaseView {

        fun go2base(iotBaseBeanList: ArrayList<IotBaseBean>)

        fun go2scenario(iotScenarioBeanList: ArrayList<IotScenarioBean>)

        /**
         * errorMsg comes from ExceptionHandle.handleException, and errorCode is read from
         * ExceptionHandle afterwards.
         */
        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {

        /**
         * The result comes back through go2base.
         */
        fun requestBaseData(loginId: String, userId: String)

        /**
         * The result comes back through go2scenario; baseCode picks the base.
         */
        fun requestScenarioData(loginId: String, baseCode: String)
    }
}
