/*
 * Shows one scene's video together with tabs for its data-gathering and control devices. initData
 * reads the SceneParcelable from the intent, and initView then uses it. initView attaches the
 * presenter, hooks the collapsible header behavior, builds matching fragment and title lists from
 * whichever device fields are non-empty, and binds them to the ViewPager and SlidingTabLayout.
 * Each onResume asks the presenter for video data; the presenter answers through go2video, which
 * stores the VideoBean and picks the player by provider code. onStop stops stream playback when a
 * stream provider was chosen.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view

import android.annotation.SuppressLint
import android.os.Parcelable
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.parcelable.SceneParcelable
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.view.IotControlFragment
import com.dalmedor.janrisun.farmingservice.mvp.iotgather.view.IotGatherFragment
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.model.bean.VideoBean
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.presenter.IotVideoContract
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.presenter.IotVideoPresenter
import com.dalmedor.janrisun.farmingservice.utils.ViewFindUtils
import com.dalmedor.janrisun.farmingservice.widget.behavior.uc.UcNewsHeaderPagerBehavior
import com.dalmedor.risingsun.base.BaseActivity
import com.flyco.tablayout.SlidingTabLayout

import kotlinx.android.synthetic.main.activity_iot_other_video.*

import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * 一类视频设备:其他类型,采集控制
 * 视频播放
 * 采集
 * 控制
 */
