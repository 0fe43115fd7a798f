/*
 * Runs one video-data request: it shows loading, transforms the model's observable, then hides
 * loading and hands the VideoBean or a handled error message to the view.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.presenter

import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.model.IotVideoModel
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.RxUtils
import com.dalmedor.risingsun.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class IotVideoPresenter : BasePresenter<IotVideoContract.View>(), IotVideoContract.Presenter {

    private val iotVideoModel: IotVideoModel by lazy {
        IotVideoModel()
    }

    override fun requestVideoData(loginId: String,sceneCode:String) {
        // Both callbacks use mRootView?., so nothing is shown if the view is null when the result
        // arrives.
        checkViewAttached()
        mRootView?.showLoading()

        iotVideoModel.requestVideoData(loginId,sceneCode)
                .compose(RxUtils.rxSchedulerHelper())       //线程切换
                .compose(RxUtils.handleResult())
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        go2video(it)
                    }

                }, Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        // handleException maps the throwable to a message, and the code is read
                        // afterwards from ExceptionHandle.errorCode.
                        ExceptionHandle.handleException(it).let {
                        showError(it, ExceptionHandle.errorCode)
                        }
                    }
                }).let {
                    addSubscription(it)
                }
    }

}
