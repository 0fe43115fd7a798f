/*
 * Drives the crop-management view from the model. Each request method shows loading and subscribes
 * to the model's observable. On success or failure it dismisses loading, then hands the Gson
 * result to go2base or go2plot, or an error text and code to showError. Each subscription is
 * passed to the base presenter through addSubscription.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.presenter

import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.model.CropManageModel
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.exception.ExceptionHandle

class CropManagePresenter : BasePresenter<CropManageContract.View>(), CropManageContract.Presenter {

    /**
     * Built on first use, so the model exists only once a request is made.
     */
    private val cropManageModel: CropManageModel by lazy {
        CropManageModel()
    }

    override fun request(sid: String, ajax: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = cropManageModel.request(sid, ajax)
            .subscribe(
                {
                    // If the view reference is null when the result arrives, loading is not
                    // dismissed and the result is dropped.
                    mRootView?.run {
                        dismissLoading()
                        go2base(it)
                    }
                },
                {
                    mRootView?.run {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read after
                        // handleException(it) has run for this error.
                        showError(
                            ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        disposable?.let {
            addSubscription(it)
        }
    }

    override fun requestPlotData(sid: String, ajax: String, vcareano: String, pageNo: Int, pageSize: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = cropManageModel.requestPlotData(sid, ajax, vcareano, pageNo, pageSize)
            .subscribe(
                {
                    mRootView?.run {
                        dismissLoading()
                        go2plot(it)
                    }
                },
                {
                    mRootView?.run {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        disposable?.let {
            addSubscription(it)
        }
    }
}
