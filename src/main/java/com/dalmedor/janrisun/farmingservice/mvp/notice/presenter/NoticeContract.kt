package com.dalmedor.janrisun.farmingservice.mvp.notice.presenter

import com.dalmedor.janrisun.farmingservice.mvp.notice.model.bean.NoticeBean
import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter

interface NoticeContract {
    interface View : IBaseView {
        /**
         * Receives the whole page result on success; on failure showError gets the handled message
         * and code instead.
         */
        fun go2notice(noticeBean: NoticeBean)
        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun requestNoticeData(receiveUserCode: String,pushed:String,pageNo:Int)
    }

}
