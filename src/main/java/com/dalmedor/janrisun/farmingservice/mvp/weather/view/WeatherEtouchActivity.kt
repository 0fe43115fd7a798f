/*
 * Shows a full weather page for one city name: current temperature and conditions, an animated
 * background, hourly and daily charts, and life-index rows. initData picks the city, start
 * requests its weather through the presenter, and go2weather fills every view from the reply.
 * Tapping the city opens the city picker; the picked city replaces the current one, is stored,
 * passed back to the caller and fetched again. The background view dwv follows the activity's
 * resume, pause and destroy.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant.WEATHER
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.CityChoose
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean
import com.dalmedor.janrisun.farmingservice.mvp.weather.presenter.WeatherContract
import com.dalmedor.janrisun.farmingservice.mvp.weather.presenter.WeatherPresenter
import com.dalmedor.janrisun.farmingservice.ui.city.CityActivity
import com.dalmedor.janrisun.farmingservice.widget.weather.dynamic.BaseDrawer.Type
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.JrToastUtil
import com.dalmedor.risingsun.utils.SharePrefHelper
import kotlinx.android.synthetic.main.activity_weather_etouch.*
import org.jetbrains.anko.startActivity

/**
 * Weather of the cached city ("price_city"), or of Beijing as the farm tab falls back to it when none is
 * cached. Picking another city returns it as "price_city"
 * with its default_weather_code and caches both.
 */
class WeatherEtouchActivity : BaseActivity(), WeatherContract.View {

    private val mPresenter by lazy { WeatherPresenter() }
    private var city = ""

    override fun layoutId() = R.layout.activity_weather_etouch

    override fun initData() {
        // An empty cached name falls back to 北京.
        city = SharePrefHelper.getString("price_city").ifEmpty { "北京" }
    }

    override fun initView() {
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener { finish() }
        // Uses request code 1; onActivityResult checks only the result code and the data, not this
        // code.
        tv_city.setOnClickListener { startActivityForResult(Intent(this, CityActivity::class.java), 1) }
    }

    override fun start() {
        if (city.isNotEmpty()) mPresenter.getCityWeather(city)
    }

    override fun go2weather(weatherBean: WeatherBean) {
        // A reply without result shows a toast and leaves the views as they were.
        val result = weatherBean.result ?: return JrToastUtil.showShort(this, "暂无天气数据")
        // Current conditions come from the first hourly entry, else the first day's daytime
        // weather, else empty; the background choice below uses the same text.
        val now = result.hourly.firstOrNull()?.weather ?: result.daily.firstOrNull()?.day?.weather ?: ""
        tv_city.text = result.city
        tv_temp.text = "${result.temp}°"
        // The air-quality line is added only when aqi is present, formatted through the aqi string
        // with quality first, then the value.
        tv_weather.text = "$now  湿度${result.humidity}%" + (result.aqi?.let { "\n" + getString(R.string.aqi, it.quality, it.aqi) } ?: "")
        dwv.setDrawerType(drawerType(now))
        hour_view.setWeathers(result.hourly)
        daily_view.setData(result.daily)
        // Cleared first so a later reply does not stack its index rows under the earlier ones.
        ll_index.removeAllViews()
        result.index.forEach { index ->
            val indexView = layoutInflater.inflate(android.R.layout.simple_list_item_1, ll_index, false) as TextView
            indexView.text = "${index.iname}：${index.ivalue}"
            indexView.setTextColor(Color.WHITE)
            // Each row opens its own detail page, with the index name as the title.
            indexView.setOnClickListener { startActivity<LifeIndexDetailActivity>(WEATHER.TITLE to index.iname, WEATHER.DETAIL to index.detail) }
            ll_index.addView(indexView)
        }
    }

    /**
     * Checks run in order and the first match wins. For example, 多云转晴 contains 晴 and gives
     * CLEAR_D1. 多云 and 阴 match only as whole strings, so 阴转多云 falls through every check to
     * CLEAR_D1, as does empty text.
     */
    private fun drawerType(weather: String) = when {
        "晴" in weather -> Type.CLEAR_D1
        "雨" in weather -> Type.RAIN_D1
        "雪" in weather -> Type.SNOW_D1
        weather == "多云" -> Type.CLOUDY_D1
        weather == "阴" -> Type.OVERCAST_D1
        "雾" in weather -> Type.FOG_D1
        "霾" in weather -> Type.HAZE_D1
        "沙" in weather -> Type.SAND_D1
        "风" in weather -> Type.WIND_D1
        else -> Type.CLEAR_D1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one without data, keeps the current city.
        if (resultCode != Activity.RESULT_OK || data == null) return
        // The extra has to be a CityChoose, and only its name is used; the weather code comes from
        // a separate extra.
        city = (data.getSerializableExtra("city") as CityChoose).name
        val code = data.getStringExtra(WEATHER.DEFAULT_WEATHER_CODE)
        SharePrefHelper.put("price_city", city)
        SharePrefHelper.put(WEATHER.DEFAULT_WEATHER_CODE, code)
        // Set now, so the caller receives the new city whenever this page later finishes.
        setResult(Activity.RESULT_OK, Intent().putExtra("price_city", city).putExtra(WEATHER.DEFAULT_WEATHER_CODE, code))
        mPresenter.getCityWeather(city)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        JrToastUtil.showShort(this, errorMsg)
    }

    override fun showLoading() = showDialog()

    override fun dismissLoading() = dissmissDialog()

    override fun onResume() {
        super.onResume()
        // dwv is paused and resumed with the activity and destroyed with it in onDestroy.
        dwv.onResume()
    }

    override fun onPause() {
        super.onPause()
        dwv.onPause()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        dwv.onDestroy()
        super.onDestroy()
    }
}
