/*
 * Pairs a view and presenter for image capture: the presenter requests video data and reports back
 * through the view.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.presenter

import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.model.bean.VideoBean
import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter

/**
 * 图像采集
 */
interface IotVideoContract {

    interface View : IBaseView {

        fun go2video(videoBean:VideoBean)

        /**
         * Receives the handled message and ExceptionHandle's error code.
         */
        fun showError(errorMsg: String, errorCode: Int)

    }


    interface Presenter : IPresenter<View> {

        fun requestVideoData(loginId: String,sceneCode:String)

    }


}
