/*
 * Connects the activity to VarietiesInfoModel: it shows loading, subscribes to one page request,
 * and on either outcome dismisses loading before handing the page or the error to the view.
 */
package com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.presenter

import com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.model.VarietiesInfoModel
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.exception.ExceptionHandle

import io.reactivex.disposables.Disposable

class VarietiesInfoPresenter : BasePresenter<VarietiesInfoContract.View>(), VarietiesInfoContract.Presenter {
    private val varietiesInfoModel by lazy {
        VarietiesInfoModel()
    }

//获取品种列表数据
    override fun getVarietiesInfoData(pageNo: Int, pageSize: Int, areaCode: String) {
        checkViewAttached()

        mRootView?.showLoading()
        val disposable: Disposable? = varietiesInfoModel.getVarietiesInfoData(pageNo, pageSize, areaCode)
                .subscribe({
                    // If the view has been detached by the time the result arrives, the safe call
                    // drops it.
                    mRootView?.apply {
                        dismissLoading()
                        go2list(it)
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read only
                        // after handleException has processed this error.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        // Handed to addSubscription so the base presenter keeps track of the running request.
        disposable?.let { addSubscription(it) }
    }

}
