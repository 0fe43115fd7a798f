/*
 * Shows a plot's growth plan as swipeable tabs. The presenter is attached in initView, start
 * requests the plan with the stored session id, and go2plan builds one fragment per stage from the
 * returned array. Errors arrive as toasts, and the presenter is detached before the activity is
 * destroyed.
 */
package com.dalmedor.janrisun.farmingservice.mvp.growthplan.view

import android.annotation.SuppressLint
import android.support.v4.app.FragmentPagerAdapter
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.presenter.GrowthPlanContract
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.presenter.GrowthPlanPresenter
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.google.gson.JsonArray
import kotlinx.android.synthetic.main.activity_growth_plan.*

/** A plot's growth plan: one GrowthPlanFragment tab per stage of the plan. */
@SuppressLint("Registered")
class GrowthPlanActivity : BaseActivity(), GrowthPlanContract.View {
    private val mPresenter by lazy { GrowthPlanPresenter() }
    private lateinit var planNo: String

    override fun layoutId() = R.layout.activity_growth_plan

    override fun initData() {
        // A missing plan number becomes an empty string, which is still sent with the request and
        // passed to every tab.
        planNo = intent.getStringExtra("plan_no") ?: ""
    }

    override fun initView() {
        toolbar.title = intent.getStringExtra("plot_name")
        toolbar.subtitle = intent.getStringExtra("plan_name")
        toolbar.setNavigationOnClickListener { finish() }
        mPresenter.attachView(this)
    }

    override fun start() {
        mPresenter.request(SharePrefHelper.getString("sessionid"), "json", planNo)
    }

    override fun go2plan(jsonArray: JsonArray) {
        if (jsonArray.size() == 0) {
            showToast("暂无生长计划")
            return
        }
        // Each element's workCycle names both its tab and its fragment's stage; a missing key
        // gives an empty title.
        val stages = jsonArray.map { it.asJsonObject.get("workCycle")?.asString.orEmpty() }
        val fragments = stages.mapIndexed { i, stage -> GrowthPlanFragment.getInstance(stage, i, planNo) }
        // Fragments are built up front and the adapter just indexes them, so tab i always shows
        // element i.
        vp.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
            override fun getPageTitle(position: Int) = stages[position]
        }
        slidingTabLayout.setViewPager(vp)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
    }

    override fun showLoading() = showDialog()

    override fun dismissLoading() = dissmissDialog()

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
