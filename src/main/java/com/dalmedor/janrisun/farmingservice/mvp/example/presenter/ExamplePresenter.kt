/*
 * Presenter for the example screen. request checks that a view is attached, shows loading and
 * subscribes to ExampleModel.request. On success or error it dismisses loading and forwards either
 * the ExampleBean or an error message and code to the view. The subscription is registered through
 * addSubscription.
 */
package com.dalmedor.janrisun.farmingservice.mvp.example.presenter

import com.dalmedor.janrisun.farmingservice.mvp.example.model.ExampleModel
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.exception.ExceptionHandle

class ExamplePresenter : BasePresenter<ExampleContract.View>(), ExampleContract.Presenter {

    /**
     * Created on first use by lazy.
     */
    private val exampleModel: ExampleModel by lazy { ExampleModel() }
    override fun request(userName: String, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        exampleModel.request(userName, password)
                .subscribe({
                    // mRootView can be null if the view detached before the result arrived; the
                    // result is then dropped.
                    mRootView?.run {
                        dismissLoading()
                        go2next(it)
                    }

                }) {
                    mRootView?.run {
                        dismissLoading()
                        // Arguments are evaluated left to right, so handleException runs before
                        // errorCode is read.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                }.run {
                    addSubscription(this)
                }
    }

}
