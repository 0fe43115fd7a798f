/*
 * Logs a user in by name and password and routes the result to the attached view. A reply whose
 * message contains the success marker opens the main screen, and any other non-null message shows
 * a localized failure text. Request errors go through ExceptionHandle to showError.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.presenter

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.login.model.LoginModel
import com.dalmedor.risingsun.app.MyApplication
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.exception.ExceptionHandle

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    private val loginModel: LoginModel by lazy { LoginModel() }

    /**
     * 开始登陆
     */
    override fun startLogin(userName: String, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loginModel.startLogin(userName, password)
                .subscribe({ userBean ->
                    mRootView?.apply {
                        dismissLoading()
                        // A null message throws inside onNext; RxJava's lambda observer catches
                        // that and calls the error handler below, so the view gets showError after
                        // dismissLoading has already run once.
                        userBean.message?.run {
                            //登陆成功
                            if(contains("成功")) {
                                go2Main(userBean)
                            } else { //登陆失败
                                showLoginResponse(MyApplication.context.getString(R.string.login_fail))
                            }
                        } ?: throw NullPointerException()
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        disposable?.let { addSubscription(it) }
    }

}
