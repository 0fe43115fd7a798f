/*
 * Shows a live camera stream for a farm scene alongside tabbed gather and control pages, and
 * drives the camera's pan-tilt controls from a touch grid. On resume the presenter is asked for
 * video data. go2video checks the channel and starts a login to the VMSNetSDK server on a worker
 * thread. That thread fetches camera and device details, builds an RTSP URL through RtspClient and
 * hands it to LiveControl to play on the SurfaceView. Status codes from the worker threads and
 * from LiveControl's callback are posted as Messages to MyHandler, split by what, and addInfo
 * turns them into status lines and spinner state.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Message
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.parcelable.SceneParcelable
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.view.IotControlFragment
import com.dalmedor.janrisun.farmingservice.mvp.iotgather.view.IotGatherFragment
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.configuration.LiveCallBack
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.configuration.LiveControl
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.configuration.MyCustomLive
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.configuration.VideoControlAdapter
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.model.bean.VideoBean
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.presenter.IotVideoContract
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.presenter.IotVideoPresenter
import com.dalmedor.janrisun.farmingservice.utils.ViewFindUtils
import com.dalmedor.janrisun.farmingservice.widget.behavior.uc.UcNewsHeaderPagerBehavior
import com.dalmedor.risingsun.base.BaseActivity
import com.hik.mcrsdk.rtsp.LiveInfo
import com.hik.mcrsdk.rtsp.RtspClient
import com.hikvision.vmsnetsdk.CameraInfo
import com.hikvision.vmsnetsdk.CameraInfoEx
import com.hikvision.vmsnetsdk.RealPlayURL
import com.hikvision.vmsnetsdk.ServInfo
import com.hikvision.vmsnetsdk.VMSNetSDK
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo
import com.orhanobut.logger.Logger
import com.vondear.rxtool.RxDeviceTool
import com.vondear.rxtool.RxImageTool
import kotlinx.android.synthetic.main.activity_iot_hk.*

import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Implements the presenter's view callbacks, the PTZ grid touch listener, iv_expand clicks and the
 * header pager's open and close listener. Several fields used by the playback flow are declared
 * further down, next to the methods that use them.
 */
