/*
 * Shows a three-column grid of the devices under one control device and switches them through a
 * bound ControlService. Loading starts in lazyLoad or onRefresh, which ask the presenter for the
 * list. The presenter answers through go2control or showError. A non-empty list binds the service.
 * On connect it registers this fragment for callbacks and sends a login line. Replies then arrive
 * in onServerResponse. A success reply triggers a state request for the first device, and
 * 36-character replies are handed to the adapter as device states. Taps arrive in onControl, which
 * sends a switch command and records the device and flag so the next state reply can name them in
 * a toast.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.view

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.util.TimingLogger
import android.widget.Toast

import cn.lemon.view.SpaceItemDecoration

import com.chad.library.adapter.base.BaseQuickAdapter

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.model.bean.ControlBean
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.presenter.IotControlContract
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.presenter.IotControlPresenter
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.service.ControlService
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.base.BaseFragment
import com.dalmedor.risingsun.net.exception.ErrorStatus

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.fragment_iot_control.*

import okhttp3.internal.http.HttpDate

/**
 * Presenter results, pull-to-refresh, service replies and adapter taps all call back into this one
 * object.
 */
class IotControlFragment : BaseFragment(), IotControlContract.View, SwipeRefreshLayout.OnRefreshListener,
        ControlService.OnServerResponse, IotControlAdapter.OnControl {

    private val TAG = IotControlFragment::class.java.simpleName
    internal var mTimingLogger: TimingLogger = TimingLogger(TAG, "Timing")

    private val USER_ID = "168353B1-6B6C-4EBD-891E-0B51D81BE166"
    /**
     * Sent as the login name both to the presenter and as the first field of the service login
     * line.
     */
    private val LOGIN_ID = "nxt"

    private val CONTROL_PIN = "1"
    private val CONTROL_PWD_HASH = "YOUR_CONTROL_PASSWORD_HASH"
    private val defultControlDeviceId = "1F2730F5-3B09-4F81-A0AF-69EA420F3BC0"
    private lateinit var mTitle: String
    // Kept in the arguments, which the system hands back when it recreates the fragment.
    private val controlDevice get() = arguments!!.getString("controlDevice")!!

    /**
     * Created on first use; attachView in initView and detachView in onDestroy bracket its
     * callbacks.
     */
    private val mPresenter by lazy {
        IotControlPresenter()
    }
    /**
     * Covers both the service login and each switch command; onServerResponse dismisses it.
     */
    private lateinit var mProgressDialog: ProgressDialog
    /**
     * Set by onControl: "0" gives an "off" toast, any other non-empty value gives an "on" toast.
     */
    private var turnFlag: String? = null

    //服务对象
    private lateinit var controlService: ControlService
    //是否绑定
    private  var mbind: Boolean = false

    /**
     * Device of the last onControl call, named in the confirmation toast; stays null until the
     * first tap.
     */
    private  var control: ControlBean? = null

    /**
     * Refilled by go2control, which then notifies the adapter; data[0] drives the login and the
     * first state request.
     */
    private lateinit var data: ArrayList<ControlBean>
    private lateinit var mIotControlAdapter: IotControlAdapter

    /**
     * Creates the fragment; mTitle is lateinit, and lazyLoad reads controlDevice from the
     * arguments set here.
     */
    companion object {
        /**
         * Create the fragment through this factory. mTitle is lateinit, and lazyLoad reads
         * controlDevice from the arguments set here.
         */
        fun getInstance(mTitle: String, controlDevice: String): IotControlFragment {
            val fragment = IotControlFragment()
            fragment.mTitle = mTitle
            fragment.arguments = Bundle().apply { putString("controlDevice", controlDevice) }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_iot_control

    /**
     * The base dialog opened here is closed by dissmissDialog in either go2control or showError.
     */
    override fun lazyLoad() {
        showDialog()
        mPresenter.requestControlData(LOGIN_ID, controlDevice)
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Needs the host activity, so initView must run after the fragment is attached.
        mProgressDialog = ProgressDialog(activity)

        data = ArrayList<ControlBean>()

        mRecycleView.layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        mRecycleView.addItemDecoration(SpaceItemDecoration(8, 8, 8, 8))

        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189))

        initAdapter()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    private fun initAdapter() {
        mIotControlAdapter = IotControlAdapter(R.layout.item_iot_control_gv, data)
        mIotControlAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)

        mIotControlAdapter.setOnControl(this)

        mRecycleView.adapter = mIotControlAdapter

        // Posted to the looper, so the adapter update and refresh stop run after initView has
        // returned.
        Handler().post {
            mIotControlAdapter.setNewData(data)
            mRefreshLayout.isRefreshing = false
            mIotControlAdapter.setEnableLoadMore(true)
        }
    }

    /**
     * Empties both the fragment's list and the adapter's own list before redrawing the grid.
     */
    private fun clearData() {
        data.clear()
        mIotControlAdapter.data.clear()
        mIotControlAdapter.notifyDataSetChanged()
    }

    /**
     * The spinner stops on the next loop turn rather than when data arrives; the list is refilled
     * later by go2control.
     */
    override fun onRefresh() {
        clearData()
        mPresenter.requestControlData(LOGIN_ID, controlDevice)

        Handler().post {
            mRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Replaces the list in place and redraws the grid before any server traffic starts.
     */
    override fun go2control(controlBeanList: ArrayList<ControlBean>) {
        data.clear()
        data.addAll(controlBeanList)
        mIotControlAdapter.notifyDataSetChanged()

        dissmissDialog()

        //初始化设备控制
        if (!data.isEmpty()) {
            showProgressDialog("正在初始化控制设备……")
            if (!mbind) {
                activity!!.bindService(
                        Intent(activity, ControlService::class.java),
                        serviceConnection, Context.BIND_AUTO_CREATE)

            } else {
                // Rebinding makes onServiceConnected run again, so the login is resent for the new
                // first device. unbindService does not call onServiceDisconnected, so mbind stays
                // true.
                activity!!.unbindService(serviceConnection)
                activity!!.bindService(Intent(activity, ControlService::class.java),
                        serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
        // A network failure gets its own status view; every other code shows the generic error
        // view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
        dissmissDialog()
    }

    private fun showProgressDialog(message: String) {
        mProgressDialog.setMessage(message)
        mProgressDialog.show()
    }

    /**
     * May run off the main thread, so every UI change below goes through runOnUiThread.
     */
    override fun onServerResponse(result: String?) {
        Log.e(TAG, "onServerResponse: result---------->" + result)
        //验证返回
        when (result) {
            "NXT" -> return
            // Validation passed: request the current state of the first device in the list.
            Constant.ControlProtocol.SUCCESS -> {
                activity?.runOnUiThread {
                    Toast.makeText(activity,
                            R.string.msg_control_validation_success,
                            Toast.LENGTH_SHORT).show()

                    //验证成功以后,执行请求控制状态命令
                    // Read on the main thread, where a refresh may have just emptied data.
                    if (data.isNotEmpty()) controlService.sendMessageToServer(
                            Constant.ControlProtocol.getRequestCommand(
                                    data[0].controlcode, data[0].address))
                }
                return
            }
            Constant.ControlProtocol.FAILED -> {
                activity?.runOnUiThread {
                    Toast.makeText(activity,
                            R.string.msg_control_validation_failure,
                            Toast.LENGTH_SHORT).show()
                }
                return
            }
        }

        // Any other 36-character reply is treated as a state string for the whole grid. A reply of
        // any other length, or null, shows the validation failure toast instead.
        if (result != null && result.length == 36) {
            activity?.runOnUiThread {
                mIotControlAdapter.setCmdStr(result)
                mIotControlAdapter.notifyDataSetChanged()
                Log.e(TAG, "onControl: 请求结束：" + HttpDate.format(Date()))
                // The dialog is open only while a login or command is pending. The first state
                // reply after login closes it without a toast, because control is still null.
                if (mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                    if (control != null) {
                        if (turnFlag!!.isNotEmpty()) {
                            if (turnFlag == "0") {
                                Toast.makeText(activity, control!!.name + "关闭", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(activity, control!!.name + "打开", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }

        } else {
            activity?.runOnUiThread {
                Toast.makeText(activity,
                        R.string.msg_control_validation_failure,
                        Toast.LENGTH_SHORT).show()
            }

            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }


        }
    }

    /**
     * Stores the device and flag before sending, so the reply handler can name the device in its
     * toast.
     */
    override fun onControl(turnFlag: String, control: ControlBean) {
        this.turnFlag = turnFlag
        this.control = control

        // controlService is lateinit and set only on connect, so a tap before binding throws.
        controlService.sendMessageToServer(
                Constant.ControlProtocol.getControlCommand(
                        control.controlcode, control.address, turnFlag))
        activity?.runOnUiThread {
            mProgressDialog.setMessage(getString(R.string.msg_control_going))
        }

        mProgressDialog.show()

    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mbind = false
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast holds only for a binder returned by ControlService's own onBind in this
            // process.
            controlService = (service as ControlService.LocalBinder).getService()
            controlService.setCallBack(this@IotControlFragment)
            mbind = true

            //加载成功以后，向Server端发送验证指令
            controlService.sendMessageToServer(
                    LOGIN_ID + "|" + CONTROL_PWD_HASH + "|" + CONTROL_PIN + "|" + data[0].controlcode)
            Log.e(TAG, "onControl: 开始验证：" + HttpDate.format(Date()))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Unbinds only if still bound, then clears the flag so the connection is not released
        // twice.
        if (mbind) {
            activity?.unbindService(serviceConnection)
            mbind = false
        }

    }
}
