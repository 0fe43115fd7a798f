/*
 * Supplies the chart's touch marker, inflated from the given layout, which must contain a TextView
 * with id tvMarker.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotgather.view

import android.content.Context
import android.widget.TextView
import com.dalmedor.janrisun.farmingservice.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry

/** Chart marker showing the value of the touched point. */
class GatherDataMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val tvMarker: TextView = findViewById(R.id.tvMarker)

    override fun refreshContent(e: Entry) {
        // This is Float.toString of y, so 20 shows as 20.0.
        tvMarker.text = e.y.toString()
    }
}