@SuppressLint("Registered")
class IotDaHuaActivity: BaseActivity(), IotVideoContract.View, VideoControlAdapter.OnControlItemTouchListener, View.OnClickListener,
    UcNewsHeaderPagerBehavior.OnPagerStateListener{
    /**
     * Tag for this class's Log.e calls. Its text differs from the class name, so filter logs by
     * this value.
     */
    private val TAG:String = "IotHaiKangActivity"
    /**
     * Created on first use. initView attaches this activity as its view, and onResume calls
     * requestVideoData on it.
     */
    private val mPresenter by lazy {
        IotVideoPresenter()
    }
    /**
     * Stays true until start() runs. While it is true, initView sets up the PTZ grid, the panel
     * height and the video frame; any later initView call skips them.
     */
    protected var isFirst = true
    /**
     * Read from the launching Intent in initData. initView and onResume read it without a check,
     * so initData must have run before them.
     */
    private lateinit var mScene: SceneParcelable
    private lateinit var decorView: View
    private lateinit var vp: ViewPager
    /**
     * Taken from the header pager's CoordinatorLayout params in initView. onBackPressed uses it to
     * reopen a closed pager before finishing.
     */
    private var mPagerBehavior: UcNewsHeaderPagerBehavior? = null

    private var mAdapter: MyPagerAdapter? = null
    /**
     * Index 0 titles the gather page and index 1 the control page.
     */
    private val mTitles = arrayOf("采集", "控制")
    /**
     * mTabList and mFragments are filled together in initView, so position i of each refers to the
     * same page. MyPagerAdapter reads both lists.
     */
    private val mTabList = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()

    private var mStreamRate: Long = 0
    private var mToken: String? = null
    private var mCameraID: String? = null
    /**
     * Both are set by getCameraDetailInfo on the login thread. Playback starts only when the
     * camera-detail result is true.
     */
    private var getDeviceInfoResult: Boolean = false
    private var getCameraDetailInfoResult: Boolean = false
    private var mUserCap: List<Int>? = null
    /**
     * The device login taken from deviceInfo, or from the fallback pair, and passed to
     * LiveControl.setLiveParams.
     */
    private var mName: String? = null
    private var mPassword: String? = null
    /**
     * Tracks whether the audio tile (grid position 11) has turned audio on. Each UP on that tile
     * flips it, unless starting audio fails.
     */
    private var mIsAudioOpen: Boolean = false
    /**
     * Full height of the control panel in pixels, converted from 130dp in initView. showPlat and
     * hidePlat animate between 0 and this value.
     */
    private var hideHight: Int = 0
    /**
     * Holds the integer parsed from VideoBean.channel in go2video. startVideo sends the channel
     * text itself as the camera id, not this value.
     */
    private var channel: Int = 0
    private var channelNoTemp: String? = null

    /**
     * The synthetic view references used below (toolbar, fl_video, ptzGrid, tv_info, rl_pb and
     * others) come from this layout.
     */
    override fun layoutId() = R.layout.activity_iot_hk


    /**
     * Reads the scene parcel and sets the toolbar title. initView and onResume both read mScene,
     * so this must run first.
     */
    override fun initData() {
        mScene = intent.getParcelableExtra(Constant.IOT.SCENE)
        toolbar_title.text = "海康视频设备"
    }

    /**
     * Wires the toolbar, the header behavior, the PTZ grid and the tabs. Pages are built only for
     * the devices the scene names, so a scene with just a gather device yields one page. The
     * ViewPager is looked up through the window's decor view.
     */
    override fun initView() {
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener{finish()}
        // The header's layout params must be CoordinatorLayout params; the cast throws otherwise.
        // The !! below fails if no behavior is attached to them.
        id_uc_news_header_pager.layoutParams .run {
            this as CoordinatorLayout.LayoutParams
            mPagerBehavior = behavior as UcNewsHeaderPagerBehavior?
        }
        mPagerBehavior!!.setPagerStateListener(this)

        if (isFirst){
            // The adapter gets all 18 drawable ids. Each icon's index, 0 to 17, is the position
            // that onControlItemTouchListener switches on.
            ptzGrid.adapter = VideoControlAdapter (mPTZArray.toList() as ArrayList<Int>,this)
            hideHight = RxImageTool.dp2px(130F)
            initVideoFrame()
        }

        if (!TextUtils.isEmpty(mScene.videodevice)){
        }
        // The gather page is added before the control page, so when both exist the tab order
        // matches mTitles.
        if (!TextUtils.isEmpty(mScene.gatherdevice)){
            mFragments.add(IotGatherFragment.getInstance(mTitles[0],mScene.gatherdevice))
            mTabList.add(mTitles[0])
        }
        if (!TextUtils.isEmpty(mScene.controldevice)){
            mFragments.add(IotControlFragment.getInstance(mTitles[1],mScene.controldevice))
            mTabList.add(mTitles[1])
        }

        decorView = window.decorView
        vp = ViewFindUtils.find<ViewPager>(decorView, R.id.viewPager)
        mAdapter = MyPagerAdapter(supportFragmentManager)
        vp.adapter = mAdapter
        slidingTabLayout.setViewPager(vp)
        // With one page or none, the strip would show at most one title, so it is hidden.
        if (mTabList.size < 2)
            slidingTabLayout.visibility = View.GONE

        iv_expand.setOnClickListener(this)
    }

    /**
     * Clears isFirst on the first call only; every later call returns at once.
     */
    override fun start() {
        if (!isFirst) return
        isFirst = false
    }
    /**
     * Gives the video container a 4:3 shape: its height is three quarters of the screen width. For
     * example, a screen 1080 px wide gives a frame 810 px tall.
     */
    private fun initVideoFrame() {
        val videoHeight = RxDeviceTool.getScreenWidth(this)*3/4
        var layoutParams = fl_video.layoutParams
        layoutParams.height = videoHeight
        fl_video.layoutParams = layoutParams
    }

    /**
     * Only iv_expand is registered with this listener. The panel's current visibility decides the
     * direction: GONE opens it and turns the arrow to 180°, while any other state collapses it and
     * turns the arrow back.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_expand -> {
                if (ll_hide.visibility == View.GONE) {
                    showPlat(ll_hide)
                    animationIvOpen()
                } else {
                    hidePlat(ll_hide)
                    animationIvClose()
                }
            }
            else -> {
                Toast.makeText(this, "点击事件异常", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Nothing happens when the header pager opens or closes; onBackPressed asks the behavior for
     * its state directly.
     */
    override fun onPagerOpened() {

    }

    override fun onPagerClosed() {
    }

    /**
     * The presenter's loading and error callbacks leave the screen unchanged. Playback status is
     * shown through addInfo instead.
     */
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    /**
     * Entry point of the playback flow for a video record. The channel is checked here, before any
     * network work begins.
     */
    override fun go2video(videoBean: VideoBean) {
        try {
            // The channel must parse as an integer. If it does not, ERROR_VIDEO_CHANNNEL is posted
            // on the custom-message path (what = 1) and playback is not started.
            channel = Integer.parseInt(videoBean.channel)
        } catch (e: Exception) {
            sendMessageCase(MyCustomLive.ERROR_VIDEO_CHANNNEL, 1)
            return
        }
        startVideo(videoBean)
    }

    /**
     * Wraps a status code in a pooled Message and posts it to mMessageHandler. arg1 carries the
     * code, and what selects the handler branch: 0 for LiveControl stream codes, 1 for custom
     * codes. Worker threads call this to reach the main thread.
     */
    private fun sendMessageCase(arg1: Int, type: Int) {
        val message = Message.obtain()
        message.arg1 = arg1
        message.what = type
        mMessageHandler.sendMessage(message)
    }

    private fun startVideo(deviceVideo: VideoBean) {
        Log.e(TAG, "startVideo: ========================videoInfo========================")
        Log.e(TAG, "adr" + deviceVideo.address + "\nport" + deviceVideo.porttcp + "\nprovider"
                + deviceVideo.providercode
                + "\ncha" + deviceVideo.channel)
        Log.e(TAG, "startVideo: ========================videoInfo========================")
        initSurface()
        val url:String = "http://"+deviceVideo.address +":666"
        val name:String = deviceVideo.username
        val password:String = deviceVideo.password
        val mac: String = getMacAddr()
        val cameraId:String = deviceVideo.channel
        loginHikPlatform(url,name,password,mac,cameraId,servInfo)
    }
    /**
     * Device id read from cameraInfoEx after getCameraInfoEx; it is the key for the getDeviceInfo
     * lookup.
     */
    private var mDeviceID: String = ""
    /**
     * A new one is created on each login. getPlayUrl fills its url1 and url2, and returns null
     * while it is still null.
     */
    private var mRealPlayURL: RealPlayURL? = null
    /**
     * Both SDK singletons are fetched at login. sendCtrlCmd and stopCloudCtrl send nothing while
     * mVmsNetSDK or cameraInfoEx is null.
     */
    private var mVmsNetSDK: VMSNetSDK? = null
    private var mRtspHandle: RtspClient? = null
    /**
     * cameraInfo and cameraInfoEx both take the channel as camera id. The Ex object is filled by
     * getCameraInfoEx and supplies the ACS address, the device net id and the cascade flag used
     * for PTZ commands and the stream URL.
     */
    private var cameraInfo:CameraInfo? = null
    private var cameraInfoEx:CameraInfoEx? = null
    /**
     * Filled by getDeviceInfo; it supplies the device login passed to LiveControl.
     */
    private var deviceInfo:DeviceInfo? = null

    /**
     * Leaves the play window visible and shows the progress bar while login and stream setup run.
     */
    private fun initSurface() {
        view_PlayWindow.visibility = View.GONE
        view_PlayWindow.visibility = View.VISIBLE
        if (progress_bar.visibility != View.VISIBLE){
            progress_bar.visibility = View.VISIBLE
        }
    }
    /**
     * Builds fresh playback objects for this attempt, then logs in on a worker thread. mCameraID
     * and cameraInfoEx must be set before the thread reaches getCameraDetailInfo. myLiveCallBack
     * is attached before any stream starts, so its codes reach the handler. Each call adds another
     * surface callback to the same holder.
     */
    private fun loginHikPlatform(servAddr: String, username: String, password: String,
                                 macAddress: String, cameraId: String, servInfo: ServInfo) {
        mRealPlayURL = RealPlayURL()
        mLiveControl = LiveControl()
        mLiveControl!!.setLiveCallBack(myLiveCallBack)
        cameraInfo = CameraInfo()
        cameraInfo!!.setId(cameraId)
        mCameraID = cameraInfo!!.getId()
        cameraInfoEx = CameraInfoEx()
        cameraInfoEx!!.setId(mCameraID)
        // If either SDK instance is missing, the attempt ends here without posting any status
        // message.
        mVmsNetSDK = VMSNetSDK.getInstance()
        if (mVmsNetSDK == null) {
            return
        }
        mRtspHandle = RtspClient.getInstance()
        if (mRtspHandle == null) {
            return
        }
        // When the surface is destroyed, a recording flagged by mIsRecord is stopped first and the
        // flag cleared, then the live stream is stopped.
        view_PlayWindow.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int,
                                        height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (mLiveControl != null) {
                    if (mIsRecord) {
                        mLiveControl!!.stopRecord()
                        mIsRecord = false
                    }
                    mLiveControl!!.stop()
                }

            }


        })
        Thread {
            val serverAddress = checkAddressFormat(servAddr)
            val domainAddress = clearDomainAddress(serverAddress)
            val loginRet = VMSNetSDK.getInstance().login(serverAddress, username, password, macAddress, servInfo, domainAddress)
            Log.e("TAG", "mac=" + macAddress)

            // A failed login posts HIK_LOGIN_FAIL, which shows the failure and hides the spinner.
            if (loginRet) {
                // Passes the unresolved servAddr, not the resolved address, together with the
                // session id read from servInfo after the login.
                getCameraDetailInfo(servAddr, servInfo.getSessionID())
            } else {
                sendMessageCase(MyCustomLive.HIK_LOGIN_FAIL, 1)
            }
        }.start()
    }

    /**
     * Runs on the login thread. Camera details are fetched into cameraInfoEx first, then the
     * device record by the device id found there. A fixed login pair is used when that lookup
     * fails or returns blank credentials. Playback starts only if the camera lookup succeeded;
     * otherwise nothing is posted and the spinner stays.
     */
    private fun getCameraDetailInfo(serAddr: String, sessionid: String) {
        getCameraDetailInfoResult = mVmsNetSDK!!.getCameraInfoEx(serAddr, sessionid, mCameraID, cameraInfoEx)
        Log.i("dp", "result is :$getCameraDetailInfoResult")
        mDeviceID = cameraInfoEx!!.getDeviceId()
        Log.i("dp", "mDeviceID is :$mDeviceID")

        deviceInfo = DeviceInfo()
        getDeviceInfoResult = mVmsNetSDK!!.getDeviceInfo(serAddr, sessionid, mDeviceID, deviceInfo)
        // A failed lookup or a blank name or password is replaced by the fixed fallback pair, so
        // the stream is opened with that pair instead.
        if (!getDeviceInfoResult || deviceInfo == null
                || TextUtils.isEmpty(deviceInfo!!.getLoginName())
                || TextUtils.isEmpty(deviceInfo!!.getLoginPsw())) {
            deviceInfo!!.setLoginName("admin")
            deviceInfo!!.setLoginPsw("12345")

        }
        mName = deviceInfo!!.getLoginName()
        mPassword = deviceInfo!!.getLoginPsw()
        Log.i("dp", "ret is :$getDeviceInfoResult----------------"
                + deviceInfo!!.getDeviceName() + "--------"
                + "deviceID is " + mDeviceID)
        if (getCameraDetailInfoResult) {
            // getPlayUrl can return null, when there is no RealPlayURL or url1 is empty. That null
            // is passed to setLiveParams as it is.
            mLiveControl!!.setLiveParams(getPlayUrl(mStreamType), mName, mPassword)
            // A stream that is still playing is stopped before the init-state check below decides
            // whether to start.
            if (mLiveControl!!.LIVE_PLAY == mLiveControl!!.getLiveState()) {
                mLiveControl!!.stop()
            }
            if (mLiveControl!!.LIVE_INIT == mLiveControl!!.getLiveState()) {
                mLiveControl!!.startLive(view_PlayWindow)
            }
        }
    }

    /**
     * 清除域名
     */
    private fun clearDomainAddress(mCurrentAddress: String?): String? {
        if (TextUtils.isEmpty(mCurrentAddress)) {
            return null
        }
        var mCurrentAddress = mCurrentAddress!!
        if (mCurrentAddress.contains("http://") ||
                mCurrentAddress.contains("https://")) {
            val preAddresses = mCurrentAddress.split("//".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
            // Guards against an address that is only a scheme, where the empty part after // was
            // dropped by the split.
            if (preAddresses.size >= CONSTANT_TWO_ELEMENT) {
                mCurrentAddress = preAddresses[1]
            }
        }
        if (mCurrentAddress.contains(":")) {
            // 地址格式为 http://IP:端口，且不包含ip对应的域名
            val preAddresses = mCurrentAddress.split(":".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
            mCurrentAddress = preAddresses[0]
        } else if (!mCurrentAddress.contains(":") && mCurrentAddress.contains("/")) {
            // 地址格式为 http://IP/路径
            // 且不包含ip对应的域名
            val preAddresses = mCurrentAddress.split("/".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
            mCurrentAddress = preAddresses[0]
        }
        return mCurrentAddress
    }
    /**
     * 检查地址格式
     */
    fun checkAddressFormat(mCurrentAddress: String): String? {
        var mCurrentAddress = mCurrentAddress
        if (TextUtils.isEmpty(mCurrentAddress)) {
            return null
        }
        var protocol = ""
        if (mCurrentAddress.contains("http://") || mCurrentAddress.contains("https://")) {
            val addressList = mCurrentAddress.split("//".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            protocol = addressList[0] + "//"
            // 服务地址
            if (addressList.size >= CONSTANT_TWO_ELEMENT) {
                mCurrentAddress = addressList[1]
            }
        }
        if (mCurrentAddress.contains(":")) {
            // 地址格式为 http://IP:端口，且不包含ip对应的域名
            val preIPAddressList =
                    mCurrentAddress.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var preIPAddress = inetAddress(preIPAddressList[0].toLowerCase())
            // Only the part right after the first colon is kept as the port; any further
            // colon-separated parts are dropped.
            if (preIPAddressList.size >= CONSTANT_TWO_ELEMENT) {
                preIPAddress += ":" + preIPAddressList[1]
            }
            mCurrentAddress = preIPAddress!!
        } else if (!mCurrentAddress.contains(":") && mCurrentAddress.contains("/")) {
            // 地址格式为 http://IP/路径
            // 且不包含ip对应的域名
            val preIPAddressArr =
                    mCurrentAddress.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var preIPAddress = inetAddress(preIPAddressArr[0].toLowerCase())
            if (preIPAddressArr.size >= CONSTANT_TWO_ELEMENT) {
                // Appends everything after the host, starting at its slash, so the whole path is
                // kept.
                preIPAddress += mCurrentAddress.substring(preIPAddressArr[0].length)
            }
            mCurrentAddress = preIPAddress!!
        } else {
            // 以IP形式组成的服务器地址
            val preAddress = mCurrentAddress.toLowerCase()
            val defineAddress = inetAddress(preAddress)
            mCurrentAddress = defineAddress!!
        }
        mCurrentAddress = protocol + mCurrentAddress
        return mCurrentAddress
    }
    /**
     * Resolves a host name or IP literal with InetAddress.getByName, which can block on DNS;
     * within this class it runs on the login thread. Empty input gives null. An unknown host is
     * logged and gives an empty string.
     */
    fun inetAddress(host: String): String? {
        if (TextUtils.isEmpty(host)) {
            // 地址为空，直接返回null
            return null
        }
        return try {
            InetAddress.getByName(host).hostAddress
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            ""
        }
    }
    /**
     * Builds the stream URL from server and camera details. The token is fetched only when the
     * server requires token verification. One LiveInfo is used twice: for an internet server, url1
     * is the plain stream and url2 the transcoded one; otherwise url2 is empty. An empty url1
     * shows a toast on the UI thread and returns null. Stream type 2 prefers url2 when it is
     * present, but mStreamType is 1, so url1 is returned.
     */
    private fun getPlayUrl(streamType: Int): String? {
        if (mRealPlayURL == null) {
            return null
        }
        if (servInfo.isTokenVerify()) {
            mToken = mVmsNetSDK!!.getPlayToken(servInfo.getSessionID())
        }
        Log.d("dp", "generateLiveUrl MagStreamSerAddr:" + servInfo.getMagServer().getMagStreamSerAddr())
        Log.d("dp", "generateLiveUrl MagStreamSerPort:" + servInfo.getMagServer().getMagStreamSerPort())
        Log.d("dp", "generateLiveUrl cameraId:" + cameraInfoEx!!.getId())
        Log.d("dp", "generateLiveUrl streamType:$streamType")
        Log.d("dp", "generateLiveUrl appNetId:" + servInfo.getAppNetId())
        Log.d("dp", "generateLiveUrl deviceNetID:" + cameraInfoEx!!.getDeviceNetId())
        Log.d("dp", "generateLiveUrl userAuthority:" + servInfo.getUserAuthority())
        Log.d("dp", "generateLiveUrl cascadeFlag:" + cameraInfoEx!!.getCascadeFlag())
        Log.d("dp", "generateLiveUrl internet:" + servInfo.isInternet())
        val liveInfo = LiveInfo()
        liveInfo.setMagIp(servInfo.getMagServer().getMagStreamSerAddr())
        liveInfo.setMagPort(servInfo.getMagServer().getMagStreamSerPort())
        liveInfo.setCameraIndexCode(cameraInfoEx!!.getId())
        if (servInfo.isTokenVerify()) {
            liveInfo.setToken(mToken)
        } else {
            liveInfo.setToken(null)
        }
        liveInfo.setStreamType(streamType)
        liveInfo.setMcuNetID(servInfo.getAppNetId())
        liveInfo.setDeviceNetID(cameraInfoEx!!.getDeviceNetId())
        liveInfo.setiPriority(servInfo.getUserAuthority())
        liveInfo.setCascadeFlag(cameraInfoEx!!.getCascadeFlag())
        // For a cascaded camera (cascade flag 1) the device login is reset to the fixed fallback
        // pair. mName and mPassword were copied before this runs, so only deviceInfo itself
        // changes.
        val deviceLocal = deviceInfo
        if (deviceLocal != null) {
            val cascadeFlag = cameraInfoEx!!.getCascadeFlag()
            if (cascadeFlag == 1) {
                deviceLocal.setLoginName("admin")
                deviceLocal.setLoginPsw("12345")
            }
        }
        if (servInfo.isInternet()) {
            liveInfo.setIsInternet(1)
            liveInfo.setbTranscode(false)
            mRealPlayURL!!.setUrl1(mRtspHandle!!.generateLiveUrl(liveInfo))
            liveInfo.setbTranscode(true)
            mRealPlayURL!!.setUrl2(mRtspHandle!!.generateLiveUrl(liveInfo))
        } else {
            liveInfo.setIsInternet(0)
            liveInfo.setbTranscode(false)
            mRealPlayURL!!.setUrl1(mRtspHandle!!.generateLiveUrl(liveInfo))
            mRealPlayURL!!.setUrl2("")
        }
        // 获取视频流地址
        var rtspUrl: String
        if (TextUtils.isEmpty(mRealPlayURL!!.getUrl1())) {
            runOnUiThread {
                Toast.makeText(this, "获取播放地址失败，请返回重试",
                        Toast.LENGTH_SHORT).show()
            }
            return null
        }
        rtspUrl = mRealPlayURL!!.getUrl1()
        if (streamType == 2) {
            if (mRealPlayURL!!.getUrl2() != null && mRealPlayURL!!.getUrl2().length > 0) {
                rtspUrl = mRealPlayURL!!.getUrl2()
            }
        }
        return rtspUrl
    }
    /**
     * Minimum number of split parts needed for an address to have something after its separator.
     */
    private val CONSTANT_TWO_ELEMENT = 2
    /**
     * Stream type passed to getPlayUrl. With 1 the plain url1 is used; only 2 would pick url2.
     */
    private val mStreamType = 1
    /**
     * Created with the activity, on the main thread's looper, so posted messages are handled on
     * the main thread.
     */
    private val mMessageHandler = MyHandler()
    /**
     * Replaced on each login attempt. The surface callback, the stream messages, the audio tile
     * and stopHikPlatform act on the current instance.
     */
    private var mLiveControl: LiveControl? = null
    private val myLiveCallBack : MyLiveCallBack = MyLiveCallBack()
    /**
     * Starts true and is cleared only by the surface-destroyed callback, after stopRecord.
     */
    private var mIsRecord: Boolean = true
    /**
     * A single ServInfo serves the whole activity. The login receives it, and getPlayUrl, the PTZ
     * commands and the logout read its session id and server data.
     */
    private val servInfo:ServInfo = ServInfo()
    /**
     * Forwards every LiveControl code to the handler with what set to 0, the stream-message
     * branch.
     */
    private inner class MyLiveCallBack : LiveCallBack {

        override fun onMessageCallback(message: Int) {
            sendMessageCase(message,0)
        }

    }
    /**
     * 处理海康平台消息
     */
    @SuppressLint("HandlerLeak")
    private inner class MyHandler : Handler() {
        /**
         * The value of what picks the branch: 0 goes to handleHikPlatMsg and 1 to handleCustomMsg.
         * Any other value is dropped.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                // 码流回调信息处理
                handleHikPlatMsg(msg)
            }
            if (msg.what == 1) {
                // 自定义消息处理
                handleCustomMsg(msg)
            }
        }
    }
    /**
     * Stops the current stream, then logs out on a worker thread, using
     * Constant.HikPlatform.SERVER_ADDR and the session id from servInfo.
     */
    private fun stopHikPlatform() {
        if (mLiveControl != null) {
            mLiveControl!!.stop()
        }
        if (servInfo != null) {
            object : Thread() {
                override fun run() {
                    VMSNetSDK.getInstance().logout(Constant.HikPlatform.SERVER_ADDR,
                            servInfo.getSessionID(), "")
                }
            }.start()
        }
    }
    /**
     * 云台控制
     */
    private fun ptzHikPlatformControl(gestureId: Int) {
        // Logs the gesture id and forwards it. onControlItemTouchListener calls this on
        // ACTION_DOWN.
        Log.e(TAG, "ptzHikPlatformControl: gestureId-------------->" + gestureId)
        sendCtrlCmd(gestureId)
    }
    private fun sendCtrlCmd(gestureID: Int) {
        // The SDK and camera info exist once the video data has started the login; a touch before
        // that sends nothing.
        if (mVmsNetSDK == null || cameraInfoEx == null) return
        // Each touch starts its own thread, so the network call stays off the main thread.
        Thread(Runnable {
            val sessionId = servInfo.getSessionID()
            // The session and camera fields are filled by the login thread. A PTZ touch before
            // login finishes finds them empty.
            Log.i("dp", "ip:" + cameraInfoEx!!.getAcsIP() + ",port:" + cameraInfoEx!!.getAcsPort() + ",isPTZControl:")
            val ret = mVmsNetSDK!!.sendStartPTZCmd(cameraInfoEx!!.getAcsIP(),
                    cameraInfoEx!!.getAcsPort(), sessionId, mCameraID, gestureID, 5, 600,
                    cameraInfoEx!!.getCascadeFlag().toString())
            Log.i("dp", "sendStartPTZCmd ret:$ret")
        }).start()
    }
    private val PTZ_CONTROL = 4
    /**
     * The 18 icons of the control grid. Each icon's index is the position that
     * onControlItemTouchListener receives.
     */
    private val mPTZArray = arrayOf(R.drawable.img_ptz_left_up, R.drawable.img_ptz_up, R.drawable.img_ptz_right_up,
            R.drawable.img_ctrl_focusing_up, R.drawable.img_ctrl_focusing_down, R.drawable.img_ctrl_voice,
            R.drawable.img_ptz_left, R.drawable.img_ptz_auto, R.drawable.img_ptz_right,
            R.drawable.img_ctrl_highlight_up, R.drawable.img_ctrl_highlight_down, R.drawable.img_ctrl_sound,
            R.drawable.img_ptz_left_down, R.drawable.img_ptz_down, R.drawable.img_ptz_right_down,
            R.drawable.img_ctrl_aperture_up, R.drawable.img_ctrl_aperture_down, R.drawable.img_ctrl_capture)
    /**
     * Sends the stop command for whatever PTZ motion is running. It needs no gesture id, so every
     * motion tile shares it on ACTION_UP. It has the same guard as sendCtrlCmd.
     */
    private fun stopCloudCtrl() {
        if (mVmsNetSDK == null || cameraInfoEx == null) return
        Thread(Runnable {
            val sessionId = servInfo.getSessionID()
            val ret = mVmsNetSDK!!.sendStopPTZCmd(cameraInfoEx!!.getAcsIP(),
                    cameraInfoEx!!.getAcsPort(), sessionId, mCameraID,
                    cameraInfoEx!!.getCascadeFlag().toString())
            Log.i("dp", "stopPtzCmd sent,ret:$ret")
        }).start()
    }
    /**
     * Returns the Wi-Fi MAC address that WifiManager reports, for use in the login call, or an
     * empty string when it reports none.
     */
    @SuppressLint("HardwareIds")
    protected fun getMacAddr(): String {
        val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.getConnectionInfo()
        val macAddr = info.getMacAddress()
        return if (macAddr == null) "" else macAddr
    }
    /**
     * 处理海康平台码流消息
     */
    private fun handleHikPlatMsg(msg: Message) {
        // Codes not listed here are ignored. On MSG_RTSP_FAIL the stream is stopped.
        when (msg.arg1) {
            // The flags passed to addInfo are (show info, show progress). Stream start keeps the
            // spinner, failures show the message and hide the spinner, and play success hides
            // both.
            LiveControl.MSG_STREAM_START -> addInfo("启动取流成功", true,true)

            LiveControl.MSG_PLAYER_FAIL -> addInfo("开启播放库失败", true,false)

            LiveControl.MSG_PLAY_SUCCESS -> addInfo("播放成功", false,false)

            LiveControl.MSG_RTSP_FAIL -> {
                addInfo("RTSP链接失败", true,false)
                if (mLiveControl != null) {
                    mLiveControl!!.stop()
                }
            }
            else -> {
            }
        }
    }
    /**
     * 处理自定义消息
     */
    private fun handleCustomMsg(msg: Message) {
        Log.e("video", "handleCustomMsg: mag.arg1----------------->" + msg.arg1)
        // Uses the same flag scheme as the stream branch. The spinner stays for ready-to-play, SDK
        // init success and login success, and is hidden for failures and for preview success.
        when (msg.arg1) {
            MyCustomLive.HIK_SDK_INIT_FAIL -> addInfo("海康SDK初始化失败", true,false)

            MyCustomLive.NO_VIDEO_SCENE -> addInfo("该场景未配置视频", true,false)

            MyCustomLive.PREVIEW_SUCCESS -> addInfo("预览成功", false,false)

            MyCustomLive.READY_TO_PLAY -> addInfo("准备播放...", true,true)

            MyCustomLive.HIK_LOGIN_FAIL -> addInfo("海康视频登录失败", true,false)

            MyCustomLive.HIK_SDK_INIT_SUCCESS -> addInfo("海康SDK初始化成功", true,true)
            MyCustomLive.HIK_LOGIN_SUCCESS -> addInfo("海康视频登录成功", true,true)

            else -> {
            }
        }
    }
    /**
     * 云台控制事件响应
     */
    override fun onControlItemTouchListener(position: Int, view: View, motionEvent: MotionEvent): Boolean {
        // Maps grid positions to gesture ids: DOWN starts motion with the id and UP stops it,
        // while other actions do nothing. For example, position 1 sends 1, position 6 sends 3 and
        // position 8 sends 4. Positions 5 and 7 do nothing, 11 toggles audio, and 15 to 17 reach
        // the else branch and are only logged.
        Logger.d("$position-${motionEvent.action}")
        when (position) {
            0 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(11)
            }
            1 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(1)
            }
            2 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(12)
            }
            3 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(7)
            }
            4 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(8)
            }
            5 -> {
            }
            6 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(3)
            }
            7 -> {
            }
            8 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(4)
            }
            9 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(10)
            }
            10 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(9)
            }
            // Audio toggles on UP only, and only once a LiveControl exists. The tile's selected
            // state mirrors mIsAudioOpen, and a failed start leaves both off.
            11 -> if (motionEvent.action == MotionEvent.ACTION_UP) {
                if (mLiveControl != null) {
                    if (mIsAudioOpen) {
                        mLiveControl!!.stopAudio()
                        mIsAudioOpen = false

                        Toast.makeText(this, "关闭音频", Toast.LENGTH_SHORT).show()
                        view.isSelected = false
                    } else {
                        val ret = mLiveControl!!.startAudio()
                        if (!ret) {
                            mIsAudioOpen = false
                            view.isSelected = false
                            Toast.makeText(this, "开启音频失败",
                                    Toast.LENGTH_SHORT).show()
                        } else {
                            mIsAudioOpen = true
                            view.isSelected = true
                            Toast.makeText(this, "开启音频成功",
                                    Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            12 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(13)
            }
            13 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(2)
            }
            14 -> if (MotionEvent.ACTION_UP == motionEvent.action) {
                stopCloudCtrl()
            } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                ptzHikPlatformControl(14)
            }
            else -> Logger.d(String.format("position 为 %s 的元素不存在", position))
        }
        // The event is reported as not consumed for every position.
        return false
    }
    /**
     * 向量旋转动画
     */
    private fun animationIvClose() {
        // Turns the arrow back from 180° to 0° about its centre in 100 ms. fillAfter keeps the
        // final angle after the animation ends.
        val animation = RotateAnimation(180F, 0F,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.fillAfter =  true
        animation.duration = 100
        iv_expand.startAnimation(animation)
    }

    private fun animationIvOpen() {
        // The reverse of animationIvClose, from 0° to 180°, so the arrow's angle follows whether
        // the panel is open.
        val animation = RotateAnimation(0F, 180F,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.fillAfter =  true
        animation.duration = 100
        iv_expand.startAnimation(animation)
    }
    /**
     * 显示控制平台
     */
    private fun showPlat(v : View){
        // The panel is made visible first, so the height animation from 0 to hideHight is drawn.
        // At 3 px per dp, for example, it grows from 0 to 390 px.
        v.visibility = View.VISIBLE
        createDropAnimator(v, 0, hideHight).start()
    }
    /**
     * 隐藏控制平台
     */
    private fun hidePlat(v : View){
        // Shrinks the panel from hideHight to 0 and sets it GONE only when the animation ends.
        // onClick reads GONE as closed, so a tap during the collapse still counts as open and
        // starts another collapse.
        val animator = createDropAnimator(v, hideHight, 0)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                v.visibility = View.GONE

            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animator.start()
    }
    private fun createDropAnimator(v: View, start: Int, end: Int):ValueAnimator{
        // Each frame writes the animated value into the view's layout height and reassigns the
        // params, so the new height is laid out. No duration is set, so the ValueAnimator default
        // applies.
        val animator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener{
            val value = it.animatedValue as Int
            val layoutParams = v.layoutParams
            layoutParams.height=value
            v.layoutParams = layoutParams
        }
        return animator
    }

    /**
     * The spinner is set INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private fun addInfo(msg:String,showInfo:Boolean, showProgress:Boolean){
        // Text is appended only while the info view is visible; hidden views skip the line. The
        // showInfo flag then sets visibility for later messages.
        if (tv_info.visibility != View.GONE){
            tv_info.append("\n$msg")
        }
        if (showInfo){
            tv_info.visibility = View.VISIBLE
        }else{
            tv_info.visibility = View.GONE
        }
        rl_pb.visibility = if (showProgress) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Back first reopens a closed header pager and stays on the screen. Only a back press with the
     * pager already open finishes the activity.
     */
    override fun onBackPressed() {
        if (mPagerBehavior != null) {
            if (mPagerBehavior!!.isClosed){
                mPagerBehavior!!.openPager()
                return
            }
        }
        finish()
    }
    /**
     * Clears the status text and requests video data for the scene each time the activity resumes,
     * so every return to the screen repeats the request.
     */
    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume" )
        tv_info.text = ""
        mPresenter.requestVideoData("nxt",mScene.sceneCode)
    }
    /**
     * Serves the fragments built in initView. The page count comes from mFragments and the titles
     * from mTabList, so the two lists must stay the same length.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabList[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        /**
         * The body is empty and super is not called, so a fragment that scrolls out of range is
         * never detached and its page state survives swipes.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // 不销毁已创建的页面
        }
    }
}
