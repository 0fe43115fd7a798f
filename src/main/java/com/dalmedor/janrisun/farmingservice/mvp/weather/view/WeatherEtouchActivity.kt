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
        city = SharePrefHelper.getString("price_city").ifEmpty { "北京" }
    }

    override fun initView() {
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener { finish() }
        tv_city.setOnClickListener { startActivityForResult(Intent(this, CityActivity::class.java), 1) }
    }

    override fun start() {
        if (city.isNotEmpty()) mPresenter.getCityWeather(city)
    }

    override fun go2weather(weatherBean: WeatherBean) {
        val r = weatherBean.result ?: return JrToastUtil.showShort(this, "暂无天气数据")
        val now = r.hourly.firstOrNull()?.weather ?: r.daily.firstOrNull()?.day?.weather ?: ""
        tv_city.text = r.city
        tv_temp.text = "${r.temp}°"
        tv_weather.text = "$now  湿度${r.humidity}%" + (r.aqi?.let { "\n" + getString(R.string.aqi, it.quality, it.aqi) } ?: "")
        dwv.setDrawerType(drawerType(now))
        hour_view.setWeathers(r.hourly)
        daily_view.setData(r.daily)
        ll_index.removeAllViews()
        r.index.forEach { index ->
            val tv = layoutInflater.inflate(android.R.layout.simple_list_item_1, ll_index, false) as TextView
            tv.text = "${index.iname}：${index.ivalue}"
            tv.setTextColor(Color.WHITE)
            tv.setOnClickListener { startActivity<LifeIndexDetailActivity>(WEATHER.TITLE to index.iname, WEATHER.DETAIL to index.detail) }
            ll_index.addView(tv)
        }
    }

    private fun drawerType(w: String) = when {
        "晴" in w -> Type.CLEAR_D1
        "雨" in w -> Type.RAIN_D1
        "雪" in w -> Type.SNOW_D1
        w == "多云" -> Type.CLOUDY_D1
        w == "阴" -> Type.OVERCAST_D1
        "雾" in w -> Type.FOG_D1
        "霾" in w -> Type.HAZE_D1
        "沙" in w -> Type.SAND_D1
        "风" in w -> Type.WIND_D1
        else -> Type.CLEAR_D1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        city = (data.getSerializableExtra("city") as CityChoose).name
        val code = data.getStringExtra(WEATHER.DEFAULT_WEATHER_CODE)
        SharePrefHelper.put("price_city", city)
        SharePrefHelper.put(WEATHER.DEFAULT_WEATHER_CODE, code)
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
