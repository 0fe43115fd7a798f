/*
 * Pairs a presenter that starts the plan request with a view that receives either the raw JSON
 * array or an error message and code.
 */
package com.dalmedor.janrisun.farmingservice.mvp.growthplan.presenter

import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter
import com.google.gson.JsonArray

interface GrowthPlanContract {
    interface Presenter : IPresenter<View> {
        fun request(sid: String, ajax: String, plano: String)
    }

    interface View : IBaseView {
        fun go2plan(jsonArray: JsonArray)
        fun showError(errorMsg: String, errorCode: Int)
    }
}
