/*
 * Shows a home tab: a news list with a header holding an image banner and shortcut tiles that open
 * other screens, plus a one-shot device location whose results go to shared preferences.
 * onViewCreated builds the adapter and header, shows a loading dialog and fetches page 1. refresh
 * and loadmore change the page number and call getNews on a new thread, which hands the URL to
 * OkHttpUtils with this fragment as the callback. onResult takes the response text, appends the
 * parsed items or shows the no-more footer, and ends the spinner and dialog. initView sets up and
 * starts the location client, whose listener stores the fix in fields and preferences.
 */
package com.dalmedor.janrisun.farmingservice.ui.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.LoadMoreAction
import cn.lemon.view.adapter.RecyclerAdapter
import cn.lemon.view.adapter.RefreshAction

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant
import com.dalmedor.janrisun.farmingservice.model.AgrRuleareFarmerBean
import com.dalmedor.janrisun.farmingservice.mvp.landcirculation.view.LandCirculationActivity
import com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.view.VarietiesInfoActivity
import com.dalmedor.janrisun.farmingservice.ui.agrruleareafarmer.AgrRuleFarmerActivity
import com.dalmedor.janrisun.farmingservice.ui.doctor.AgDoctorActivity
import com.dalmedor.janrisun.farmingservice.ui.farmerservice.FarmerServiceActivity
import com.dalmedor.janrisun.farmingservice.ui.common.CommonWebViewActivity
import com.dalmedor.janrisun.farmingservice.utils.GlideImageLoader
import com.dalmedor.risingsun.base.BaseFragment
import com.dalmedor.risingsun.utils.DateUtils
import com.dalmedor.risingsun.utils.NetworkUtils
import com.dalmedor.risingsun.utils.OkHttpUtils
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.bugly.Bugly
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.fragment_service.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

class ServiceFragment : BaseFragment(), View.OnClickListener, OnBannerListener, RefreshAction, LoadMoreAction {

    /**
     * Assigned in onViewCreated; onStart and onStop dereference it with !!, so they rely on the
     * view being created before onStart.
     */
    private var banner: Banner? = null
    /**
     * Assigned only by initLocation, so startLocation in initView must run after it.
     */
    private lateinit var mLocationClientAmap: AMapLocationClient
    private var address: String? = null

    /*定位得到的地区编码*/
    private var code: String? = null


    /*定位得到的城市名*/
    private var mCityName: String? = null
    /**
     * Holds "longitude,latitude" in that order, e.g. "116.4,39.9", or a failure text when the fix
     * reports an error.
     */
    private var latlong: String? = null
    /**
     * Built in initLocation; the location listener reads it with !!, so it must be set before any
     * fix arrives.
     */
    var mLocationOption: AMapLocationClientOption? = null
    private lateinit var mLocationListener: AMapLocationListener
    /**
     * Set to the auto_location string on a successful fix, not to a code taken from the location.
     */
    private var mCityWeatherCode: String? = null

    /**
     * Set directly on the field by getInstance, not through the arguments bundle.
     */
    private var mTitle: String? = null
    /**
     * Replaced by each parsed page in onResult, so it holds only the latest page; the adapter
     * keeps the items gathered so far.
     */
    private var newsList = arrayListOf<AgrRuleareFarmerBean.ListBeanX>()
    var newsAdapter: RecyclerAdapter<AgrRuleareFarmerBean.ListBeanX>? = null
    /**
     * One-based page number sent in the news URL; refresh resets it to 1 and loadmore raises it
     * before the request. pagesize asks for 12 items per page.
     */
    var page = 1
    val pagesize = 12


