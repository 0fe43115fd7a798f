/*
 * Drives the control screen: it asks the model for control data, unwraps the response and hands
 * the list to the view, or reports an error; loading is shown before the request and dismissed on
 * either outcome.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.presenter

import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.model.IotControlModel
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.RxUtils
import com.dalmedor.risingsun.net.exception.ExceptionHandle

class IotControlPresenter: BasePresenter<IotControlContract.View>(), IotControlContract.Presenter{
    /**
     * Built on first use, so a presenter that never requests data creates no model.
     */
    private val iotControlModel by lazy {
        IotControlModel()
    }

    override fun requestControlData(loginId: String, deviceCode: String) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(
            iotControlModel.requestControlData(loginId, deviceCode)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribe({
                    // mRootView is read again when the result arrives; if it is null then, the
                    // result is dropped.
                    mRootView?.run {
                        dismissLoading()
                        go2control(it)
                    }
                }, { t ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        )
    }
}
