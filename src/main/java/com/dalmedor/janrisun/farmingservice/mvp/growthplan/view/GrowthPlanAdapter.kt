/*
 * Binds time-line entries to rows and routes row taps to a listener set by the screen. Each bind
 * rebuilds the row's photo strip from the entry's file URLs and decides from taskId whether the
 * row has a record. Without a listener, taps do nothing.
 */
package com.dalmedor.janrisun.farmingservice.mvp.growthplan.view

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.bean.TimeLineBean

/**
 * Rows of the growth-plan time line: a task's farming record (text, operator and time, photos).
 * A click on a task that has a record (a taskId) asks what to do with it; otherwise it starts a new record.
 */
class GrowthPlanAdapter(private val inflater: LayoutInflater,
                        var timeLineBeanList: ArrayList<TimeLineBean>,
                        @LayoutRes private val layoutRes: Int) : RecyclerView.Adapter<GrowthPlanAdapter.Holder>() {

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = timeLineBeanList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(inflater.inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = timeLineBeanList[position]
        // An empty taskId means the task has no saved record yet, so the operator line is hidden
        // and a tap goes to upload.
        val hasRecord = bean.taskId.isNotEmpty()
        holder.event.text = bean.event
        holder.operator.text = bean.operator + "  " + bean.operatingTime
        holder.operator.visibility = if (hasRecord) View.VISIBLE else View.GONE
        // Holders are reused, so the previous entry's photos must be cleared or they would pile
        // up.
        holder.images.removeAllViews()
        // 64 dp in pixels: at density 2 each thumbnail is 128 px square with a 16 px right margin.
        val size = (64 * holder.itemView.resources.displayMetrics.density).toInt()
        for (file in bean.fileUrl) {
            val image = ImageView(holder.itemView.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.layoutParams = LinearLayout.LayoutParams(size, size).apply { rightMargin = size / 8 }
            holder.images.addView(image)
            Glide.with(image).load(file.file).into(image)
        }
        // Rows without files drop the empty strip entirely.
        holder.images.visibility = if (bean.fileUrl.isEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            // hasRecord and bean are captured at bind time, so the tap acts on the entry shown.
            if (hasRecord) listener?.showDialog(bean) else listener?.go2upload(bean)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val event: TextView = view.findViewById(R.id.tv_event)
        val operator: TextView = view.findViewById(R.id.tv_operator)
        val images: LinearLayout = view.findViewById(R.id.ll_images)
    }

    interface OnItemClickListener {
        fun showDialog(useData: TimeLineBean)
        fun go2upload(useData: TimeLineBean)
    }
}