    companion object {
        /**
         * The arguments bundle stays empty; only the field carries the title.
         */
        fun getInstance(title: String): ServiceFragment {
            val fragment = ServiceFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter binds each row through NewsHolder with the item_news layout.
        newsAdapter = object : RecyclerAdapter<AgrRuleareFarmerBean.ListBeanX>(activity, newsList) {

            override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<AgrRuleareFarmerBean.ListBeanX> {
                // The parent is asserted non-null, so a null parent from the adapter throws here.
                return NewsHolder(parent!!, R.layout.item_news)
            }
        }
        // Inflating with a null root gives the header no layout params, so the next line sets full
        // width and wrap-content height by hand.
        val headerView = LayoutInflater.from(activity).inflate(R.layout.layout_service_header, null)
        headerView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        newsAdapter!!.setHeader(headerView)

        refreshRecyclerView.setSwipeRefreshColors(resources.getColor(R.color.colorPrimary), resources.getColor(R.color.colorPrimaryDark), resources.getColor(R.color.primary_light))
        refreshRecyclerView.layoutManager = LinearLayoutManager(activity)
        refreshRecyclerView.adapter = newsAdapter
        refreshRecyclerView.setRefreshAction(this)
        refreshRecyclerView.setLoadMoreAction(this)
        // The banner shows the same local image three times.
        val images = ArrayList<Int>()
        images.add(R.mipmap.img_service_banner)
        images.add(R.mipmap.img_service_banner)
        images.add(R.mipmap.img_service_banner)

        banner = headerView.findViewById(R.id.banner)

        // Images and loader are set before start, so the banner has content when it first draws;
        // clicks come to OnBannerClick.
        banner!!.setImages(images).setImageLoader(GlideImageLoader()).setOnBannerListener(this).start()

        headerView.findViewById<View>(R.id.layout_ag_doctor).setOnClickListener(this)
        headerView.findViewById<View>(R.id.layout_policy_snzx).setOnClickListener(this)
        headerView.findViewById<View>(R.id.layout_ag_pztj).setOnClickListener(this)
        headerView.findViewById<View>(R.id.layout_agriculture_tdlz).setOnClickListener(this)
        headerView.findViewById<View>(R.id.layout_farmer_service).setOnClickListener(this)
        headerView.findViewById<View>(R.id.layout_rural_employment).setOnClickListener(this)

        // The dialog opened here is closed by onResult, on both the online and offline paths.
        showDialog()
        getNews()
    }

    private fun getNews() {
        // Without a network no request is made; an empty result on the main thread still ends
        // the loading dialog and the refresh spinner.
        if (NetworkUtils.isNetworkAvailable(activity!!)) {
            // Fills the URL template with page, page size and the category constant, e.g. page 2
            // and 12.
            val newsUrl = String.format(Constant.AGRICULTURE_RURALAREAS_FARMERS_NEWS.NONGQING_WARNING_URL, page, pagesize, Constant.AGRICULTURE_RURALAREAS_FARMERS_NEWS.NONGQING_WARNING)
            Log.e("getNews", "newsUrl-------->$newsUrl")
            // Passes this fragment as the callback; the response text is handled in onResult.
            OkHttpUtils.get(newsUrl, this)
        } else {
            activity!!.runOnUiThread { onResult("") }
        }
    }

    /**
     * initLocation must run first because it assigns the lateinit client that startLocation uses.
     */
    override fun initView() {
        initLocation()
        mLocationClientAmap.startLocation()
    }

    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_service
    }

    override fun OnBannerClick(position: Int) {

    }

