/*
 * Shows every province from the bundled city.json in a plain list and ends the screen with the
 * tapped province. The result carries the province name and a two-character area code under
 * "data". The back arrow finishes without setting a result.
 */
package com.dalmedor.janrisun.farmingservice.ui.price

import android.app.Activity
import android.content.Intent
import android.widget.ArrayAdapter
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.model.Area
import com.dalmedor.janrisun.farmingservice.ui.city.City
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.CommonUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_area_choose.*

/** Lists the provinces of assets/city.json and returns the picked one as Area under "data". */
class AreaChooseActivity : BaseActivity() {

    private var provinces = listOf<City>()

    override fun layoutId() = R.layout.activity_area_choose

    override fun initData() {
        // This runs in initData, which BaseActivity calls before initView, so the adapter below is
        // built from the full list.
        provinces = Gson().fromJson(CommonUtil.getJson(this, "city.json"), object : TypeToken<List<City>>() {}.type)
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
        lv_area.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, provinces.map { it.name })
        lv_area.setOnItemClickListener { _, _, position, _ ->
            val p = provinces[position]
            // The area code is the first two characters of the province code, so "370000" gives
            // "37". Each code must therefore have at least two characters.
            setResult(Activity.RESULT_OK, Intent().putExtra("data", Area(p.name, p.code.substring(0, 2))))
            finish()
        }
    }

    override fun start() {
    }
}
