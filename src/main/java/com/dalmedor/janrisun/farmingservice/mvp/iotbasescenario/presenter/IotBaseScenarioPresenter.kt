/*
 * Loads the base list for a user and the scenario list for one base from IotBaseScenarioModel, and
 * passes each result to the attached view. Both requests follow the same order: check that a view
 * is attached, show loading, compose the model's Observable with the two RxUtils transformers,
 * subscribe, then register the subscription with addSubscription. Each callback dismisses loading
 * before it delivers either the data or an error.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.presenter

import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.IotBaseScenarioModel
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotBaseBean
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotScenarioBean
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.RxUtils
import com.dalmedor.risingsun.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class IotBaseScenarioPresenter : BasePresenter<IotBaseScenarioContract.View>(), IotBaseScenarioContract.Presenter {

    /**
     * Created on the first request, then shared by both requests for the life of the presenter.
     */
    private val iotBaseModel: IotBaseScenarioModel by lazy { IotBaseScenarioModel() }


    override fun requestBaseData(loginId: String, userId: String) {
        // Runs first, so a request made with no view attached fails here before the model is
        // called.
        checkViewAttached()
        mRootView?.let {
            it.showLoading()
        }
        // The subscription is registered with addSubscription only when subscribe returns
        // non-null. The callbacks below run when the composed stream emits or fails.
        iotBaseModel.requestBaseData(loginId, userId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribe(object : Consumer<ArrayList<IotBaseBean>> {
                    override fun accept(list: ArrayList<IotBaseBean>) {
                        // mRootView is checked again in each callback because the view may have
                        // been detached while the request ran. In that case the result is dropped
                        // and loading is not dismissed.
                        mRootView?.let {
                            it.dismissLoading()
                            it.go2base(list)
                        }
                    }
                },
                        object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                mRootView?.let {
                                    it.dismissLoading()
                                    // Arguments are evaluated left to right, so
                                    // ExceptionHandle.errorCode is read after handleException has
                                    // run on this error.
                                    it.showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                                }
                            }
                        }

                )?.let { addSubscription(it) }
    }

    /**
     * Same flow as requestBaseData, but this list is for the base given by baseCode and goes to
     * go2scenario.
     */
    override fun requestScenarioData(loginId: String, baseCode: String) {
        checkViewAttached()
        mRootView?.showLoading()
        iotBaseModel.requestScenarioData(loginId, baseCode)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribe(object : Consumer<ArrayList<IotScenarioBean>> {
                    override fun accept(list: ArrayList<IotScenarioBean>) {
                        mRootView?.let {
                            it.dismissLoading()
                            it.go2scenario(list)
                        }
                    }
                },
                        object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                mRootView?.let {
                                    it.dismissLoading()
                                    it.showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                                }
                            }
                        }

                )?.let { addSubscription(it) }
    }


}