    /**
     * Row holder that binds one news item to the item_news layout.
     */
    inner class NewsHolder(parent: ViewGroup, layoutid: Int) : BaseViewHolder<AgrRuleareFarmerBean.ListBeanX>(parent, layoutid) {

        private val titleTv: TextView
        private val contentTv: TextView
        private val dateTv: TextView
        private val sourceTv: TextView

        init {
            titleTv = itemView.findViewById(R.id.tv_title)
            contentTv = itemView.findViewById(R.id.tv_content)
            dateTv = itemView.findViewById(R.id.tv_date)
            sourceTv = itemView.findViewById(R.id.tv_source)

        }

        /**
         * A null item throws at once; an empty title or date leaves that view's text as it is,
         * while empty content hides the content view.
         */
        override fun setData(data: AgrRuleareFarmerBean.ListBeanX?) {
            if (data == null) {
                throw NullPointerException()
            }

            if (!TextUtils.isEmpty(data.basicTitle)) {
                titleTv.text = data.basicTitle
            }

            if (!TextUtils.isEmpty(data.articleContent)) {
                contentTv.visibility = View.VISIBLE
                // From API 24 the flags overload is used; older releases fall back to the
                // single-argument form.
                contentTv.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(data.articleContent, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(data.articleContent)
                }
            } else {
                contentTv.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data.basicDateTime)) {
                // The date, parsed with the "yyyy-MM-dd HH:mm:ss" pattern and passed through
                // DateUtils.getTimeDown, is shown in the source view, while the date view is
                // hidden below.
                sourceTv.text = DateUtils.getTimeDown(data.basicDateTime, "yyyy-MM-dd HH:mm:ss")
            }

            dateTv.visibility = View.GONE

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if(!TextUtils.isEmpty(data.articleID.toString())) {
                        // Opens the shared web view screen with the news type, a fixed title and
                        // the article id as extras.
                        activity.startActivity<CommonWebViewActivity>("news_type" to "agriculture_ruralareas_farmers",
                                "news_title" to "详情", "plan_no" to data.articleID.toString())
                    }
                }
            })
        }

        override fun onItemViewClick(`object`: AgrRuleareFarmerBean.ListBeanX?) {

        }
    }

    override fun onClick(v: View?) {
        // The view is asserted non-null; ids with no branch do nothing.
        when (v!!.id) {
            R.id.layout_ag_doctor -> startActivity(Intent(activity, AgDoctorActivity::class.java))
            R.id.layout_policy_snzx -> {

                // The screen receives its title through the intent_title extra.
                startActivity(Intent(activity, AgrRuleFarmerActivity::class.java)
                        .putExtra("intent_title", getString(R.string.policy_law)))
            }
            R.id.layout_ag_pztj -> startActivity(Intent(activity, VarietiesInfoActivity::class.java))

            R.id.layout_agriculture_tdlz -> startActivity(Intent(activity, LandCirculationActivity::class.java))

            R.id.layout_farmer_service -> startActivity(Intent(activity, FarmerServiceActivity::class.java))

        }

    }

    /**
     * Clears both the backing list and the adapter before fetching page 1 again. The fetch runs on
     * a new thread, which is why the offline path in getNews posts its empty result back to the UI
     * thread.
     */
    override fun refresh() {
        newsList.clear()
        newsAdapter!!.clear()
        page = 1
        Thread(Runnable { getNews() }).start()
    }

    /**
     * The page is raised before the request and not lowered when the result adds nothing.
     */
    override fun loadmore() {
        page++
        Thread(Runnable { getNews() }).start()

    }

    /**
     * Stops the swipe spinner and the dialog, then parses the response. For example, on page 3
     * with lastPage 3 and 12 items, the items are appended; on page 4 with lastPage 3, the no-more
     * footer is shown. An empty result only ends the spinner and dialog.
     */
    override fun onResult(result: String) {
        if (refreshRecyclerView.isShown) {
            refreshRecyclerView.dismissSwipeRefresh()
        }
        dissmissDialog()
        if (!TextUtils.isEmpty(result)) {
            // A failure to parse "list" or "page" adds nothing and shows the no-more footer, so
            // a load-more ends.
            try {
                val listItems = JSONObject(result).getString("list")
                Log.e("dddd", "result------------>$listItems")
                // A TypeToken carries the generic list type so that Gson builds ListBeanX
                // elements.
                newsList = Gson().fromJson<ArrayList<AgrRuleareFarmerBean.ListBeanX>>(listItems, object : TypeToken<ArrayList<AgrRuleareFarmerBean.ListBeanX>>() {

                }.type)

                val pageBean: AgrRuleareFarmerBean.PageBean = Gson().fromJson<AgrRuleareFarmerBean.PageBean>(JSONObject(result).getString("page"), object : TypeToken<AgrRuleareFarmerBean.PageBean>() {

                }.type)
                // Items are added only while the requested page is within lastPage and the page
                // has items; otherwise the list is marked as ended.
                if (page <= pageBean.lastPage && newsList.size > 0) {
                    newsAdapter!!.addAll(newsList)
                } else {
                    newsAdapter!!.showNoMore()
                }
            } catch (ex: Exception) {
                newsAdapter!!.showNoMore()
            }

        }


    }

    /**
     * Builds the client on the application context taken from Bugly, attaches the listener and
     * applies the options before initView starts it.
     */
    private fun initLocation() {
        mLocationClientAmap = AMapLocationClient(Bugly.applicationContext)

        mLocationListener = MyAMapLocationListener()

        mLocationClientAmap.setLocationListener(mLocationListener)

        mLocationOption = AMapLocationClientOption()
        // Battery-saving mode, one fix only, taken from the latest result, with address fields
        // filled in so that city, province and area code can be read.
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        mLocationOption!!.isOnceLocation = true
        mLocationOption!!.isOnceLocationLatest = true
        mLocationOption!!.isNeedAddress = true

        mLocationClientAmap.setLocationOption(mLocationOption)

    }


    /**
     * Banner autoplay runs only while the fragment is started and is paused again in onStop.
     */
    override fun onStart() {
        super.onStart()
        banner!!.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner!!.stopAutoPlay()
    }

    /**
     * Handles each fix; an error code of 0 means success, and any other code logs the error and
     * sets latlong to the failure text.
     */
    inner class MyAMapLocationListener : AMapLocationListener {
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.locationType//获取当前定位结果来源
                    amapLocation.latitude//获取纬度
                    amapLocation.longitude//获取经度
                    amapLocation.accuracy//获取精度信息
                    amapLocation.address//地址
                    amapLocation.country//国家信息
                    amapLocation.province//省信息
                    amapLocation.city//城市信息
                    amapLocation.district//城区信息
                    amapLocation.street//街道信息
                    amapLocation.streetNum//街道门牌号信息
                    amapLocation.cityCode//城市编码
                    amapLocation.adCode//地区编码
                    amapLocation.aoiName//获取当前定位点的AOI信息
                    amapLocation.buildingId//获取当前室内定位的建筑物Id
                    amapLocation.floor//获取当前室内定位的楼层
                    val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date = Date(amapLocation.getTime())
                    df.format(date)//定位时间
                    Log.e("TAG", "LocationType==" + amapLocation.locationType + "\n"
                            + "Latitude==" + amapLocation.latitude + "\n"
                            + "Longitude==" + amapLocation.longitude + "\n"
                            + "Accuracy==" + amapLocation.accuracy + "\n"
                            + "Address==" + amapLocation.address + "\n"
                            + "Country==" + amapLocation.country + "\n"
                            + "Province==" + amapLocation.province + "\n"
                            + "City==" + amapLocation.city + "\n"
                            + "CityCode==" + amapLocation.cityCode + "\n"
                            + "Street==" + amapLocation.street + "\n"
                            + "StreetNum==" + amapLocation.streetNum + "\n"
                            + "District==" + amapLocation.district + "\n"
                            + "AdCode==" + amapLocation.adCode + "\n"
                            + "AoiName==" + amapLocation.aoiName + "\n"
                            + "BuildingId==" + amapLocation.buildingId + "\n"
                            + "Floor==" + amapLocation.floor + "\n")
                    // Copies the fix into the fragment's fields; city and area code feed the
                    // preferences written below.
                    mCityWeatherCode = getString(R.string.auto_location)
                    latlong = "" + amapLocation.longitude + "," + amapLocation.latitude
                    address = amapLocation.address
                    mCityName = amapLocation.city
                    code = amapLocation.adCode
                    // Preferences are written only when the option's kill-process flag is false.
                    if (!mLocationOption!!.isKillProcess()) {

                        // Stores the city under price_city, the auto_location marker as the
                        // default weather code, and the province under now_area.
                        SharePrefHelper.put("price_city", mCityName)
                        SharePrefHelper.put(Constant.WEATHER.DEFAULT_WEATHER_CODE, getString(R.string.auto_location))
                        SharePrefHelper.put("now_area", amapLocation.getProvince())
                        // Keeps the first two characters of the area code, e.g. "110105" gives
                        // "11". A null, empty or shorter code keeps what it has.
                        SharePrefHelper.put("now_area_code", code.orEmpty().take(2))

                    }
                } else {
                    //获取错误信息
                    latlong = "定位失败"
                    // Logs the error code and info reported by the location client.
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.errorCode + ", errInfo:"
                            + amapLocation.errorInfo)
                    mLocationOption!!.isKillProcess()
                }

            }
        }

    }

}
