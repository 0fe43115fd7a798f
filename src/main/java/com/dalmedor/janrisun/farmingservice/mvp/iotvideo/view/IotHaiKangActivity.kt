/*
 * Shows a farming scene's live camera feed next to swipeable data-gathering and device-control
 * tabs, and lets the user steer the camera from a touch grid. initData reads the scene, and
 * initView builds the control grid, the video frame and the tabs. Each onResume asks the presenter
 * for video data, which arrives in go2video. That starts a background login, a camera and device
 * lookup, RTSP URL building and finally LiveControl playback. Status codes from every stage, from
 * any thread, go through sendMessageCase into MyHandler on the main thread and appear in tv_info.
 * PTZ commands are sent only after the login path has set mVmsNetSDK and cameraInfoEx.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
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
 * Screen for one scene's video plus its gather/control pages; it is the presenter's view, the PTZ
 * grid's touch listener, the expand button's click listener and the header behavior's pager
 * listener.
 */
@SuppressLint("Registered")
class IotHaiKangActivity : BaseActivity(),
        IotVideoContract.View,
        VideoControlAdapter.OnControlItemTouchListener,
        View.OnClickListener,
        UcNewsHeaderPagerBehavior.OnPagerStateListener {

    private val TAG = "IotHaiKangActivity"

    /**
     * Created lazily, attached in initView, then asked for video data in every onResume.
     */
    private val mPresenter: IotVideoPresenter by lazy { IotVideoPresenter() }

    /**
     * Taken from the header view's CoordinatorLayout params in initView; onBackPressed uses its
     * open/closed state.
     */
    private var mPagerBehavior: UcNewsHeaderPagerBehavior? = null
    /**是否是第一次进入*/
    protected var isFirst = true

    /**
     * Full expanded height in pixels of the collapsible ll_hide panel, which animates between 0
     * and this value; set to 130dp in initView.
     */
    private var hideHight = 0

    private lateinit var vp: ViewPager

    /**
     * Index 0 titles the gather tab and index 1 the control tab; initView copies only the ones
     * whose device field is set.
     */
    private val mTitles = arrayOf("采集", "控制")

    /**
     * Parallel to mFragments: the entry at the same index is that fragment's tab title, so both
     * lists must always be added to together.
     */
    private val mTabList = ArrayList<String>()

    private val mFragments = ArrayList<Fragment>()

    /**
     * Eighteen grid icons in row order; a cell's index is the position passed to
     * onControlItemTouchListener, so reordering this array changes which command each cell sends.
     */
    private val mPTZArray = arrayOf(
            R.drawable.img_ptz_left_up, R.drawable.img_ptz_up, R.drawable.img_ptz_right_up,
            R.drawable.img_ctrl_focusing_up, R.drawable.img_ctrl_focusing_down, R.drawable.img_ctrl_voice,
            R.drawable.img_ptz_left, R.drawable.img_ptz_auto, R.drawable.img_ptz_right,
            R.drawable.img_ctrl_highlight_up, R.drawable.img_ctrl_highlight_down, R.drawable.img_ctrl_sound,
            R.drawable.img_ptz_left_down, R.drawable.img_ptz_down, R.drawable.img_ptz_right_down,
            R.drawable.img_ctrl_aperture_up, R.drawable.img_ctrl_aperture_down, R.drawable.img_ctrl_capture)

    override fun layoutId(): Int {

        return R.layout.activity_iot_hk
    }

    /**
     * arg1 carries the status code and what picks the branch in MyHandler (0 for LiveControl
     * codes, 1 for this screen's own codes), so worker threads can report status safely to the
     * main thread.
     */
    private fun sendMessageCase(arg: Int, type: Int) {
        val message = Message.obtain()
        message.arg1 = arg
        message.what = type
        mMessageHandler.sendMessage(message)

    }

    override fun initData() {
        // lateinit scene; initView and onResume both read it, so it must be set before they run.
        mScene = intent.getParcelableExtra(Constant.IOT.SCENE)
        toolbar_title.text = mScene.sceneName
    }

    override fun initView() {

        mPresenter.attachView(this)

        toolbar.setNavigationOnClickListener { finish() }


        // The header must carry a UcNewsHeaderPagerBehavior in its layout params; any other
        // behavior makes this cast throw.
        val behavior = (id_uc_news_header_pager.layoutParams as CoordinatorLayout.LayoutParams).behavior
        mPagerBehavior = behavior as UcNewsHeaderPagerBehavior?
        mPagerBehavior!!.setPagerStateListener(this)

        // The grid, panel height and video frame are set up only while isFirst is still true;
        // start() clears it.
        if (isFirst) {
            ptzGrid.adapter = VideoControlAdapter(mPTZArray.toList() as ArrayList<Int>, this)
            // For example, at a density of 3 this gives 390 px as the panel's open height.
            hideHight = RxImageTool.dp2px(130f)
            initVideoFrame()
        }

        if (!TextUtils.isEmpty(mScene.videodevice)) {

        }
        // Only device kinds the scene configures get a tab. For example, a scene with only
        // gatherdevice set yields one fragment and one title.
        if (!TextUtils.isEmpty(mScene.gatherdevice)) {
            mFragments.add(IotGatherFragment.getInstance(mTitles[0], mScene.gatherdevice))
            mTabList.add(mTitles[0])
        }
        if (!TextUtils.isEmpty(mScene.controldevice)) {
            mFragments.add(IotControlFragment.getInstance(mTitles[1], mScene.controldevice))
            mTabList.add(mTitles[1])
        }
        decorView = window.decorView
        vp = ViewFindUtils.find(decorView, R.id.viewPager)
        mAdapter = MyPagerAdapter(supportFragmentManager)
        vp.setAdapter(mAdapter)
        slidingTabLayout.setViewPager(vp)
        // With fewer than two tabs, as in the one-tab example, the tab strip is hidden and the
        // single page fills the pager.
        if (mTabList.size < 2) {
            slidingTabLayout.visibility = View.GONE
        }
        iv_expand.setOnClickListener(this)

    }

    private fun initVideoFrame() {
        // Gives the video frame a 4:3 shape from the screen width using integer math; for example,
        // 1080 px wide gives 810 px high.
        val flVideoHeight = RxDeviceTool.getScreenWidth(this) * 3 / 4
        val flvideoLp = fl_video.layoutParams
        flvideoLp.height = flVideoHeight
        fl_video.layoutParams = flvideoLp

    }

    /**
     * Runs its body once: after the first call isFirst is false, which also keeps initView from
     * rebuilding the grid later.
     */
    override fun start() {
        if (!isFirst) return
        isFirst = false
    }


    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onPagerOpened() {
    }

    override fun onPagerClosed() {
    }

    /**
     * Only iv_expand is registered here; any other id shows an error toast.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_expand -> {

                // GONE means collapsed, because hidePlat sets GONE only when its animation ends;
                // so each click flips the panel and rotates the arrow to match.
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

    /**=========================海康========================*/
    private var mRealPlayURL: RealPlayURL? = null

    /**
     * RTSP client singleton; getPlayUrl uses it to turn LiveInfo into URLs.
     */
    private var mRtspHandle: RtspClient? = null

    /**
     * Result of getCameraInfoEx; playback starts only when this is true.
     */
    private var getCameraDetailInfoResult: Boolean = false
    private var getDeviceInfoResult: Boolean = false

    /**
     * Camera id taken from the video bean's channel string; used for the camera lookup and every
     * PTZ command.
     */
    private var mCameraID: String? = null

    /**
     * Made again on each loginHikPlatform call; its callback feeds MyHandler and its state decides
     * whether startLive runs.
     */
    private var mLiveControl: LiveControl? = null

    /**
     * Filled by getCameraInfoEx with the device id, network ids, cascade flag and PTZ host/port
     * read later.
     */
    private var cameraInfoEx: CameraInfoEx? = null

    private var cameraInfo: CameraInfo? = null

    private var deviceInfo: DeviceInfo? = null

    private var mVmsNetSDK: VMSNetSDK? = null

    private var mUserCap: List<Int>? = null

    private var mToken: String? = null

    private var channelNoTemp: String? = null

    private val PTZ_CONTROL = 4

    /**
     * 音频是否开启，默认关闭
     */
    private var mIsAudioOpen = false
    /**
     * Starts true, so the first surfaceDestroyed also calls stopRecord before clearing it.
     */
    private var mIsRecord = true

    /**
     * 用来记录拉流码率值
     */
    private var mStreamRate: Long = 0


    /**
     * One shared instance; login fills it, and later it supplies the session id, token mode,
     * stream server and network ids.
     */
    private val servInfo = ServInfo()

    /**
     * 该值用于传递到获取播放串中
     */
    private val mStreamType = 1

    private var mDeviceID: String = ""

    /**
     * Device login taken from deviceInfo after the lookup and passed to setLiveParams.
     */
    private var mName: String? = null
    private var mPassword: String? = null


    /**
     * Sends every LiveControl callback code to the main thread with what = 0.
     */
    private inner class MyLiveCallBack : LiveCallBack {
        override fun onMessageCallback(message: Int) {
            sendMessageCase(message, 0)
        }
    }


    /**
     * Created while the activity is built on the main thread, so its messages are handled there.
     */
    private val mMessageHandler = MyHandler()
    private val myLiveCallBack = MyLiveCallBack()

    @SuppressLint("HandlerLeak")
    private inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            // what 0 carries LiveControl codes and what 1 carries this screen's own MyCustomLive
            // codes; other values are dropped.
            if (msg.what == 0) {
                handleHikPlatMsg(msg)
            }
            if (msg.what == 1){
                handleCustomMsg(msg)
            }
        }
    }

    /**
     * Serves the fragments and titles that initView built; the counts stay equal because both
     * lists grow together.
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
         * Left empty without calling super, so a page that scrolls away is never detached and all
         * fragments stay alive.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }
    }

    private lateinit var mScene: SceneParcelable

    private var mAdapter: MyPagerAdapter? = null
    private lateinit var decorView: View



    /**
     * Presenter callback with the scene's video config. The channel must parse as an Int: "3"
     * gives 3, while "cam3" throws and reports ERROR_VIDEO_CHANNNEL with what = 1, and playback is
     * not started.
     */
    override fun go2video(videoBean: VideoBean) {
        try {
            channel = videoBean.channel.toInt()
        }catch (e: Exception){
            this.sendMessageCase(MyCustomLive.ERROR_VIDEO_CHANNNEL,1)
            return
        }
        startVideo(videoBean)
    }

    private var channel = 0

    /**
     * Shows the play surface and loading state, then logs in. porttcp appears only in the log; the
     * login address uses the fixed port written below.
     */
    private fun startVideo(deviceVideo: VideoBean) {
        Log.e(TAG, "startVideo: ========================videoInfo========================")

        Log.e(TAG, "adr" +deviceVideo.address +"\n" +
                "port"+deviceVideo.porttcp +"\n"+
                "provider"+ deviceVideo.providercode+"\n"+
                "user"+deviceVideo.username+"\n"+
                "cha"+deviceVideo.channel)
        Log.e(TAG, "startVideo: ========================videoInfo========================")
        initSurface()

        /**login**/
        loginHikPlatform(
                "http://"+deviceVideo.address+":"+666,
                deviceVideo.username,
                deviceVideo.password,
                getMacAddr(),
                deviceVideo.channel, servInfo
        )
    }

    private fun initSurface() {
        view_PlayWindow.visibility = View.GONE
        view_PlayWindow.visibility = View.VISIBLE
        if (progress_bar.visibility != View.VISIBLE) {
            //如果进度条没有显示(可见),让进度条显示(可见)
            progress_bar.visibility = View.VISIBLE
        }
    }

    /**
     * Builds fresh playback objects and then logs in off the main thread, because login and
     * lookups are blocking network calls. If either SDK singleton is null, it returns without
     * posting any status message. On success the same worker thread goes straight on to
     * getCameraDetailInfo.
     */
    private fun loginHikPlatform(servAddr: String,
                                 username: String, password: String,
                                 macAddress: String, cameraId: String, servInfo: ServInfo) {
        mRealPlayURL = RealPlayURL()
        mLiveControl = LiveControl()

        mLiveControl!!.setLiveCallBack(myLiveCallBack)

        cameraInfo = CameraInfo()
        cameraInfo!!.id = cameraId
        mCameraID = cameraInfo!!.id
        cameraInfoEx = CameraInfoEx()

        cameraInfoEx!!.id = mCameraID

        mVmsNetSDK = VMSNetSDK.getInstance()

        if (null == mVmsNetSDK) {
            //SDK初始化失败
            return
        }

        mRtspHandle = RtspClient.getInstance()

        if (null == mRtspHandle) {
            //RtspHandle初始化失败
            return
        }

        view_PlayWindow.holder.addCallback(object : SurfaceHolder.Callback{
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

            }

            // When the surface goes away, recording (if flagged) and the live stream are stopped,
            // so nothing keeps drawing to a dead surface.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (null != mLiveControl) {
                    if(mIsRecord){
                        mLiveControl!!.stopRecord()
                        mIsRecord = false
                    }
                    mLiveControl!!.stop()
                }
            }

            override fun surfaceCreated(holder: SurfaceHolder) {

            }
        })

        //登录
        Thread(Runnable {
            val serverAddress: String? = checkAddressFormat(servAddr)
            val domainAddress = clearDomainAddress(serverAddress)
            val loginResult = VMSNetSDK.getInstance().login(
                    serverAddress, username, password, macAddress,
                    servInfo, domainAddress
            )
            Log.e("TAG","mac="+macAddress)
            if (loginResult) {
                // The session id from the filled ServInfo is required by every later SDK call.
                val sessionid = servInfo.sessionID
                getCameraDetailInfo(servAddr, sessionid)
            } else {
                sendMessageCase(MyCustomLive.HIK_LOGIN_FAIL, 1)
            }
        }).start()
    }

    private fun getCameraDetailInfo(serAddr: String, sessionid: String) {
        // Runs on the login worker thread. It first fills cameraInfoEx by camera id, then uses the
        // device id found there to fill deviceInfo, and falls back to built-in device credentials
        // when the lookup fails or returns blank ones.
        getCameraDetailInfoResult = this.mVmsNetSDK!!.getCameraInfoEx(serAddr, sessionid, mCameraID, cameraInfoEx)
        Log.i("dp", "result is :" + getCameraDetailInfoResult)
        mDeviceID = cameraInfoEx!!.getDeviceId()
        Log.i("dp", "mDeviceID is :$mDeviceID")
        deviceInfo = DeviceInfo()
        getDeviceInfoResult = this.mVmsNetSDK!!.getDeviceInfo(serAddr, sessionid, mDeviceID, deviceInfo)
        val hasLogin = getDeviceInfoResult && null != deviceInfo && !TextUtils.isEmpty(deviceInfo!!.getLoginName()) && !TextUtils.isEmpty(deviceInfo!!.getLoginPsw())
        if (!hasLogin) {
            deviceInfo!!.setLoginName("admin")
            deviceInfo!!.setLoginPsw("12345")
        }
        mName = deviceInfo!!.getLoginName()
        mPassword = deviceInfo!!.getLoginPsw()

        Log.i("dp", "ret is :" + getDeviceInfoResult + "----------------" + deviceInfo!!.getDeviceName() + "--------"

                + "deviceLoginName is " + mName + "---"

                + "deviceID is " + mDeviceID)

        // Playback starts only if the camera lookup succeeded; a failed device lookup alone does
        // not block it. A stream already playing is stopped first, and startLive is called only
        // while the state is LIVE_INIT.
        if (getCameraDetailInfoResult) {
            mLiveControl!!.setLiveParams(getPlayUrl(mStreamType), mName, mPassword)
            if (mLiveControl!!.LIVE_PLAY == mLiveControl!!.liveState) {
                mLiveControl!!.stop()
            }
            if (mLiveControl!!.LIVE_INIT == mLiveControl!!.liveState) {
                mLiveControl!!.startLive(view_PlayWindow)
            }
        }
    }


    private fun clearDomainAddress(domainAddress: String?): String? {
        var domainAddress = domainAddress
        if (TextUtils.isEmpty(domainAddress)) {
            return null
        }
        if (domainAddress!!.contains("http://") || domainAddress.contains("https://")) {
            val array = domainAddress.split("//".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (array.size >= 2) {
                domainAddress = array[1]
            }
        }
        if (domainAddress.contains(":")) {
            domainAddress = domainAddress.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            return domainAddress
        } else if (!domainAddress.contains(":") && domainAddress.contains("/")) {
            domainAddress = domainAddress.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            return domainAddress
        }

        return domainAddress
    }
    fun checkAddressFormat(mCurrentAddress: String): String? {

        if (TextUtils.isEmpty(mCurrentAddress)) {
            return null
        }

        val sb = StringBuffer()
        var ip: String?
        var address = mCurrentAddress
        if (address.contains("http://") || address.contains("https://")) {
            val array = address.split("//".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            sb.append(array[0]).append("//")
            if (array.size >= 2) {
                address = array[1]
            }
        }
        if (address.contains(":")) {
            val array = address.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            ip = inetAddress(array[0].toLowerCase())
            if (array.size >= 2) {
                ip = ip + ":" + array[1]
            }
            sb.append(ip!!)
            return sb.toString()
        } else if (!address.contains(":") && address.contains("/")) {
            val array = address.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            ip = inetAddress(array[0].toLowerCase())
            if (array.size >= 2) {
                ip = ip!! + address.substring(array[0].length)
            }
            sb.append(ip!!)
            return sb.toString()
        } else {
            ip = inetAddress(address.toLowerCase())
            sb.append(ip!!)
            return sb.toString()
        }
    }

    /**
     * Does a blocking DNS lookup, so it is called only from the login worker thread. An empty host
     * gives null and an unknown host gives an empty string.
     */
    fun inetAddress(host:String):String?{
        if (TextUtils.isEmpty(host)){
            return null
        }

        return try {
            InetAddress.getByName(host).hostAddress
        }catch (e:UnknownHostException){
            e.printStackTrace()
            ""
        }
    }

    /**
     * Builds the RTSP URL from the stream server and ids in servInfo and cameraInfoEx. A token is
     * fetched and attached only in token-verify mode, and the log masks it as "***".
     */
    private fun getPlayUrl(streamType: Int): String? {
        if (null == mRealPlayURL) {
            return null
        }
        if (servInfo.isTokenVerify) {
            mToken = mVmsNetSDK!!.getPlayToken(servInfo.sessionID)
            Log.i("dp", "mToken is :" + (if (TextUtils.isEmpty(mToken)) "" else "***"))
        }

        Log.d("dp", "generateLiveUrl MagStreamSerAddr:" + servInfo.getMagServer().getMagStreamSerAddr())
        Log.d("dp", "generateLiveUrl MagStreamSerPort:" + servInfo.getMagServer().magStreamSerPort)
        Log.d("dp", "generateLiveUrl cameraId:" + cameraInfoEx!!.getId())
        Log.d("dp", "generateLiveUrl streamType:" + streamType)
        Log.d("dp", "generateLiveUrl appNetId:" + servInfo.getAppNetId())
        Log.d("dp", "generateLiveUrl deviceNetID:" + cameraInfoEx!!.getDeviceNetId())
        Log.d("dp", "generateLiveUrl userAuthority:" + servInfo.getUserAuthority())
        Log.d("dp", "generateLiveUrl cascadeFlag:" + cameraInfoEx!!.getCascadeFlag())
        Log.d("dp", "generateLiveUrl internet:" + servInfo.isInternet())
        val liveInfo = LiveInfo()
        liveInfo.setMagIp(servInfo.getMagServer().magStreamSerAddr)
        liveInfo.setMagPort(servInfo.getMagServer().magStreamSerPort)
        liveInfo.setCameraIndexCode(cameraInfoEx!!.getId())
        if (servInfo.isTokenVerify) {
            liveInfo.setToken(mToken)
        } else {
            liveInfo.setToken(null)
        }
        liveInfo.setStreamType(streamType)
        liveInfo.setMcuNetID(servInfo.getAppNetId())
        liveInfo.setDeviceNetID(cameraInfoEx!!.getDeviceNetId())
        liveInfo.setiPriority(servInfo.getUserAuthority())
        liveInfo.setCascadeFlag(cameraInfoEx!!.getCascadeFlag())
        if (null != deviceInfo) {
            if (cameraInfoEx!!.getCascadeFlag() == 1) {
                deviceInfo!!.setLoginName("admin")
                deviceInfo!!.setLoginPsw("12345")
            }
        }
        // Internet mode yields two URLs, url1 plain and url2 transcoded. LAN mode yields only
        // url1, with url2 set to empty.
        if (servInfo.isInternet) {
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
        Log.d("dp", "url1:" + mRealPlayURL!!.getUrl1())
        Log.d("dp", "url2:" + mRealPlayURL!!.getUrl2())
        // An empty url1 means the stream cannot start: the user sees a toast on the UI thread and
        // null is returned.
        if (TextUtils.isEmpty(mRealPlayURL!!.getUrl1())) {
            // 此方法在登录线程中调用，Toast 需在主线程显示
            runOnUiThread {
                Toast.makeText(this@IotHaiKangActivity, "获取播放地址失败，请返回重试", Toast.LENGTH_SHORT).show()
            }
            return null
        }
        var rtspUrl = mRealPlayURL!!.getUrl1()
        // Type 2 switches to url2 only when it is non-empty; otherwise url1 is kept.
        if (streamType == 2) {
            if (mRealPlayURL!!.getUrl2() != null && mRealPlayURL!!.getUrl2().length > 0) {
                rtspUrl = mRealPlayURL!!.getUrl2()
            }
        }
        Log.i("dp", "mRTSPUrl$rtspUrl")
        return rtspUrl
    }

    private fun stopHikPlatform() {
        if (null != mLiveControl) {
            mLiveControl!!.stop()
        }
        if (null != servInfo) {
            object : Thread() {
                override fun run() {
                    VMSNetSDK.getInstance().logout(
                            Constant.HikPlatform.SERVER_ADDR,
                            servInfo.sessionID, ""
                    )
                }
            }.start()
        }
    }

    private fun ptzHikPlatformControl(gestureId: Int) {
        Log.e(TAG, "ptzHikPlatformControl: gestureId-------------->$gestureId")
        sendCtrlCmd(gestureId)
    }

    /**
     * Sends a PTZ start command on a worker thread using the camera's access host and port. It
     * does nothing until the login path has created the SDK and camera info. The camera keeps
     * moving until stopCloudCtrl sends the matching stop.
     */
    private fun sendCtrlCmd(gestureId: Int) {
        // The SDK and camera info exist once the video data has started the login.
        if (mVmsNetSDK == null || cameraInfoEx == null) return
        Thread(Runnable {
            val sessionId = servInfo.sessionID
            Log.i("dp", "ip:" + cameraInfoEx!!.getAcsIP() + ",port:" + cameraInfoEx!!.getAcsPort() + ",isPTZControl:")
            val ret = mVmsNetSDK!!.sendStartPTZCmd(
                    cameraInfoEx!!.getAcsIP(),
                    cameraInfoEx!!.getAcsPort(),
                    sessionId,
                    mCameraID,
                    gestureId,
                    5,
                    600,
                    cameraInfoEx!!.getCascadeFlag().toString()
            )
            Log.i("dp", "sendStartPTZCmd ret:$ret")
        }).start()
    }

    /**
     * Stop counterpart to sendCtrlCmd, with the same guard and the same host, port, session and
     * camera arguments.
     */
    private fun stopCloudCtrl() {
        if (mVmsNetSDK == null || cameraInfoEx == null) return
        Thread(Runnable {
            val sessionid = servInfo.sessionID
            val result = mVmsNetSDK!!.sendStopPTZCmd(
                    cameraInfoEx!!.getAcsIP(),
                    cameraInfoEx!!.getAcsPort(), sessionid, mCameraID,
                    cameraInfoEx!!.getCascadeFlag().toString()
            )
            Log.i("dp", "stopPtzCmd sent,ret:$result")
        }).start()
    }



    /**
     * 获取本设备的mac
     */
    @SuppressLint("HardwareIds")
    protected fun getMacAddr(): String {
        // Wi-Fi MAC passed to login; an empty string is returned when the system gives null.
        var macAddress: String? = null
        val wifiMgr = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiMgr.connectionInfo
        macAddress = wifiInfo.macAddress
        if (null == macAddress) {
            return ""
        }
        return macAddress
    }

    private fun handleHikPlatMsg(msg: Message) {
        // Maps LiveControl codes to status lines. An RTSP failure also stops the stream, and any
        // code not listed is ignored.
        when (msg.arg1) {
            LiveControl.MSG_RTSP_FAIL -> {
                addInfo("RTSP链接失败",true,false)
                if (null != mLiveControl) {
                    mLiveControl!!.stop()
                }
            }
            LiveControl.MSG_PLAYER_FAIL -> {
                addInfo("开启播放库失败",true,false)
            }
            LiveControl.MSG_PLAY_SUCCESS -> {
                addInfo("播放成功",false,false)
            }

            LiveControl.MSG_STREAM_START -> {
                addInfo("启动取流成功",true,true)
            }

            else -> {
            }
        }
    }

    /**
     * 处理自定义接口返回过来的消息
     */
    private fun handleCustomMsg(msg: Message) {
        // Reports login, SDK and scene status codes posted with what = 1; codes not listed are
        // ignored.
        Log.e("video", "handleCustomMsg: mag.arg1----------------->"+msg.arg1 )
        when (msg.arg1) {
            MyCustomLive.PREVIEW_SUCCESS -> {
                addInfo("预览成功",false,false)
            }

            MyCustomLive.HIK_SDK_INIT_SUCCESS -> {
                addInfo("海康SDK初始化成功",true,true)
            }

            MyCustomLive.HIK_LOGIN_SUCCESS -> {
                addInfo("海康视频登录成功",true,true)
            }
            MyCustomLive.HIK_LOGIN_FAIL -> {
                addInfo("海康视频登录失败",true,false)
            }
            MyCustomLive.HIK_SDK_INIT_FAIL -> {
                addInfo("海康SDK初始化失败",true,false)
            }
            MyCustomLive.NO_VIDEO_SCENE -> {
                addInfo("该场景未配置视频",true,false)
            }
            MyCustomLive.READY_TO_PLAY -> {
                addInfo("准备播放...",true,true)
            }else -> {}
        }
    }

    /**
     * 云台控制按钮的触摸事件
     */
    override fun onControlItemTouchListener(position: Int, view: View, motionEvent: MotionEvent): Boolean {

        // Movement cells send a start command on ACTION_DOWN and a stop on ACTION_UP, and other
        // actions such as MOVE are ignored. Positions 5 and 7 do nothing, and positions past 14
        // are only logged.
        Logger.d("${position}-${motionEvent.action}")

        // 按下时发送云台命令，抬起时停止
        when(position){
            0 ->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(11)
                }
            }
            1 ->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(1)
                }
            }
            2->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(12)
                }
            }
            3->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(7)
                }
            }
            4->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(8)
                }
            }
            5->{}
            6->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(3)
                }
            }
            7->{}
            8->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(4)
                }
            }
            9->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(10)
                }
            }
            10->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(9)
                }
            }
            11->{
                // The audio cell toggles on release only. The selected state and mIsAudioOpen
                // change only when stopAudio is called or startAudio returns true, so a failed
                // start leaves both off.
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    if (mLiveControl != null) {
                        if (mIsAudioOpen) {
                            mLiveControl!!.stopAudio()
                            mIsAudioOpen = false
                            Toast.makeText(this@IotHaiKangActivity, "关闭音频", Toast.LENGTH_SHORT).show()
                            view.isSelected = false
                        } else {
                            if (!mLiveControl!!.startAudio()) {
                                mIsAudioOpen = false
                                view.isSelected = false
                                Toast.makeText(this@IotHaiKangActivity, "开启音频失败", Toast.LENGTH_SHORT).show()
                            } else {
                                mIsAudioOpen = true
                                view.isSelected = true
                                Toast.makeText(this@IotHaiKangActivity, "开启音频成功", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
            12->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(13)
                }
            }
            13->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(2)
                }
            }
            14->{
                if(MotionEvent.ACTION_UP == motionEvent.action){
                    stopCloudCtrl()
                }else if(motionEvent.action == MotionEvent.ACTION_DOWN){
                    ptzHikPlatformControl(14)
                }
            }
            else -> {
                val info = String.format("position 为 %s 的元素不存在",position)
                Logger.d(info)
            }


        }
        return false
    }



    /**
     * Rotates the arrow back from 180 to 0 degrees around its centre in 100 ms; fillAfter keeps
     * the final angle after the animation ends.
     */
    private fun animationIvClose() {
        val rotateAnimation = RotateAnimation(
                180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.fillAfter = true
        rotateAnimation.duration = 100
        iv_expand.startAnimation(rotateAnimation)
    }

    private fun animationIvOpen() {
        val rotateAnimation = RotateAnimation(
                0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.fillAfter = true
        rotateAnimation.duration = 100
        iv_expand.startAnimation(rotateAnimation)
    }

    /**
     * The panel is made visible before its height grows from 0 to hideHight, so the growth can be
     * seen.
     */
    private fun showPlat(v: View) {
        v.visibility = View.VISIBLE
        val dropAnimator = createDropAnimator(v, 0, hideHight)
        dropAnimator.start()
    }

    private fun hidePlat(v: View) {
        // Shrinks the panel to 0 and only then sets GONE, which is the state onClick reads as
        // collapsed.
        val dropAnimator = createDropAnimator(v, hideHight, 0)
        dropAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                v.visibility = View.GONE
            }
        })
        dropAnimator.start()
    }

    /**
     * On every frame it writes the animated value into the view's height, for example stepping
     * from 0 up to 390 px.
     */
    private fun createDropAnimator(v: View, start: Int, end: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = v.layoutParams
            layoutParams.height = value
            v.layoutParams = layoutParams
        }
        return animator
    }

    /**
     * A message is appended only if tv_info was not GONE before this call, so a line that hides
     * the box is not kept and the next shown message starts from the old text. INVISIBLE on rl_pb
     * keeps its layout space.
     */
    private fun addInfo(msg: String, showInfo: Boolean, showProgress: Boolean) {
        if (tv_info.visibility != View.GONE) {
            tv_info.append("\n$msg")
        }
        if (showInfo) {
            tv_info.visibility = View.VISIBLE
        } else {
            tv_info.visibility = View.GONE
        }
        rl_pb.visibility = if (showProgress) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Back first reopens the header pager when it is closed; only a back press while it is open
     * leaves the screen.
     */
    override fun onBackPressed() {
        if (null != mPagerBehavior) {
            if (mPagerBehavior!!.isClosed) {
                mPagerBehavior!!.openPager()
            } else {
                finish()
            }
        } else
            finish()
    }


    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume" )
        // Clears the status log and asks for video data again on every resume, so returning to the
        // screen runs the whole login and playback sequence again.
        tv_info.text = ""
        mPresenter.requestVideoData("nxt",mScene.sceneCode)
    }

}
