/*
 * Defines the crop-management screen's contract. The presenter takes base-data and paged plot-data
 * requests. The view receives the raw Gson JsonObject or JsonArray, or an error message with a
 * numeric code.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.presenter

import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject

interface CropManageContract {

    interface View : IBaseView {

        fun go2base(jsonObject: JsonObject)

        fun go2plot(jsonArray: JsonArray)

        fun showError(errorMsg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {

        fun request(sid: String, ajax: String)

        fun requestPlotData(sid: String, ajax: String, vcareano: String, pageNo: Int, pageSize: String)

    }
}