@SuppressLint("Registered")
class IotOtherVideoActivity : BaseActivity(), IotVideoContract.View, View.OnClickListener,
        UcNewsHeaderPagerBehavior.OnPagerStateListener{

    private val TAG = "IotOtherVideoActivity"
    /**
     * Created lazily on first use, which is the attachView call in initView.
     */
    private val mPresenter:IotVideoPresenter by lazy { IotVideoPresenter() }

    protected var isFirst: Boolean = true
    override fun layoutId(): Int {
        return R.layout.activity_iot_other_video
    }

    private lateinit var mScene: SceneParcelable

    override fun initData() {
        // The cast to a non-null type throws if the extra is missing or of another type, so the
        // screen needs a SceneParcelable under Constant.IOT.SCENE.
        mScene = intent.getParcelableExtra<Parcelable>(Constant.IOT.SCENE) as SceneParcelable
        val title = findViewById<TextView>(R.id.toolbar_title)
        title.text = "其他视频设备"
    }

    private val mTitles = arrayOf("采集", "控制")
    /**
     *用来显示tab的标题
     */
    private val mTabList = ArrayList<String>()
    /**
     * 要显示的Fragment列表
     */
    private val mFragments = ArrayList<Fragment>()
    /**
     * 屏幕
     */
    private lateinit var decorView:View
    /**
     * 滑动视图
     */
    private lateinit var vp : ViewPager
    /**
     * ViewPager适配器
     */
    private lateinit var mAdapter : MyPagerAdapter

    private var mPagerBehavior: UcNewsHeaderPagerBehavior? = null
    override fun initView() {
        mPresenter.attachView(this)
        val topBar = findViewById<Toolbar>(R.id.toolbar)
        topBar.setNavigationOnClickListener {
            finish()
        }

        val view = findViewById<View>(R.id.id_uc_news_header_pager)
        val params = view.layoutParams as CoordinatorLayout.LayoutParams
        // This cast requires the header view's layout params to carry a UcNewsHeaderPagerBehavior;
        // its open and close events reach onPagerOpened and onPagerClosed.
        mPagerBehavior = params.behavior as UcNewsHeaderPagerBehavior
        mPagerBehavior!!.setPagerStateListener(this)

        //根据场景初始化显示设备
        if (!TextUtils.isEmpty(mScene.videodevice)) {
            //视频设备
        }
        // Fragments and titles are appended in pairs in a fixed order, so index i of mFragments
        // always matches index i of mTabList. For example, if only controldevice is set, there is
        // a single tab, "控制", at position 0.
        if (!TextUtils.isEmpty(mScene.gatherdevice)) {
            //初始化数据采集Fragment
            mFragments.add(IotGatherFragment.getInstance(mTitles[0], mScene.gatherdevice))
            mTabList.add(mTitles[0])
        }
        if (!TextUtils.isEmpty(mScene.controldevice)) {
            //初始化控制Fragment
            mFragments.add(IotControlFragment.getInstance(mTitles[1], mScene.controldevice))
            mTabList.add(mTitles[1])
        }
        //获取整个屏幕
        decorView= window.decorView
        vp = ViewFindUtils.find<ViewPager>(decorView, R.id.viewPager)
        mAdapter= MyPagerAdapter(supportFragmentManager)
        // The adapter reads mFragments when pages are requested, so the lists are filled first.
        vp.adapter = mAdapter

        val mTabLayout = findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        // Bound after the adapter is set, so the tab strip takes its labels from
        // MyPagerAdapter.getPageTitle.
        mTabLayout.setViewPager(vp)
    }

    override fun showError(errorMsg: String, errorCode: Int) {}

    override fun showLoading() {}
    override fun dismissLoading() {}
    /**
     * 仅首次调用时清除isFirst标记
     */
    override fun start() {
        if (!isFirst) return
        isFirst = false
    }

    override fun onClick(v: View?) {
        when (v?.id){
        }
        Toast.makeText(this, "点击事件异常", Toast.LENGTH_SHORT).show()
    }

    override fun onPagerClosed() {
    }

    override fun onPagerOpened() {
    }

    /**
     * Callback from the presenter. Assigning video here is what makes the isInitialized check in
     * onStop pass.
     */
    override fun go2video(videoBean: VideoBean) {
        //开始播放视频
        video = videoBean
        startVideo(video)
    }

    /** note 开始播放视频
     */
    private fun startVideo(deviceVideo: VideoBean) {
        Log.e(TAG, "startVideo: ========================videoInfo========================"  )
        Log.e(TAG, "adr"+deviceVideo.address+"\nport"+deviceVideo.porttcp+"\nprovider"
                +deviceVideo.providercode
                +"\nuser"+deviceVideo.username+"\ncha"+deviceVideo.channel
        )
        Log.e(TAG, "startVideo: ========================videoInfo========================"  )

        // JNB loads the address in the WebView. STREAM and MUDU both play the address in the
        // steam_video view. Any other code only shows a toast and leaves both views untouched.
        when (deviceVideo.providercode){
            Constant.VIDEO.JNB->{
                //网页播放
                initWebView(deviceVideo)
            }
            Constant.VIDEO.STREAM->{
                //网络视频流
                steam_video.visibility = View.VISIBLE
                playStream(deviceVideo)
            }
            Constant.VIDEO.MUDU->{
                //MUDU网络视频流
                steam_video.visibility = View.VISIBLE
                playStream(deviceVideo)
            }
            else ->{
                Toast.makeText(this, "没有对应的视频设备", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onBackPressed() {
        //检测返回状态,关闭展开Pager高度
        if (mPagerBehavior != null) {
            // When the header is collapsed, the first back press only re-expands it and returns. A
            // second back press reaches finish.
            if (mPagerBehavior!!.isClosed) {
                mPagerBehavior!!.openPager()
                return
            }
        }
        finish()
    }

    override fun onStop() {
        // Because the flag is set before stopStream runs, a stop coming from onStop takes the full
        // stop-and-release branch rather than background play.
        hasBackPressed = true
        // The lateinit check is needed because video is set only once go2video has run. STREAM and
        // MUDU streams play in the same view and are both stopped here.
        if (::video.isInitialized && (Constant.VIDEO.STREAM == video.providercode || Constant.VIDEO.MUDU == video.providercode))
            stopStream()
        super.onStop()
    }

    /**
     * 播放的视频设备
     */
    private lateinit var video:VideoBean

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume")
        // Sent on every resume, so returning to the screen fetches video data again and may call
        // go2video again.
        mPresenter.requestVideoData("nxt", mScene.sceneCode)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(videoBean: VideoBean) {
        val webview = findViewById<WebView>(R.id.webView_video)
        webview.visibility = View.VISIBLE
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = View.GONE
        // webView_video is the synthetic reference to the same R.id.webView_video view found
        // above.
        val settings = webView_video.getSettings()
        settings.setJavaScriptEnabled(true)

        // setInitialScale takes a percentage of the page's natural size.
        webView_video.setInitialScale(getScale())
        webView_video.loadUrl(videoBean.address)
    }


    private fun getScale(): Int {
        val wm = this.getWindowManager()
        val outMetrics = DisplayMetrics()
        wm.getDefaultDisplay().getMetrics(outMetrics)
        val width = outMetrics.widthPixels
        // Scales a 614-pixel-wide page to fill the screen width. For example, a 1080-pixel screen
        // gives 1080 / 614.0 * 100 = 175.9, truncated to 175 percent.
        return (width / 614.0 * 100.0).toInt()
    }

    /** note 播放流地址
     * */
    private fun playStream(videoBean: VideoBean) {
        // Loads the native ijk libraries once per process; later calls do nothing. The profiling
        // begun here is ended in stopStream.
        IjkMediaPlayer.loadLibrariesOnce(null)

        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        Log.e(TAG, "playStream: videoAddress---------------->${videoBean.address}")
        steam_video.setVideoPath(videoBean.address)
        // Playback begins only after the player reports it is prepared, because setVideoPath opens
        // the stream asynchronously.
        steam_video.setOnPreparedListener {
            steam_video.start()
        }
    }

    /**
     * note 停止播放流地址
     */
    private fun stopStream() {

        // When the screen is being left, the player is stopped and released. Otherwise it moves to
        // background play if that is enabled, and is stopped and released if not.
        if (hasBackPressed) {
            steam_video.stopPlayback()
            steam_video.release(true)
            steam_video.stopBackgroundPlay()
        } else {
            if (steam_video.isBackgroundPlayEnabled) {
                steam_video.enterBackground()
            } else {
                steam_video.stopPlayback()
                steam_video.release(true)
                steam_video.stopBackgroundPlay()
            }

        }
        IjkMediaPlayer.native_profileEnd()
    }

    /**
     * Read by stopStream to choose between releasing the player and sending it to background play.
     */
    private var hasBackPressed = false

    private var hideHight: Int = 0

    private var channel: Int = 0

    /**
     * Pages come straight from the activity's lists, so count, titles and fragments follow
     * whatever initView added. destroyItem does nothing, so a page that leaves the offscreen range
     * is not detached by the adapter.
     */
    private inner class MyPagerAdapter : FragmentPagerAdapter{

        constructor(fm: FragmentManager):super(fm){

        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Relies on mTabList having the same size and order as mFragments.
            return mTabList[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        }
    }
}
