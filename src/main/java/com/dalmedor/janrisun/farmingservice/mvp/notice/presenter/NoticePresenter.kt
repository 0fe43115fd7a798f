package com.dalmedor.janrisun.farmingservice.mvp.notice.presenter

import com.dalmedor.janrisun.farmingservice.mvp.notice.model.NoticeModel
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.exception.ExceptionHandle

class NoticePresenter:NoticeContract.Presenter,BasePresenter<NoticeContract.View>() {

    private val noticeModel: NoticeModel by lazy {
        NoticeModel()
    }

    override fun requestNoticeData(receiveUserCode:String,pushed:String,pageNo:Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = noticeModel.requestNoticeData(receiveUserCode,pushed,pageNo)
                .subscribe(
                        { noticeBean -> mRootView?.run { dismissLoading();go2notice(noticeBean)  }},
                        { t -> mRootView?.run { dismissLoading();showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode) } }
                )
        // Both callbacks dismiss the loading shown above before delivering data or the error, and
        // mRootView?. skips them when no view is set.
        if (disposable != null) {
            // Kept with the presenter's other subscriptions so the request can be disposed later.
            addSubscription(disposable)
        }
    }
}
