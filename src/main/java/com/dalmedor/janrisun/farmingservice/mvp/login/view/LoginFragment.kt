/*
 * Runs a login screen. It restores remembered accounts from shared preferences into the input
 * fields and a drop-down list, checks the input, and passes the credentials to LoginPresenter,
 * which answers through the LoginContract.View callbacks. initView must run before any click,
 * because it creates the Gson instance and the account list and attaches this view to the
 * presenter. While a request is pending, setLoginView locks the controls, and the failure
 * callbacks unlock them two seconds later. On success the account pair is put first in the
 * remembered list and persisted, the user fields are stored, and MainActivity is started.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.view

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.Toast

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserData
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.janrisun.farmingservice.mvp.login.presenter.LoginContract
import com.dalmedor.janrisun.farmingservice.mvp.login.presenter.LoginPresenter
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.dalmedor.risingsun.widget.CustomPopWindow
import com.dd.processbutton.iml.ActionProcessButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_login.*

import org.jetbrains.anko.startActivity

/**
 * 登录页面
 */
class LoginFragment : DepthBaseFragment(), LoginContract.View, View.OnClickListener {
    private var handler: Handler? = null
    private lateinit var loginAcountAdapter: LoginAcountAdapter
    private lateinit var mCustomPopWindow: CustomPopWindow
    private var fileInputStream: FileInputStream? = null
    private var bufferedReader: BufferedReader? = null
    private var fileOutputStream: FileOutputStream? = null
    private var bufferedWriter: BufferedWriter? = null
    private lateinit var gson: Gson
    /**
     * Remembered accounts, newest first. The restore step, the drop-down adapter and the save step
     * all share this list, and a JSON parse replaces it as a whole.
     */
    private var accountList: MutableList<UserData>?=null
    /**
     * JSON text of the account list, as read from the "userData" preference or as last written by
     * saveAccountAndPwd.
     */
    private var data: String?=null
    private var registerUsername: String?=null//注册完后，获取传过来的registerUsername
    private var mProgressDialog: ProgressDialog?=null
    private lateinit var pop_loginacount: View
    /**
     * Created on first access, which happens at attachView in initView.
     */
    private val mPresenter: LoginPresenter by lazy {
        LoginPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    fun setRegisterUsername(name: String) {
        this.registerUsername = name
    }

    override fun initView() {
        gson = Gson()
        // Both gson and this list must exist before isSaveAccountAndPwd or saveAccountAndPwd runs,
        // since each of them dereferences them.
        accountList = ArrayList()
        //查看当前SharedPreferences里有没有值，如果没有则没有记住的账号密码
        data = SharePrefHelper.getString("userData")
        if (!data.isNullOrEmpty()) {
            //说明记住过数据，只需要走一遍重新加载数据的逻辑
            isSaveAccountAndPwd()
        }
        mPresenter.attachView(this)
        btnLogin.setMode(ActionProcessButton.Mode.ENDLESS)
    }

    override fun initListener() {
        ivbtn_drop.setOnClickListener(this)
        btnRegistered.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
    }


    private fun initProgressDialog() {
        mProgressDialog = ProgressDialog(activity)
        mProgressDialog!!.setMessage(getString(R.string.Is_landing))
        mProgressDialog!!.show()
    }


    @SuppressLint("InflateParams")
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ivbtn_drop -> {
                // The layout is inflated again on every tap, so the adapter is rebuilt from the
                // current accountList each time the list opens.
                pop_loginacount = LayoutInflater.from(activity).inflate(R.layout.pop_login_acount, null)
                handleListView(pop_loginacount)

                //创建并显示popWindow
                mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(activity)
                        .setView(pop_loginacount)
                        .size(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .enableBackgroundDark(false)
                        .create()
                        .showAsDropDown(username, 0, 0)
            }
        //账户注册
            R.id.btnRegistered -> {

                setDeleted(true)
                LoginActivity.startFragment("RegisterFragment")

            }
        //登录
            R.id.btnLogin -> {
                if (username.text.isEmpty()) {
                    Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show()
                    return
                }
                if (password.text.isEmpty()) {
                    Toast.makeText(activity, "请输入登录密码", Toast.LENGTH_SHORT).show()
                    return
                }

                //开始登陆操作
                handler = Handler()
                // Progress 50 with ENDLESS mode shows the busy animation. Passing false disables
                // every input, so no second login can start until a callback resets the view.
                setLoginView(50, false, getString(R.string.is_login))
                mPresenter.startLogin(username.text.toString(), password.text.toString())
            }
        //忘记密码
            R.id.tv_forget_password -> {
            setDeleted(true)
            LoginActivity.startFragment("ChangePasswordFragment")
        }
            else -> {
                Toast.makeText(activity, "点击事件异常", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 保存初始方法管理登录状态，避免重复操作
     */
    private fun setLoginView(progress: Int, isLogin: Boolean, text: String) {
        btnLogin.progress = progress
        btnLogin.text = text
        btnRegistered.isEnabled = isLogin
        ivbtn_drop.isEnabled = isLogin
        tv_forget_password.isEnabled = isLogin
        btnLogin.isEnabled = isLogin
        username.isEnabled = isLogin
        password.isEnabled = isLogin
    }


    /**
     * 错误提示
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
        // A progress of -1 puts the button into its error look, and the error message replaces the
        // button label.
        btnLogin.progress = -1
        btnLogin.text = errorMsg
        // The handler exists only after Login was clicked. If it is still null, the delayed reset
        // is skipped and the controls keep their current state.
        handler?.postDelayed({
            setLoginView(0, true, getString(R.string.login))
        }, 2000)
    }

    /**
     * 登录失败提示
     */
    override fun showLoginResponse(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        btnLogin.progress = -1
        btnLogin.text = "登录失败"
        handler?.postDelayed({
            setLoginView(0, true, getString(R.string.login))
        }, 2000)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    /**
     * 登录成功之后再跳转至首页
     */
    override fun go2Main(userInfo: UserInfo) {
        // This must run before leaving the screen, while the fields still hold the credentials
        // that just succeeded.
        saveAccountAndPwd()
        //保存用户信息
        SharePrefHelper.put<Serializable>("user", userInfo)
        SharePrefHelper.put("sessionid", userInfo.sessionid)
        // If any link in the user, refObj, company chain is null, null is what gets passed to put.
        SharePrefHelper.put("company_code", userInfo.user?.refObj?.company?.companyCode)
        SharePrefHelper.put("company_name", userInfo.user?.refObj?.company?.companyName)
        SharePrefHelper.put("user_code", userInfo.user?.userCode)
        SharePrefHelper.put("user_name", userInfo.user?.userName)

        // Progress 100 shows the completed state before MainActivity is opened.
        btnLogin.progress = 100
        btnLogin.text = getString(R.string.login_success)
        (activity as LoginActivity).jumpUtil()
        activity.startActivity<MainActivity>()
    }


    override fun onDestroyView() {
        // Drops the pending two-second reset so it cannot touch views after they are gone.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * 初始化数据适配器
     */
    private fun handleListView(view: View) {
        val listAcount = view.findViewById<ListView>(R.id.lv_acount)
        loginAcountAdapter = LoginAcountAdapter(activity, accountList)
        listAcount.adapter = loginAcountAdapter
        // The clicked position indexes accountList directly, which matches the adapter because
        // both were built from the same list.
        listAcount.setOnItemClickListener { _, _, position, _ ->
            username.setText(accountList!![position].acount)
            password.setText(accountList!![position].passwd)
            mCustomPopWindow.dissmiss()
        }
    }

    private fun isSaveAccountAndPwd() {
        // Parsing is skipped for an empty JSON array or object. For example, with "[]" the list
        // stays the empty ArrayList from initView. With a two-entry array, the first and most
        // recent entry fills the fields.
        if ((!TextUtils.isEmpty(data)) && data != "[]" && data != "{}") {
            // Gson's parsed list replaces the ArrayList created in initView.
            accountList =
                    gson.fromJson(data, object : TypeToken<List<UserData>>() {
                    }.type)
            username.setText(accountList!![0].acount)
            password.setText(accountList!![0].passwd)
        }
    }

    /**
     * 保存用户名和密码（登录成功之后）
     * 1.将新的账号密码追加到账号列表最前面
     * 2.将列表写入内部存储文件
     * 3.将列表保存到SharedPreferences
     */
    private fun saveAccountAndPwd() {
        // The duplicate check relies on UserData equality on trimmed text. A pair already present
        // is neither moved to the front nor rewritten.
        if (!accountList!!.contains(UserData(username.text.toString().trim(), password.text.toString().trim()))) {
            try {
                // Inserting at index 0 keeps the newest account first, and that is the entry
                // isSaveAccountAndPwd puts into the fields on the next start.
                accountList!!.add(0, UserData(username.text.toString().trim(), password.text.toString().trim()))
                data = gson.toJson(accountList)
                //写入内部存储文件
                fileOutputStream = activity!!.openFileOutput("userData", Context.MODE_PRIVATE)
                bufferedWriter = BufferedWriter(OutputStreamWriter(fileOutputStream))
                bufferedWriter?.write(data)
                bufferedWriter?.flush()
                bufferedWriter?.close()
                // Preferences are updated only after the file write completes. If an IOException
                // occurs, this step is skipped, although the in-memory list already contains the
                // new entry.
                SharePrefHelper.put("userData", data)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    companion object {
        private const val TAG = "LoginFragment"

        /**
         * Returns a plain instance; setRegisterUsername can be called on it afterwards.
         */
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }
}
