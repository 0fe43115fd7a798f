/*
 * Shows the signed-in user's bases and a paged list of plots for the chosen base, under a header
 * with the date, lunar date and weather for a located or chosen city. initView sets up views and
 * dates, then starts either a location fix or a weather fetch for the cached city. lazyLoad asks
 * the presenter for the base list, go2base picks a base and requests page 1 of its plots, and
 * go2plot appends each returned page to the adapter. The page, currentDataSize and vcAreaNo fields
 * are shared by go2base, go2plot, the popup item click, onRefresh and onLoadMoreRequested, and
 * clearData must run before a different base is loaded because go2plot only appends. Weather comes
 * from getWeather, which hands a parsed WeatherInfo to refreshUi, and the city can be replaced by
 * results from the city and weather screens.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant.WEATHER.DEFAULT_WEATHER_CODE
import com.dalmedor.janrisun.farmingservice.app.Constant.WEATHER.WEATHER_ETOUCH_URL
import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.model.bean.CropManageBean
import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.model.bean.PlotBean
import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.presenter.CropManageContract
import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.presenter.CropManagePresenter
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity
import com.dalmedor.janrisun.farmingservice.mvp.notice.view.NoticeActivity
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.CityChoose
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherInfo
import com.dalmedor.janrisun.farmingservice.mvp.weather.view.WeatherEtouchActivity
import com.dalmedor.janrisun.farmingservice.ui.city.CityActivity
import com.dalmedor.janrisun.farmingservice.widget.animatedicon.IconFactory
import com.dalmedor.janrisun.farmingservice.widget.weather.dynamic.BaseDrawer
import com.dalmedor.risingsun.base.BaseFragment
import com.dalmedor.risingsun.net.exception.ErrorStatus
import com.dalmedor.risingsun.utils.DateUtils
import com.dalmedor.risingsun.utils.LunarCalendarUtil
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.dalmedor.risingsun.widget.CustomPopWindow
import com.dalmedor.risingsun.widget.DialogVideoLoading
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.bugly.Bugly

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_crop_manage.*
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import org.jetbrains.anko.support.v4.toast

/**
 * The fragment is its own listener for presenter callbacks, view clicks, swipe-to-refresh and the
 * plot adapter's load-more requests, so every one of these paths runs through the methods below.
 */
