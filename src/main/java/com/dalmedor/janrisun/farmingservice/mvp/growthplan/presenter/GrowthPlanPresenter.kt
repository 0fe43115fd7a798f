/*
 * Drives one plan request: it shows loading on the attached view and subscribes to the model's
 * observable, then hides loading and hands the view either the JSON array or a translated error.
 */
package com.dalmedor.janrisun.farmingservice.mvp.growthplan.presenter

import com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.GrowthPlanModel
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.exception.ExceptionHandle

class GrowthPlanPresenter : BasePresenter<GrowthPlanContract.View>(), GrowthPlanContract.Presenter {
    private val growthPlanModel: GrowthPlanModel by lazy { GrowthPlanModel() }

    override fun request(sid: String, ajax: String, plano: String) {
        checkViewAttached()
        mRootView?.showLoading()
        growthPlanModel.request(sid, ajax, plano).subscribe({ entity ->
            mRootView?.run {
                dismissLoading()
                go2plan(entity) //显示请求的数据
            }
        }, { error ->
            mRootView?.run {
                dismissLoading()
                // Kotlin evaluates arguments left to right, so errorCode is read only after
                // handleException has run on this error.
                showError(ExceptionHandle.handleException(error), ExceptionHandle.errorCode)
            }
        }).run {
            addSubscription(this)
        }
    }
}
