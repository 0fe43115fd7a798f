/*
 * Registration screen reached through LoginActivity's fragment switching. initView attaches a
 * LoginPresenter, and initListener wires the close and register buttons. Register only shows a
 * toast. Close goes through clickBack, which marks this fragment deleted and asks the activity to
 * switch to the login fragment, so the activity removes this fragment instead of hiding it. The
 * LoginContract.View callbacks have empty bodies.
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

class RegisterFragment : DepthBaseFragment(), LoginContract.View,View.OnClickListener {

    private var trueName:Int = 0
    private var truePassWord:Int = 0
    companion object {
        private val TAG = "RegisterFragment"

        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    /**
     * Created on first use, which is the attachView call in initView.
     */
    private val mPresenter: LoginPresenter by lazy { LoginPresenter() }
    private var mProgressDialog: ProgressDialog? = null
    /**
     * 初始化布局
     */

    override fun getLayoutId(): Int {
        return R.layout.fragment_register
    }

    override fun initView() {
        initOtherLoginBold()
        mPresenter.attachView(this)
    }

    override fun initListener() {
        // view is set at this point because onViewCreated calls initListener after the view
        // exists.
        view!!.findViewById<FloatingActionButton>(R.id.btnClose).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btnRegistered).setOnClickListener(this)
    }
    private fun showDialog() {
        mProgressDialog = ProgressDialog(activity)
        with(mProgressDialog!!) {
            // The dialog cannot be closed by an outside touch; a back-key cancel just closes it,
            // since the cancel listener does nothing.
            setCanceledOnTouchOutside(false)
            setOnCancelListener { }
            setMessage(getString(R.string.Is_landing))
            show()
        }
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            // The return value is ignored here; clickBack still does nothing while the base class
            // is blocking back.
            R.id.btnClose -> clickBack()
            R.id.btnRegistered -> Toast.makeText(activity,"功能正在赶来的路上……", Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(activity,"点击事件异常", Toast.LENGTH_SHORT).show()
        }
    }
    override fun clickBack(): Boolean {
        // While an animation is running, the press is swallowed and the screen stays.
        if (super.clickBack()) {
            return true//拦截
        }
        // Set before switching so LoginActivity's delayed task removes this fragment and drops it
        // from FragmentFactory instead of hiding it.
        isDeleted = true

        // The switch is asynchronous; it happens when LoginActivity handles the EventBus message.
        LoginActivity.startFragment("LoginFragment")//返回登录页
        return true//消费事件
    }


    override fun showError(errorMsg: String, errorCode: Int) {

    }

    override fun showLoginResponse(message: String) {

    }

    override fun go2Main(userInfo: UserInfo) {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    private fun initOtherLoginBold() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A dialog exists only if showDialog ran; it is dismissed here so it does not stay open
        // after the view is gone.
        if (null != mProgressDialog) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
            mProgressDialog = null
        }
    }
}
