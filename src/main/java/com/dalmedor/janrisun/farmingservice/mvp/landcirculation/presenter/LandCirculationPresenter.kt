/*
 * Loads a page of land circulation records for an area and forwards it to the attached view. Each
 * request shows loading, subscribes to the model's observable, and on either outcome dismisses
 * loading before passing the list or an error message to the view. The subscription is then handed
 * to BasePresenter through addSubscription.
 */
package com.dalmedor.janrisun.farmingservice.mvp.landcirculation.presenter

import com.dalmedor.janrisun.farmingservice.mvp.landcirculation.model.LandCirculationModel
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.exception.ExceptionHandle

class LandCirculationPresenter : BasePresenter<LandCirculationContract.View>(), LandCirculationContract.Presenter {

    /**
     * Created on the first request, then reused for every later page.
     */
    private val landCirculationModel : LandCirculationModel by lazy { LandCirculationModel() }

    /**
     * 获取土地流转列表数据
     * @pageNo 当前页数
     * @pageSize 单页加载数据的大小
     * @areaCode 地区代码
     * return 无返回
     */
    override fun getLandCirculationData(pageNo: Int, pageSize: Int, areaCode: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = landCirculationModel.getLandCirculationData(pageNo, pageSize, areaCode)
                .subscribe({ bean->
                    mRootView?.apply {
                        dismissLoading()
                        go2list(bean)
                    }
                },{ e->
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read after
                        // handleException(e) has returned.
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        disposable?.let { addSubscription(it) }
    }
}
