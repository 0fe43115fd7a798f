/*
 * Binds each GatherBean row of the list to a line chart of its readings. convert sets the row's
 * name and time texts and configures the chart's touch, axes and marker. It then builds red dashed
 * limit lines from the alarm or parameter bounds and adds an x-axis formatter that maps point
 * indexes to timeList entries. Finally it sets the data from generateData and scrolls to the end
 * of the data. The typeface is loaded once per adapter, while the two limit-line fields are
 * rebuilt on every convert call.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotgather.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.iotgather.model.bean.GatherBean
import com.dalmedor.janrisun.farmingservice.widget.MyLineChart
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.AxisValueFormatter

/**
 *  IOT列表适配器
 *
 */
class IotGatherAdapter(layoutResId: Int, data: ArrayList<GatherBean>?)
    : BaseQuickAdapter<GatherBean, BaseViewHolder>(layoutResId, data) {


    /**
     * Null until setKeyWord is called.
     */
    private var myKeyWord: String? = null

    /**
     * Loaded from assets on the first convert call and reused for the limit-line labels of all
     * later rows.
     */
    private var mTypeface: Typeface? = null

    /**
     * Reassigned in every convert call before being read, so these lateinit fields hold the
     * current row's lines by the time they are added to the axis.
     */
    private lateinit var maxLine: LimitLine
    private lateinit var minLine: LimitLine


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: GatherBean?) {

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(helper!!.itemView.context.assets, "OpenSans-Regular.ttf")
        }


        // The unit is appended in parentheses only when present, e.g. name "Temp" with unit "C"
        // gives "Temp(C)".
        var paramname = item!!.paramname
        if (!TextUtils.isEmpty(item.paramunit)) {
            paramname += "(" + item.paramunit + ")"
        }
        helper!!.setText(R.id.tvParamName, paramname)
        helper.setText(R.id.tvData, item.reporttime)


        //        -------------------------------  线形图表  ----------------------------------------/

        helper.getView<MyLineChart>(R.id.lineChart).setDrawGridBackground(false)
        helper.getView<MyLineChart>(R.id.lineChart).description = ""
        helper.getView<MyLineChart>(R.id.lineChart).setNoDataTextDescription(" -- 采集数据为空 -- ")
        // With no data, the chart shows the bare parameter name as its placeholder text.
        helper.getView<MyLineChart>(R.id.lineChart).setNoDataText(item.paramname)

        // enable touch gestures
        helper.getView<MyLineChart>(R.id.lineChart).setTouchEnabled(true)
        // enable dragging, disable scaling
        helper.getView<MyLineChart>(R.id.lineChart).isDragEnabled = true
        helper.getView<MyLineChart>(R.id.lineChart).setScaleEnabled(false)


        helper.getView<MyLineChart>(R.id.lineChart).setPinchZoom(true)       // 设置按比例放缩
        helper.getView<MyLineChart>(R.id.lineChart).setDoubleTapToZoomEnabled(true)   // 双击放大


        // A new marker view is created and attached on each bind.
        val markerView = GatherDataMarkerView(helper.getView<MyLineChart>(R.id.lineChart).context, R.layout.chart_marker_view)
        helper.getView<MyLineChart>(R.id.lineChart).setMarkerView(markerView)

        // alarmmax takes precedence over parammax. With neither set, an unstyled line at 0 with an
        // empty label is used. A non-numeric bound makes toFloat throw.
        if (TextUtils.isEmpty(item.alarmmax) && TextUtils.isEmpty(item.parammax)) {
            maxLine = LimitLine(0f, "")
        } else {
            val maxFloat = (if (TextUtils.isEmpty(item.alarmmax)) item.parammax else item.alarmmax).toFloat()
            maxLine = LimitLine(maxFloat, "最大值:$maxFloat")
            maxLine.lineWidth = 2.0f
            maxLine.enableDashedLine(10f, 5f, 0f)
            maxLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_BOTTOM
            maxLine.lineColor = Color.RED
            maxLine.textSize = 10f
            maxLine.typeface = mTypeface
        }

        // The same rule applies to the lower bound with alarmmix and parammin, except that the
        // fallback line at 0 keeps a label.
        if (TextUtils.isEmpty(item.alarmmix) && TextUtils.isEmpty(item.parammin)) {
            minLine = LimitLine(0f, "最小值0.0")
        } else {
            val minFloat = (if (TextUtils.isEmpty(item.alarmmix)) item.parammin else item.alarmmix).toFloat()
            minLine = LimitLine(minFloat, "最小值:$minFloat")
            minLine.lineWidth = 2.0f
            minLine.enableDashedLine(10f, 5f, 0f)
            minLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
            minLine.lineColor = Color.RED
            minLine.textSize = 10f
            minLine.typeface = mTypeface
        }


        if (TextUtils.isEmpty(maxLine.toString()).not() && TextUtils.isEmpty(minLine.toString()).not()) {

            val leftAxis = helper.getView<MyLineChart>(R.id.lineChart).axisLeft
            leftAxis.removeAllLimitLines() // reset all limit lines to avoid overlapping lines
            leftAxis.addLimitLine(maxLine)
            leftAxis.addLimitLine(minLine)

            leftAxis.enableGridDashedLine(10f, 10f, 0f)
            leftAxis.setDrawZeroLine(false)
        }


        // Only the left axis is drawn, so both limit lines live on it.
        val rightAxis = helper.getView<MyLineChart>(R.id.lineChart).axisRight
        rightAxis.isEnabled = false

        val xAxis = helper.getView<MyLineChart>(R.id.lineChart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // X values are positions in dataList starting at 0, with one label per whole step.
        xAxis.axisMinValue = 0f
        xAxis.granularity = 1f
        xAxis.valueFormatter = object : AxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase): String {
                // The index wraps by the size of timeList, e.g. value 31 with 30 times maps to
                // index 1. Point i is therefore labelled with timeList[i] while i stays below that
                // size.
                val index = (value % item.timeList.size).toInt()
                return item.timeList[index]
            }

            override fun getDecimalDigits(): Int {
                return 0
            }
        }


        val legend = helper.getView<MyLineChart>(R.id.lineChart).legend
        legend.isEnabled = false

        helper.getView<MyLineChart>(R.id.lineChart).data = generateData(item)
        // 最多同时显示的数据点数量
        helper.getView<MyLineChart>(R.id.lineChart).setVisibleXRangeMaximum(30f)
        // The line is animated in over 2000 ms.
        helper.getView<MyLineChart>(R.id.lineChart).animateX(2000)


        // Runs after the data and the 30-point window are set, so scrolling to entryCount brings
        // the newest readings into view.
        helper.getView<MyLineChart>(R.id.lineChart).moveViewToX(helper.getView<MyLineChart>(R.id.lineChart).data.entryCount.toFloat())


    }

    /**
     * Builds one orange cubic-curve data set in which x is each reading's position in dataList and
     * y is its parsed value, e.g. ["12.5","13"] gives (0,12.5) and (1,13). Point values aren't
     * drawn.
     */
    private fun generateData(item: GatherBean): LineData {

        val lineData = LineData()

        val values = ArrayList<Entry>()
        for (i in 0 until item.dataList.size) {
            values.add(Entry(i.toFloat(), item.dataList[i].toFloat()))
        }

        // This label is only shown by the legend, which convert disables.
        val dataSet = LineDataSet(values, item.paramname + "(" + item.paramunit + ")")
        dataSet.color = Color.rgb(255, 120, 72)
        dataSet.lineWidth = 1f

        dataSet.setCircleColor(Color.rgb(255, 120, 72))//--设置点的颜色
        dataSet.setCircleColorHole(Color.rgb(255, 120, 72))//--设置点内圈的颜色
        dataSet.circleRadius = 2f   //设置点的大小
        dataSet.fillColor = Color.rgb(255, 120, 72)
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER  //设置折线为圆滑曲线
        dataSet.setDrawValues(false)

        lineData.addDataSet(dataSet)
        return lineData
    }

    fun setKeyWord(keyword: String) {
        this.myKeyWord = keyword
    }


}
