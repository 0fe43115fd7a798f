/*
 * Builds a tabbed pager on the activity_farmer_service layout: one page per title in
 * plant_disease_title_list, each a PlantDiseaseItemFragment given the crop names from the matching
 * string array. All wiring happens in initView; initData and start do nothing.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.risingsun.base.BaseActivity
import kotlinx.android.synthetic.main.activity_farmer_service.*

/** Plant disease encyclopedia: one tab of crops per crop group. */
class PlantDiseasesBKActivity : BaseActivity() {

    override fun layoutId() = R.layout.activity_farmer_service

    override fun initData() {
    }

    override fun initView() {
        tv_center_tite.setText(R.string.plant_diseases)
        toolbar.setNavigationOnClickListener { finish() }
        val titles = resources.getStringArray(R.array.plant_disease_title_list)
        // Indexed by tab position, so it must hold at least as many arrays as
        // plant_disease_title_list has titles, in the same order.
        val crops = intArrayOf(R.array.vegetable_list, R.array.oil_list, R.array.fruit_list, R.array.cash_crop_list)
        farmer_service_vp.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // The crop array is read only when the pager asks for that page's fragment.
            override fun getItem(position: Int): Fragment =
                    PlantDiseaseItemFragment.getInstance(resources.getStringArray(crops[position]))

            override fun getCount() = titles.size

            override fun getPageTitle(position: Int) = titles[position]
        }
        farmer_service_tab.setupWithViewPager(farmer_service_vp)
    }

    override fun start() {
    }
}
