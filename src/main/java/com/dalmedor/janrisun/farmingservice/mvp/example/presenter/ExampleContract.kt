/*
 * Pairs the example screen's View and Presenter: the presenter's request leads the view to show
 * loading, then go2next with the result or showError with a message and code.
 */
package com.dalmedor.janrisun.farmingservice.mvp.example.presenter

import com.dalmedor.janrisun.farmingservice.mvp.example.model.bean.ExampleBean
import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter

interface ExampleContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)
        fun go2next(exampleBean: ExampleBean)
    }

    interface Presenter : IPresenter<View> {
        fun request(userName: String, password: String)
    }
}
