/*
 * Defines the two sides of the land-circulation list. The screen calls getLandCirculationData with
 * the page number it tracks, its page size and an area code, and the presenter reports back
 * through go2list or showError. The attach, detach and loading hooks come from IBaseView and
 * IPresenter.
 */
package com.dalmedor.janrisun.farmingservice.mvp.landcirculation.presenter

import com.dalmedor.janrisun.farmingservice.mvp.landcirculation.model.bean.LandCirculationBean
import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter

interface LandCirculationContract {

    interface View : IBaseView {

        /**
         * Called for every successful page, including an empty one.
         */
        fun go2list(landCirculationBean: LandCirculationBean)

        /**
         * Receives the handled message and code when a request fails.
         */
        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        //获取土地流转列表数据
        fun getLandCirculationData(pageNo: Int, pageSize: Int, areaCode: String)
    }
}