class CropManageFragment : BaseFragment(), CropManageContract.View, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        /**
         * An empty Bundle is attached and the title is held only in the mTitle field, not in the
         * Bundle's arguments.
         */
        fun getInstance(title: String): CropManageFragment {
            val fragment = CropManageFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }
    override fun dismissLoading() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_crop_manage
    }

    /**
     * The toast is skipped when the message contains either of the two marker substrings, but the
     * status view and the dismissal of the loading dialog still happen. The status view shows the
     * no-network state only for ErrorStatus.NETWORK_ERROR and the generic error state for any
     * other code.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        if (!errorMsg.contains("位置错误")&&!errorMsg.contains("未知")){
            toast(errorMsg)
        }
        reLogin()
        if (errorCode==ErrorStatus.NETWORK_ERROR){
            mLayoutStatusView?.showNoNetwork()
        }else{
            mLayoutStatusView?.showError()
        }
        mDialogVideoLoading.dismiss()
    }

    override fun showLoading() {

    }

    private lateinit var mProgressDialog : ProgressDialog
    private var mTitle: String? = null

    private val mPresenter by lazy { CropManagePresenter() }
    private  var ACCESS_LOCATION = 3
    private lateinit var date: String
    private lateinit var mDialogVideoLoading : DialogVideoLoading
    private var sunSet: String? = null
    private lateinit var userInfo : UserInfo
    private var baseRecyclerView : RecyclerView? = null
    private lateinit var baseDataAdapter : BaseDataAdapter
    private var data: ArrayList<CropManageBean.TAreaListBean>? = null
    private var cropManageBean: CropManageBean? = null
    private var isPopOpen  = false
    private lateinit var vcAreaNo : String
    private var isShow : Boolean = false
    private lateinit var yearMonthDay : ArrayList<String>
    private lateinit var lunarDate : String
    private var mListPopWindow: CustomPopWindow? = null
    private var weatherBean: WeatherBean? =null
    /**
     * One-based page index for plot requests. lazyLoad and clearData reset it to 1, and only
     * onLoadMoreRequested increments it.
     */
    private var page = 1
    /**
     * Page size sent to the server as a string. It matches PAGE_SIZE, so a full page holds 16
     * items and onLoadMoreRequested keeps paging.
     */
    private var rows = "16"
    private var myKeyword = ""
    private var code: String? = null
    private var latlong: String? = null
    private var address: String? = null
    private  var plotData: ArrayList<PlotBean>? = null
    private  var plotBeanList: ArrayList<PlotBean>? = null
    private lateinit var mCropManageAdapter : CropManageAdapter
    /**
     * Name of the city whose weather is shown. It is filled from the cache, a location fix, the
     * city screen or the weather screen.
     */
    internal var mCityName: String? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mPresenter.attachView(this)
        mDialogVideoLoading = DialogVideoLoading(activity)
        initData()
        collapsing_toolbar.isTitleEnabled = false
        // Requires a UserInfo saved under "user". Any other object makes the cast throw, and a
        // null user makes the !! throw.
        userInfo = SharePrefHelper.getObject("user") as UserInfo
        toolbar_title.text = userInfo.user!!.userName
        // The badge count is the constant 2 and is not read from any data.
        animatedIconView.setAnimatedIcon(IconFactory.iconNotificationAlert().setNotificationCount(2))
        animatedIconView.startAnimation()
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        rv_plot.layoutManager = LinearLayoutManager(activity)
        initAdapter()
        initPopListView()
        ll_base_name.setOnClickListener(this)
        iv_notice.setOnClickListener(this)
        ll_weather.setOnClickListener(this)
        ll_weather1.setOnClickListener(this)
        tv_address.setOnClickListener(this)
        // Index 1 is the month and index 2 is the day of the "-"-split date string, shown as
        // month+月+day+日.
        tv_date.text = "${yearMonthDay[1]}月${yearMonthDay[2]}日"
        tv_lunar_date.text = lunarDate + DateUtils.getWeekDate()
    }

    /**
     * Threshold for paging. A reply shorter than this ends load-more. It must stay equal to rows.
     */
    private var PAGE_SIZE = 16
    /**
     * Number of items currently in the plot adapter. It is updated after setNewData and addData.
     */
    private var mCurrentCounter: Int = 0
    /**
     * The adapter starts on plotData, which is still null here. The posted block runs after the
     * current main-thread message, so it runs after initView has returned and stops any refresh
     * spinner, then turns load-more on.
     */
    private fun initAdapter()  {
        mCropManageAdapter = CropManageAdapter(R.layout.item_plot_list,plotData)
        mCropManageAdapter.setOnLoadMoreListener(this,rv_plot)
        mCropManageAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        rv_plot.adapter = mCropManageAdapter
        Handler().post {
            mCropManageAdapter.setNewData(plotData)
            mCropManageAdapter.keyWord = myKeyword
            mCurrentCounter = mCropManageAdapter.data.size
            swipeLayout.isRefreshing = false
            mCropManageAdapter.setEnableLoadMore(true)
        }
    }

    private fun initProgressDialog() {
        mProgressDialog = ProgressDialog(activity)
        mProgressDialog.setMessage(getString(R.string.loading_data))
        mProgressDialog.show()
    }

    /**
     * initLocation runs unconditionally because onDestroy always uses the lateinit location
     * client. With a cached city, its weather code is restored and its weather fetched. Without
     * one, a location fix is started first.
     */
    fun initData() {
        dwv.setDrawerType(BaseDrawer.Type.CLEAR_D)
        date = DateUtils.getdate2()
        // The date string is expected to have three "-"-separated parts, read as year, month and
        // day by index.
        yearMonthDay = DateUtils.getdate2().split("-") as ArrayList<String>
        lunarDate = LunarCalendarUtil.getLunarYearMonthDay(
            yearMonthDay[0].toInt(),
            yearMonthDay[1].toInt(),
            yearMonthDay[2].toInt()
        )
        initLocation()
        if (TextUtils.isEmpty(SharePrefHelper.getString("price_city"))) {
            //未缓存城市时先定位
            location()
        } else {
            mCityName = SharePrefHelper.getString("price_city")
            mCityWeatherCode =  SharePrefHelper.getString(DEFAULT_WEATHER_CODE)
            tv_address.text = mCityName
            Thread {
                getWeather(mCityName!!)
            }.start()
        }
    }

    /**
     * A base-list request is sent on each lazy load with page reset to 1. Its reply arrives in
     * go2base or showError, and both paths dismiss the loading dialog shown here.
     */
    override fun lazyLoad() {
        page = 1
        val sessionId = SharePrefHelper.getString("sessionid")
        //网络请求
        mPresenter.request(sessionId, "json")
        mDialogVideoLoading.show()
    }

    /**
     * The presence of the isValidCodeLogin key alone, whatever its value, sends the user to the
     * login screen and finishes the host activity. The base list is not parsed in that case.
     */
    override fun go2base(jsonObject: JsonObject) {
        if (jsonObject.get("isValidCodeLogin")!=null){
            mDialogVideoLoading.dismiss()
            toast("登录超时,请重新登录!")
            startActivity<LoginActivity>()
            activity?.finish()
            return
        }
        val gson = Gson()
        cropManageBean = gson.fromJson(jsonObject, CropManageBean::class.java)
        data = cropManageBean?.tAreaList
        // currentDataSize briefly holds the number of bases. onLoadMoreRequested reads this value
        // until go2plot replaces it with the size of a plot page.
        currentDataSize = data!!.size
        // isShow is set only by a tap on the base name. In that case the refreshed list feeds the
        // popup and the current base and its plots are kept (go2plot would append them again).
        // Otherwise the first base is selected; a user without bases gets the empty view.
        if (isShow) {
            showPopListView()
            isShow = false
            return
        }else if (data!!.isEmpty()){
            ly_empty_view.visibility = View.VISIBLE
            mDialogVideoLoading.dismiss()
            return
        }else{
            toolbar_title.text = data!![0].vcareadesc
            vcAreaNo = data!![0].vcareano
            // The chosen base code is cached under base_code, as the popup selection also does.
            SharePrefHelper.put("base_code", vcAreaNo)
        }
        val sessionId = SharePrefHelper.getString("sessionid")
        // Requests the current page of this base's plots. The reply goes to go2plot.
        mPresenter.requestPlotData(sessionId, "json", vcAreaNo, page, rows)
    }

    /**
     * Parses one page of plots and appends it to the adapter. The size of that page alone drives
     * onLoadMoreRequested, and the empty view depends on the adapter's total. For example, an
     * empty page 2 after 16 shown plots keeps the list visible.
     */
    override fun go2plot(jsonArray : JsonArray) {
        val gson = Gson()
        plotBeanList = gson.fromJson(jsonArray, object : TypeToken<ArrayList<PlotBean>>() {}.type)
        // plotData and plotBeanList refer to the same list, so clearing plotData in clearData also
        // empties the last parsed page.
        plotData = plotBeanList
        currentDataSize = plotData!!.size
        // addData appends and does not replace. A different base therefore needs clearData first,
        // or its plots would follow the old ones.
        mCropManageAdapter.addData(plotData!!)
        mCurrentCounter = mCropManageAdapter.data.size
        mCropManageAdapter.openLoadAnimation()
        // Ends the load-more spinner for this page so the next scroll to the bottom can request
        // another page.
        mCropManageAdapter.loadMoreComplete()
        if (mCurrentCounter==0){
            ly_empty_view.visibility = View.VISIBLE
        }else{
            ly_empty_view.visibility = View.GONE
        }
        mDialogVideoLoading.dismiss()
    }

    var mLocationOption: AMapLocationClientOption? = null
    private lateinit var mLocationClientAmap : AMapLocationClient
    private lateinit var mLocationListener: AMapLocationListener
    /**
     * The client runs in battery-saving mode, takes one fix per startLocation call and asks for
     * address fields. That single result is delivered to MyAMapLocationListener.
     */
    private fun initLocation() {
        mLocationClientAmap = AMapLocationClient(Bugly.applicationContext)
        //设置定位监听
        mLocationListener = MyAMapLocationListener()
        mLocationClientAmap.setLocationListener(mLocationListener)
        //设置定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为低功耗模式
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //设置只定位一次
        mLocationOption!!.isOnceLocation = true
        mLocationOption!!.isOnceLocationLatest = true
        //设置返回地址信息
        mLocationOption!!.isNeedAddress = true
        //给定位客户端对象设置定位参数
        mLocationClientAmap.setLocationOption(mLocationOption)
    }

    /**
     * Code sent to the weather screen and restored from the cache. On a successful fix it is set
     * to the auto_location string.
     */
    private var mCityWeatherCode: String? = null
    /**
     * Request codes for startActivityForResult. onActivityResult tells the city screen's result
     * from the weather screen's result by these codes.
     */
    private  val REQUEST_CITY =1
    private  val REQUEST_WEATHER = 2

    @SuppressLint("InflateParams")
    private fun initPopListView() {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_base_list, null)
        handleListView(contentView)
        mListPopWindow = CustomPopWindow.PopupWindowBuilder(activity)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .create()

    }

    @SuppressLint("InflateParams")
    private fun showPopListView() {
        isPopOpen = true
        val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_base_list, null)
        handleListView(contentView)
        //处理popWindow 显示内容

        mListPopWindow = CustomPopWindow.PopupWindowBuilder(activity)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .create()
            .showAsDropDown(ll_base_name, 0, 0)
        if (!mListPopWindow!!.mIsShowing){
            animationIvClose()
        }
    }

    /**
     * Binds the base list to a vertical RecyclerView. A tapped position is an index into data, so
     * data must still hold the list that was shown.
     */
    private fun handleListView(contentView : View?){
        baseRecyclerView = contentView!!.findViewById<RecyclerView>(R.id.rv_base_list)
        // 设置RecyclerView 布局
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        baseRecyclerView!!.layoutManager = layoutManager
        baseDataAdapter = BaseDataAdapter()
        baseDataAdapter.setOnItemClickListener(object : BaseDataAdapter.OnItemClickListener {
            // A base choice closes the arrow and the popup, then clears the plot state so that
            // page is 1. It then shows the chosen base's name, caches its code and requests the
            // first page of its plots.
            override fun onItemClickListener(position: Int) {
                animationIvClose()
                mListPopWindow!!.dissmiss()
                clearData()
                toolbar_title.text = data!![position].vcareadesc
                vcAreaNo = data!![position].vcareano
                SharePrefHelper.put("base_code", vcAreaNo)
                mPresenter.requestPlotData(SharePrefHelper.getString("sessionid"), "json", vcAreaNo, page, rows)
            }
        })
        baseDataAdapter.setData(data)
        // 设置RecyclerView 适配器
        baseRecyclerView!!.adapter = baseDataAdapter

        baseDataAdapter.notifyDataSetChanged()
    }

    /**
     * Tapping the base name empties data, sets isShow and re-requests the bases, and go2base then
     * opens the popup with the fresh list. The arrow turns at once, based on whether the current
     * popup reports that it is showing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_base_name -> {
                data?.clear()
                isShow = true
                val sessionId = SharePrefHelper.getString("sessionid")
                mPresenter.request(sessionId, "json")
                Log.e("popOpen","isPopOpen--------->${mListPopWindow!!.mIsShowing}")
                if (mListPopWindow!!.mIsShowing){
                    animationIvClose()
                }else{
                    animationIvOpen()
                }
            }
            R.id.tv_address -> {
                startActivityForResult<CityActivity>(REQUEST_CITY)
            }
            R.id.ll_weather -> {
                // Both weather views open the same screen for REQUEST_WEATHER and pass the current
                // weather code under DEFAULT_WEATHER_CODE.
                startActivityForResult<WeatherEtouchActivity>(REQUEST_WEATHER,DEFAULT_WEATHER_CODE  to mCityWeatherCode )
            }
            R.id.ll_weather1 -> {
                startActivityForResult<WeatherEtouchActivity>(REQUEST_WEATHER,DEFAULT_WEATHER_CODE  to mCityWeatherCode )
            }
            R.id.iv_notice -> {
                startActivity<NoticeActivity>()
            }
            else ->{
                toast("点击事件异常")
            }
        }
    }

    /**
     * Turns the arrow from 90° back to 0° around its centre in 100 ms. fillAfter keeps it at the
     * end angle after the animation finishes.
     */
    private fun animationIvClose() {
        isPopOpen = false
        //修改图标状态, 旋转90度
        var rotateAnimation = RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.fillAfter = true
        rotateAnimation.duration = 100
        iv_expand.startAnimation(rotateAnimation)
    }

    /**
     * Mirror of animationIvClose: turns the arrow from 0° to 90°, which marks the popup as open.
     */
    private fun animationIvOpen() {
        isPopOpen = true
        //修改图标状态, 旋转90度
        val rotateAnimation = RotateAnimation(
            0f,
            90f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.fillAfter = true
        rotateAnimation.duration = 100
        iv_expand.startAnimation(rotateAnimation)
    }

    /**
     * The list is emptied and page 1 is requested again. Load-more stays off until the posted
     * block has shown the emptied list and stopped the spinner. Plots arriving later are appended
     * by go2plot.
     */
    override fun onRefresh() {
        clearData()
        // Without a base (none yet, or the user has none) there are no plots to load again.
        if (::vcAreaNo.isInitialized) mPresenter.requestPlotData(SharePrefHelper.getString("sessionid"), "json", vcAreaNo, page, rows)
        mCropManageAdapter.setEnableLoadMore(false)
        Handler().post {
            mCropManageAdapter.setNewData(plotData)
            // The counter is set to PAGE_SIZE here, not to the real item count. go2plot sets the
            // real count when the page arrives.
            mCurrentCounter = PAGE_SIZE
            swipeLayout.isRefreshing = false
            mCropManageAdapter.setEnableLoadMore(true)
        }
    }

    /**
     * Resets paging and the keyword and empties both the adapter's list and plotData. It must come
     * before any request for a different base or a reload, since go2plot only appends.
     */
    private fun clearData() {
        page = 1
        myKeyword = ""
        mCropManageAdapter.data.clear()
        plotData?.clear()
        mCropManageAdapter.keyWord = ""
    }

    private var currentDataSize: Int = 0
    override fun onLoadMoreRequested() {
        // Paging stops once the last response held fewer than PAGE_SIZE items. With PAGE_SIZE 16, a
        // 15-item reply ends paging, while a 16-item reply asks for the current base's next page.
        if(currentDataSize < PAGE_SIZE){
            mCropManageAdapter.loadMoreEnd(false)
        }else{
            // page is incremented before the request, so the second load-more after a first page
            // of 16 asks for page 2 of the base in vcAreaNo.
            page++
            mCropManageAdapter.keyWord = myKeyword
            mPresenter.requestPlotData(SharePrefHelper.getString("sessionid"), "json", vcAreaNo, page, rows)
        }
    }

    /**
     * The presenter is detached first. The location client is stopped and destroyed, which relies
     * on initLocation having run in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        if (dwv != null) dwv.onDestroy()
        mDialogVideoLoading.dismiss()
        mLocationClientAmap.stopLocation()
        mLocationClientAmap.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
        dwv.onPause()
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        dwv.onResume()

    }

    /**
     * weatherInfo and the current time are cached even when weatherInfo is null. A null value
     * shows an error toast and the clear drawer.
     */
    @SuppressLint("SetTextI18n")
    internal fun refreshUi(weatherInfo: WeatherInfo?) {
        //缓存至SharePrefHelper
        SharePrefHelper.put("weather_json", weatherInfo)
        SharePrefHelper.put("weather_time", System.currentTimeMillis())

        //显示数据
        if (weatherInfo != null) {
            tv_address.text = weatherInfo.city
            val weatherDaysForecast = weatherInfo.weatherDaysForecast

            //根据更新时间判断显示今天还是明天的天气，23:45 到次日 5:20 之间显示明天，否则显示今天
            val time= weatherInfo.updateTime
            val timeSplit = time.split(":")
            val hour = timeSplit[0].toInt()
            val minute = timeSplit[1].toInt()
            // Example: an updateTime of "23:50" or "04:30" picks tomorrow, which is index 2 when
            // there are at least 6 forecast entries and index 1 otherwise. "12:10" picks today,
            // which is index 1 or 0 under the same rule. updateTime needs at least two
            // ":"-separated numeric parts.
            val weatherBean = if ((hour==23 && minute>=45)|| hour<5||(hour==5&&minute<20)){//显示明天天气
                if (weatherDaysForecast.size>=6){
                    weatherDaysForecast[2]
                }else{
                    weatherDaysForecast[1]
                }
            }else{//显示当天天气
                if (weatherDaysForecast.size>=6){
                    weatherDaysForecast[1]
                }else{
                    weatherDaysForecast[0]
                }
            }
            // The day/night choice uses the device clock, not updateTime. From 18:00 onwards the
            // night type, drawer and wind fields are used.
            if ( Calendar.getInstance().get(Calendar.HOUR_OF_DAY)< 18 ){//显示18点前白天的气温天气
                tv_weather.text = weatherBean.getTypeDay()
                val dynamicType = getDynamicType(weatherBean.getTypeDay())
                dwv.setDrawerType(dynamicType)
                tv_wind.text = weatherBean.getWindDirectionDay() + weatherBean.getWindPowerDay()
            } else {//18点之后显示晚上的气温和天气
                tv_weather.text = weatherBean.getTypeNight()
                val dynamicType = getDynamicType(weatherBean.getTypeNight())
                dwv.setDrawerType(dynamicType)
                tv_wind.text = weatherBean.getWindDirectionNight() + weatherBean.getWindPowerNight()
            }

            tv_temperature.text = weatherInfo.temperature
            // Expects text shaped like "高温25℃". Trimming, splitting on the marker and taking part
            // 1, then cutting at ℃, leaves "25". The low temperature is read the same way with its
            // own marker.
            tv_high.text = weatherBean.getHigh().trim().split("高温")[1].split("℃")[0]
            tv_low.text = weatherBean.getLow().trim().split("低温")[1].split("℃")[0]
            tv_precipitation_probability.text = "湿度:" + weatherInfo.humidity
            val quality = weatherInfo.quality
            val aqi = weatherInfo.aqi
            // The AQI line is shown only when both quality and aqi are present. They fill the aqi
            // string resource in that order.
            if (quality != null && aqi != null) {
                tv_air_pressure.visibility = View.VISIBLE
                tv_air_pressure.text = String.format(getString(R.string.aqi), quality, aqi)
            } else {
                tv_air_pressure.visibility = View.GONE
            }
        } else {
            //失败给出错误提示
            Toast.makeText(activity, "天气数据解析异常", Toast.LENGTH_SHORT).show()
            dwv.setDrawerType(BaseDrawer.Type.CLEAR_D)
        }
    }

    /**
     * Checks run top to bottom and the first match wins. Most rules test a substring, but three
     * need the whole text to match exactly. For example, "小雨" gives RAIN_D1, "多云转晴" gives CLEAR_D1
     * through its 晴, and "阴转多云" matches no rule and falls back to CLEAR_D1.
     */
    private fun getDynamicType(weather: String): BaseDrawer.Type {
        return when {
            weather.contains("晴") -> BaseDrawer.Type.CLEAR_D1
            weather.contains("雨") -> BaseDrawer.Type.RAIN_D1
            weather.contains("雪") && !weather.contains("雨") -> BaseDrawer.Type.SNOW_D1
            weather == "多云" -> BaseDrawer.Type.CLOUDY_D1
            weather == "阴" -> BaseDrawer.Type.OVERCAST_D1
            weather.contains("雾") -> BaseDrawer.Type.FOG_D1
            weather.contains("霾") -> BaseDrawer.Type.HAZE_D1
            weather.contains("沙") -> BaseDrawer.Type.SAND_D1
            weather == "风" -> BaseDrawer.Type.WIND_D1
            else -> BaseDrawer.Type.CLEAR_D1
        }
    }

    /**
     * Shows a placeholder until the single fix set up in initLocation reaches
     * MyAMapLocationListener.
     */
    private fun location(){
        tv_address.text = "定位中..."
        mLocationClientAmap.startLocation()
    }

    /**
     * An inner class, so the callback writes the fragment's fields directly. The listener itself,
     * not the fragment, is passed to BeijingWeatherRunnable.
     */
    inner class MyAMapLocationListener: AMapLocationListener{
        val fragment get() = this@CropManageFragment
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            // 定位成功回调信息，设置相关消息
            if (amapLocation != null) {
                // errorCode 0 is success. Any other value is logged, latlong is set to "定位失败"
                // and Beijing's weather is shown.
                if (amapLocation.errorCode == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    val locationType = amapLocation.locationType//获取当前定位结果来源
                    val latitude = amapLocation.latitude//获取纬度
                    val longitude = amapLocation.longitude//获取经度
                    val accuracy = amapLocation.accuracy//获取精度信息
                    val address = amapLocation.address//地址
                    val country = amapLocation.country//国家信息
                    val province = amapLocation.province//省信息
                    val city = amapLocation.city//城市信息
                    val district = amapLocation.district//城区信息
                    val street = amapLocation.street//街道信息
                    val streetNum = amapLocation.streetNum//街道门牌号信息
                    val cityCode = amapLocation.cityCode//城市编码
                    val adCode = amapLocation.adCode//地区编码
                    val aoiName = amapLocation.aoiName//获取当前定位点的AOI信息
                    val buildingId = amapLocation.buildingId//获取当前室内定位的建筑物Id
                    val floor = amapLocation.floor//获取当前室内定位的楼层
                    //获取定位时间
                    val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date = Date(amapLocation.time)
                    df.format(date)
                    Log.e("TAG","LocationType==$locationType\nLatitude==$latitude\nLongitude==$longitude\nAccuracy==$accuracy" +
                                "\nAddress==$address\nCountry==$country\nProvince==$province" +
                                "\nCity==$city\nCityCode==$cityCode\nStreet==$street" +
                                "\nStreetNum==$streetNum\nDistrict==$district\nAdCode==$adCode" +
                                "\nAoiName==$aoiName\nBuildingId==$buildingId\nFloor==$floor\n"
                    )

                    // After a fix the weather code becomes the auto_location string, and latlong
                    // is stored as "longitude,latitude".
                    mCityWeatherCode = getString(R.string.auto_location)
                    latlong = "${amapLocation.longitude},${amapLocation.latitude}"
                    this@CropManageFragment.address = amapLocation.address
                    mCityName = amapLocation.city
                    code = amapLocation.adCode
                    // The UI, the cache and the weather fetch are updated only when the option's
                    // isKillProcess flag is false.
                    if (!mLocationOption!!.isKillProcess) {
                        tv_address.text = mCityName
                        //缓存城市名字
                        SharePrefHelper.put("price_city",mCityName)
                        SharePrefHelper.put(DEFAULT_WEATHER_CODE, getString(R.string.auto_location))
                        //开启网络请求线程
                        if (!TextUtils.isEmpty(amapLocation.city)){
                            Log.e("CropManageFragment", "getWearther${Looper.getMainLooper().thread}")
                            Thread {
                                getWeather(mCityName!!)
                            }.start()
                        }else{
                            Thread {
                                getWeather(this@CropManageFragment.address ?: "")
                            }.start()
                        }
                    }
                } else {
                    //定位失败
                    latlong = "定位失败"
                    Log.e("AmapError","location Error, ErrCode:"
                                + amapLocation.errorCode + ", errInfo:"
                                + amapLocation.errorInfo
                    )
                    mLocationOption!!.isKillProcess
                    Thread(BeijingWeatherRunnable(this)).start()
                }
            }
        }
    }

    /**
     * 定位成功后，网络请求  城市 天气 的接口
     */
    internal fun getWeather(cityName: String) {
        //Etouch 天气
        OkGo.get<String>(WEATHER_ETOUCH_URL).tag(this)
            .params("city", cityName)
            .execute(object : StringCallback() {

                //解析Json 和 刷新UI并缓存 天气
                override fun onSuccess(response: Response<String>?) {
                    // The body is parsed into WeatherBean with Gson and converted by
                    // WeatherGson.getWeather. A result with an empty city is treated like no
                    // result, so refreshUi shows its error state.
                    val result = response!!.body()
                    if (result != null) {
                        val weatherBean: WeatherBean = Gson().fromJson(result, WeatherBean::class.java)
                        //解析Etouch JSON 数据
                        var weatherInfo = WeatherGson.getWeather(weatherBean)
                        if (weatherInfo == null || TextUtils.isEmpty(weatherInfo.city)) {
                            weatherInfo = null
                        }
                        refreshUi(weatherInfo)
                    } else {
                        // 天气时间
                        SharePrefHelper.put("weather_time", 0)
                    }
                }

                // Besides the toast, weather_time is reset to 0 here and for a null body, where
                // refreshUi would have stored the current time.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    toast("网络请求异常，暂无天气数据！")
                    // 天气时间
                    SharePrefHelper.put("weather_time", 0)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                // The "city" extra is expected to be a CityChoose. A null intent or extra makes
                // the cast throw.
                val cityChoose = data?.getSerializableExtra("city") as CityChoose
                mCityWeatherCode = data!!.getStringExtra(DEFAULT_WEATHER_CODE)
                // An empty name leaves the city, the cache and the shown weather unchanged, though
                // mCityWeatherCode has already been replaced.
                if (!cityChoose.name.isEmpty()) {
                    mCityName = cityChoose.name
                    tv_address.text = cityChoose.name
                    // Cached like a located city, for the weather page and the next start
                    SharePrefHelper.put("price_city", cityChoose.name)
                    SharePrefHelper.put(DEFAULT_WEATHER_CODE, mCityWeatherCode)
                    Thread {
                        getWeather(cityChoose.name)
                    }.start()
                }
            }
        } else if (requestCode == REQUEST_WEATHER) {
            if (resultCode == Activity.RESULT_OK) {
                // City and code come back under "price_city" and DEFAULT_WEATHER_CODE. Unlike the
                // city screen's result, they are not written to the cache, and a missing city
                // makes the !! throw.
                mCityName = data?.getStringExtra("price_city")
                mCityWeatherCode = data?.getStringExtra(DEFAULT_WEATHER_CODE)
                tv_address.text = mCityName
                Thread {
                    getWeather(mCityName!!)
                }.start()
            }
        } else {
            // Any request code other than the two above only shows a toast, whatever the result
            // code.
            toast("数据传递异常")
        }
    }

    private fun reLogin() {

    }
}
