/*
 * Binds each PlotBean into a plot card in a BaseQuickAdapter list. It fills in name, manager, crop
 * and area, and draws a day-count progress bar for the plot's planting cycle. The manage button
 * appears only for plots with a plan number. When tapped, it saves the plot code to shared
 * preferences and opens GrowthPlanActivity with the plot and plan details.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.model.bean.PlotBean
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.view.GrowthPlanActivity
import com.dalmedor.risingsun.R
import com.dalmedor.risingsun.utils.DateUtils
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.dalmedor.risingsun.widget.NumberProgressBar
import com.dalmedor.risingsun.widget.SearchTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.jetbrains.anko.startActivity

class CropManageAdapter(layoutResId: Int, data: ArrayList<PlotBean>?) :
        BaseQuickAdapter<PlotBean, CropManageAdapter.MyViewHolder>(layoutResId, data) {

    var keyWord: String? = null

    /**
     * Views are looked up again on every bind, so the holder's lateinit fields are set before they
     * are read below. tvPlotName uses the risingsun R, the rest the farmingservice R.
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun convert(helper: MyViewHolder?, item: PlotBean?) {
        helper!!.tvPlotName = helper.convertView.findViewById(R.id.tv_title)
        helper.btnManage = helper.convertView.findViewById(com.dalmedor.janrisun.farmingservice.R.id.btn_manage)
        helper.tvHead = helper.convertView.findViewById(com.dalmedor.janrisun.farmingservice.R.id.tv_head)
        helper.tvKind = helper.convertView.findViewById(com.dalmedor.janrisun.farmingservice.R.id.tv_kind)
        helper.tvArea = helper.convertView.findViewById(com.dalmedor.janrisun.farmingservice.R.id.tv_area)
        helper.llCycle = helper.convertView.findViewById(com.dalmedor.janrisun.farmingservice.R.id.ll_cycle)
        helper.numberBar = helper.convertView.findViewById(com.dalmedor.janrisun.farmingservice.R.id.numberBar)
        helper.tvStartTime = helper.convertView.findViewById(com.dalmedor.janrisun.farmingservice.R.id.tv_start_time)
        helper.tvEndTime = helper.convertView.findViewById(com.dalmedor.janrisun.farmingservice.R.id.tv_end_time)

        helper.tvPlotName.text = item!!.vcparceldesc
        helper.tvHead.text = item.vcoperateuser
        // A null or empty variety shows only the crop name; otherwise the text is cropname, " - ",
        // varietyName.
        if (item.varietyName.isNullOrEmpty()) {
            helper.tvKind.text = item.cropname
        } else {
            helper.tvKind.text = item.cropname + " - " + item.varietyName
        }
        helper.tvArea.text = item.fparcelarea.toString() + "亩"
        helper.numberBar.setSuffix("天")
        val spf = SimpleDateFormat("yyyy-MM-dd")
        val currentTime = Date().time
        val startTimeStr = item.starttime
        val endTimeStr = item.endtime
        val planNo = item.plantid
        // An empty plan number hides the manage button, so such plots cannot open the growth plan.
        if (planNo.isEmpty()) {
            helper.btnManage.visibility = View.GONE
        } else {
            helper.btnManage.visibility = View.VISIBLE
        }
        // The cycle row shows only when both dates are non-empty; otherwise it is hidden, but the
        // date texts below are still set.
        if (startTimeStr.isNotEmpty()) {
            if (endTimeStr.isNotEmpty()) {
                helper.llCycle.visibility = View.VISIBLE
                // Inclusive count: if getDistanceData returns 9 for the two dates, cyclePlan is
                // 10.
                val cyclePlan = DateUtils.getDistanceData(item.starttime, item.endtime) + 1L
                // days elapsed since the start date, counting the start day itself
                var current = 0
                // A start date still ahead leaves current at 0; the start day itself counts as 1.
                if (DateUtils.getBeforePresentData(item.starttime).toInt() >= 0) {
                    current = DateUtils.getBeforePresentData(item.starttime).toInt() + 1
                }
                // Parsing with yyyy-MM-dd gives midnight at the start of the end date, so the bar
                // already shows full from then on. A date in another format makes parse throw
                // ParseException.
                val endTime = spf.parse(item.endtime)
                val endTimeMillis = endTime.time

                // Once past the end, the bar is pinned at 100 and shows the whole cycle length,
                // not current.
                if (currentTime > endTimeMillis) {
                    helper.numberBar.progress = 100
                    helper.numberBar.setContent(cyclePlan.toInt())
                } else {
                    // Example: current 3 with cyclePlan 10 gives 30.0, so progress is 30; dividing
                    // as doubles keeps it from truncating to 0.
                    helper.numberBar.progress = ((current.toDouble() / cyclePlan) * 100).toInt()
                    helper.numberBar.setContent(current)
                }
            } else {
                helper.llCycle.visibility = View.GONE
            }
        } else {
            helper.llCycle.visibility = View.GONE
        }
        helper.tvStartTime.text = item.starttime
        helper.tvEndTime.text = item.endtime

        // The plot code goes into shared preferences, not the intent; the plan_name extra carries
        // the crop name.
        helper.btnManage.setOnClickListener {
            SharePrefHelper.put("plot_code", item.vcparcelno)
            helper.itemView.context.startActivity<GrowthPlanActivity>(
                "plot_name" to item.vcparceldesc,
                "plan_no" to item.plantid,
                "plan_name" to item.cropname
            )
        }

    }

    inner class MyViewHolder(view: View?) : BaseViewHolder(view) {
        lateinit var tvPlotName: SearchTextView
        lateinit var btnManage: Button
        lateinit var tvHead: SearchTextView
        lateinit var tvKind: SearchTextView
        lateinit var tvArea: SearchTextView
        lateinit var llCycle: LinearLayout
        lateinit var numberBar: NumberProgressBar
        lateinit var tvStartTime: TextView
        lateinit var tvEndTime: TextView
    }
}
