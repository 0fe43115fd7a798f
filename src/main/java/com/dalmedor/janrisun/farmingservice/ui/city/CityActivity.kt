/*
 * Lets the user pick a city, either from a list built from the bundled city.json or from one AMap
 * location fix, and returns it as a CityChoose in the activity result. initData sets up the list,
 * side index bar and location client, then loads the cities and starts a fix. getCitys fills the
 * shared cities, parentIndex and indexMap collections that the adapter and side bar read. The
 * location callback stores name and code, which the tv_city click later reads. Both selection
 * paths put extras on the activity's own intent, set RESULT_OK and finish.
 */
package com.dalmedor.janrisun.farmingservice.ui.city

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.CityChoose
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.CommonUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_city.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

@SuppressLint("Registered")
class CityActivity : BaseActivity(), View.OnClickListener {

    private var address: String? = null
    private var name: String? = null
    private var code: String? = null
    private var latlong: String? = null
    /**
     * Assigned only in getCitys, so reading it earlier throws.
     */
    private lateinit var provinces: List<City>
    /**
     * The adapter holds this same instance, so getCitys refills it in place and then notifies the
     * adapter.
     */
    private val cities = ArrayList<MyCity>()
    /**
     * Maps a province name to the position of its first row in cities, used by the side bar to
     * jump.
     */
    private val indexMap = HashMap<String, Int>()
    /**
     * Province names in file order, given to the side bar as its index items.
     */
    private val parentIndex = ArrayList<String>()
    private lateinit var cityAdapter: CityAdapter
    lateinit var mLocationClientAmap: AMapLocationClient
    lateinit var mLocationListener: AMapLocationListener
    lateinit var mLocationOption: AMapLocationClientOption

    /**
     * 初始化数据
     */
    override fun initData() {
        // Empty code makes the tv_city confirm return early until a location fix succeeds.
        name = ""
        code = ""
        latlong = ""
        address = ""
        // initRv must run before getCitys, which notifies cityAdapter, and initAMap before
        // location, which starts the client.
        initRv()
        initWsb()
        initAMap()
        getCitys()
        location()
        tv_city.setOnClickListener(this)
    }

    /**
     * 初始化布局
     */
    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * 获取定位
     */
    private fun location() {
        // The location callback hides this spinner on success or error; if the result is null it
        // stays visible.
        rl_progress.visibility = View.VISIBLE
        mLocationClientAmap.startLocation()
    }

    /**
     * 获取省市区的数据
     */
    private fun getCitys() {
        cities.clear()
        parentIndex.clear()
        val jsonStr = CommonUtil.getJson(this, "city.json")
        // TypeToken keeps the generic List<City> type so Gson can build City elements.
        val listType = object : TypeToken<List<City>>() {
        }.type
        provinces = Gson().fromJson<List<City>>(jsonStr, listType)
        if (provinces.isNotEmpty()) {
            //一级
            for (province in provinces) {
                parentIndex.add(province.name)
                //二级
                if (province.children.size > 0) {
                    for (i in province.children.indices) {
                        val myCity = MyCity()
                        myCity.parent = province.name
                        myCity.parentCode = province.code
                        myCity.code = province.children[i].code
                        myCity.name = province.children[i].name
                        cities.add(myCity)
                    }
                } else {
                    val myCity = MyCity()
                    myCity.parent = province.name
                    myCity.parentCode = province.code
                    myCity.code = province.code
                    myCity.name = province.name
                    cities.add(myCity)
                }
            }
            // Example: parents [P, P, Q] give {P=0, Q=2}, because only the first position of each
            // name is kept.
            for (i in 0 until cities.size) {
                if (!indexMap.containsKey(cities[i].parent)) {
                    indexMap[cities[i].parent] = i
                }
            }
        }
        Log.e("TAG", "cities.size()==" + cities.size)
        Log.e("TAG", "parentIndex.size()==" + parentIndex.size)
        Log.e("TAG", "indexMap.size()==" + indexMap.size)
        cityAdapter.notifyDataSetChanged()
        side_bar.setmIndexItems(parentIndex)
    }

    /**
     * 初始化定位
     */
    private fun initAMap() {
        //初始化定位
        mLocationClientAmap = AMapLocationClient(applicationContext)
        //设置定位回调监听
        mLocationListener = MyAMapLocationListener()
        mLocationClientAmap.setLocationListener(mLocationListener)
        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()

        //设置定位模式为低功耗模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //设置单次定位
        mLocationOption.isOnceLocation = true
        mLocationOption.isOnceLocationLatest = true
        //需要返回地址信息
        mLocationOption.isNeedAddress = true
        //设置定位参数
        mLocationClientAmap.setLocationOption(mLocationOption)
    }

    /**
     * 初始化字母栏
     */
    private fun initWsb() {
        // Names missing from indexMap are ignored; offset 0 puts the province's first row at the
        // top.
        side_bar.setOnSelectIndexItemListener { index ->
            val listIndex = indexMap[index]
            if (listIndex != null) {
                val layoutManager = rv.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(listIndex, 0)
            }
        }
    }

    /**
     * 初始化列表
     */
    private fun initRv() {
        // canScrollVertically is overridden to return true.
        val layoutManager = object : LinearLayoutManager(this@CityActivity) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = layoutManager
        cityAdapter = CityAdapter(R.layout.item_city_list, cities)
        rv.adapter = cityAdapter
        cityAdapter.setOnItemClickListener(MyListItemClickListener())
    }

