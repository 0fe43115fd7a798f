/*
 * Declares the login screen's view callbacks and the presenter entry point that drives them;
 * LoginPresenter implements Presenter and ChangePasswordFragment implements View.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.presenter

import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter

interface LoginContract {
    interface View: IBaseView {

        /**
         * 登录返回
         */
        fun showLoginResponse(message: String)

        /**
         * 登录成功跳转主界面
         * @userInfo 用户信息
         */
        fun go2Main(userInfo: UserInfo)

        /**
         * 弹出错误提示
         * @errorMsg 详细错误信息
         * @errorCode 错误码
         */
        fun showError(errorMsg: String, errorCode: Int)
    }

    /**
     * In LoginPresenter, each call ends in go2Main, showLoginResponse or showError.
     */
    interface Presenter : IPresenter<View> {
        /**
         * 使用用户名密码登录
         */
        fun startLogin(userName: String, password: String)
    }
}
