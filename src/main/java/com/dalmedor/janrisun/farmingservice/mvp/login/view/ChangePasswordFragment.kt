/*
 * Shows the change password screen inside the login flow, wiring a close button and a change
 * button. It attaches a LoginPresenter with itself as the view in initView. The change button only
 * shows a toast, so no login or password request is issued from here. Closing defers to the base
 * fragment first; otherwise it marks this fragment deleted and switches LoginActivity to the login
 * fragment.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.view

import android.app.ProgressDialog
import android.support.design.widget.FloatingActionButton
import android.view.View
import android.widget.Button
import android.widget.Toast

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.janrisun.farmingservice.mvp.login.presenter.LoginContract
import com.dalmedor.janrisun.farmingservice.mvp.login.presenter.LoginPresenter

class ChangePasswordFragment : DepthBaseFragment(), LoginContract.View, View.OnClickListener {

    /** Presenter  */
    private val mPresenter: LoginPresenter by lazy { LoginPresenter() }

    /** 输入的用户名标记  */
    private var trueName: Int = 0
    /** 输入的密码标记  */
    private var truePassWord: Int = 0

    /** 进度条弹窗  */
    private var mProgressDialog: ProgressDialog? = null

    /** 用户名  */
    private var registerUsername: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_password
    }

    fun setRegisterUsername(name: String) {
        this.registerUsername = name
    }

    override fun initView() {
        initOtherLoginBold()

        //关联到 当前 View 层
        mPresenter.attachView(this)
    }

    override fun initListener() {
        // view!! requires the fragment's view to exist, so this must run after the layout has been
        // inflated; otherwise it throws.
        view!!.findViewById<FloatingActionButton>(R.id.btnClose).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btnChangeWord).setOnClickListener(this)
    }

    /** 显示[ProgressDialog]对话框  */
    private fun showDialog() {
        mProgressDialog = ProgressDialog(activity)
        mProgressDialog?.apply {
            setCanceledOnTouchOutside(false)
            // 取消时不做处理
            setOnCancelListener { }
            setMessage(getString(R.string.Is_landing))
            show()
        }
    }

    override fun onClick(v: View?) {
        // v is nullable, so a null view falls into the else branch and shows the error toast.
        when (v?.id) {
            //底部icon 关闭键
            R.id.btnClose -> {
                clickBack()
            }
            //底部 修改密码键
            R.id.btnChangeWord -> {
                Toast.makeText(activity, "功能正在赶来的路上……", Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(activity, "点击事件异常", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun clickBack(): Boolean {
        // If the base class already handled the back action, stop here; otherwise the fragment is
        // marked deleted and replaced by the login fragment, and true is always returned.
        if (super.clickBack()) return true

        setDeleted(true)
        LoginActivity.startFragment("LoginFragment")
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        //取消进度框
        mProgressDialog?.run {
            if (isShowing) {
                dismiss()
            }
            mProgressDialog = null
        }
    }

    private fun initOtherLoginBold() {

    }

    /*业务回调*/
    override fun showLoginResponse(message: String) {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun go2Main(userInfo: UserInfo) {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    companion object {
        private const val TAG = "ChangePasswordFragment"

        fun newInstance() = ChangePasswordFragment()
    }
}