    /**
     * callback for view click listener
     */
    override fun onClick(v: View?) {
        // A location click requests a new fix, and its callback overwrites name and code.
        when (v?.id) {
            //定位
            R.id.ll_location -> {
                location()
            }
            //确定
            R.id.tv_city -> {
                // A failed or pending fix leaves code empty: there is no located city to confirm.
                if (code.isNullOrEmpty()) return
                val cityChoose = CityChoose()
                cityChoose.name = name
                // Keeps the first four characters of the adCode a successful fix stored.
                cityChoose.code = code!!.take(4)
                intent.putExtra("city", cityChoose)
                // Marks the result as auto-located; the manual path stores its own label under the
                // same key.
                intent.putExtra(Constant.WEATHER.DEFAULT_WEATHER_CODE, getString(R.string.auto_location))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 手动选择城市
     */
    private inner class MyListItemClickListener : CityAdapter.OnItemClickListener {
        /**
         * Province rows only show a toast and return no result.
         */
        override fun onProvinceClick(position: Int) {
            Toast.makeText(this@CityActivity, "请选择你要查看的城市", Toast.LENGTH_SHORT).show()
        }

        override fun onCityClick(position: Int) {
            val city = cities[position]
            val cityChoose = CityChoose()
            var name: String = city.name
            // Keeps the text before the first "市", e.g. "杭州市" becomes "杭州"; names without it pass
            // through unchanged.
            cityChoose.name = if (name.contains("市")) {
                val strArray = name.split("市")
                strArray[0]
            } else {
                city.name
            }
            val code: String = city.code
            // Requires a code of at least four characters, e.g. "330100" becomes "3301"; a shorter
            // code throws. Rows built from childless provinces carry the province code here.
            cityChoose.code = code.substring(0, 4)
            Log.e("TAG", "name:${cityChoose.name}//code:${cityChoose.code}")
            intent.putExtra("city", cityChoose)
            intent.putExtra(Constant.WEATHER.DEFAULT_WEATHER_CODE, "手动选择")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 定位结果的回调
     */
    inner class MyAMapLocationListener : AMapLocationListener {
        @SuppressLint("SimpleDateFormat")
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            // A null result is ignored.
            if (aMapLocation != null) {
                // Error code 0 marks a successful fix; any other value takes the failure branch.
                if (aMapLocation.errorCode == 0) {
                    //定位成功
                    val locationType = aMapLocation.locationType//定位结果来源
                    val latitude = aMapLocation.latitude//获取纬度
                    val longitude = aMapLocation.longitude//获取经度
                    val accuracy = aMapLocation.accuracy//获取精度信息
                    val address = aMapLocation.address//地址
                    val country = aMapLocation.country//国家信息
                    val province = aMapLocation.province//省信息
                    val city = aMapLocation.city//城市信息
                    val district = aMapLocation.district//城区信息
                    val street = aMapLocation.street//街道信息
                    val streetNum = aMapLocation.streetNum//街道门牌号信息
                    val cityCode = aMapLocation.cityCode//城市编码
                    val adCode = aMapLocation.adCode//地区编码
                    val aoiName = aMapLocation.aoiName//获取当前定位点的AOI信息
                    val buildingId = aMapLocation.buildingId//获取当前室内定位的建筑物Id
                    val floor = aMapLocation.floor//获取当前室内定位的楼层
                    val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date = Date(aMapLocation.time)
                    //获取定位时间
                    df.format(date)
                    Log.e("TAG",
                        "LocationType==" + locationType + "\n" +
                                "Latitude==" + latitude + "\n" +
                                "Longitude==" + longitude + "\n" +
                                "Accuracy==" + accuracy + "\n" +
                                "Address==" + address + "\n" +
                                "Country==" + country + "\n" +
                                "Province==" + province + "\n" +
                                "City==" + city + "\n" +
                                "CityCode==" + cityCode + "\n" +
                                "Street==" + street + "\n" +
                                "StreetNum==" + streetNum + "\n" +
                                "District==" + district + "\n" +
                                "AdCode==" + adCode + "\n" +
                                "AoiName==" + aoiName + "\n" +
                                "BuildingId==" + buildingId + "\n" +
                                "Floor==" + floor + "\n")
                    // Stored as "longitude,latitude", e.g. 116.4 and 39.9 give "116.4,39.9".
                    latlong = longitude.toString()+","+latitude
                    this@CityActivity.address = address
                    // These two values are what the tv_city confirm click returns.
                    name = city
                    code = adCode
                    // The view updates depend on the option's isKillProcess flag, which this
                    // activity never sets.
                    if (!mLocationOption.isKillProcess) {
                        tv_city.text = name
                        rl_progress.visibility = View.GONE
                    }
                } else {
                    // On failure, name and code keep their previous values, so confirm uses the
                    // last successful fix or stays blocked.
                    latlong = "定位失败"
                    //定位失败
                    Log.e(
                        "AmapError", "location Error, ErrCode:"
                                + aMapLocation.errorCode + ", errInfo:"
                                + aMapLocation.errorInfo
                    )
                    if (!mLocationOption.isKillProcess) {
                        rl_progress.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Supplies the layout that BaseActivity inflates.
     */
    override fun layoutId(): Int {
        return R.layout.activity_city
    }

    override fun start() {
    }

    /**
     * Stops and releases the location client before the base teardown; the client must have been
     * created in initAMap.
     */
    override fun onDestroy() {
        mLocationClientAmap.stopLocation()
        mLocationClientAmap.onDestroy()
        super.onDestroy()
    }

}
