/*
 * Backs a list of image buttons in which each Int item is a drawable resource id. Every touch on a
 * button is passed, with its position, to the OnControlItemTouchListener given at construction.
 * That listener's return value decides whether the touch is consumed. Row views are reused, and a
 * ViewHolder is stored in each view's tag.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.configuration

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.base.BaseListAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VideoControlAdapter(dataList: ArrayList<Int>,
                          private val mOnControlItemTouchListener: OnControlItemTouchListener)
    :BaseListAdapter<Int>(dataList){

    /**
     * The touch listener never calls performClick, which this lint check would otherwise flag.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {

        var convertView = convertView
        val viewHolder: ViewHolder

        // A row is inflated only when no recycled view is offered, and its holder is kept in the
        // tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_iot_video_control, viewGroup, false)
            viewHolder = ViewHolder(convertView)
            convertView!!.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        // The button lookup and touch listener are redone on every call, so a recycled row reports
        // its current position, not the one it was first inflated for.
        viewHolder.mImageButton = viewHolder.convertView.findViewById<ImageButton>(R.id.imgbtnItem)
        viewHolder.mImageButton.setImageResource(mDataList[position])
        viewHolder.mImageButton.setOnTouchListener{ v, event ->
            mOnControlItemTouchListener.onControlItemTouchListener(position, v, event)
        }
        return convertView
    }


    inner class ViewHolder(view: View?) : BaseViewHolder(view){
        lateinit var mImageButton: ImageButton
    }

    interface OnControlItemTouchListener{
        /**
         * Returning true consumes the touch, as with View.OnTouchListener; false lets the button
         * handle it too.
         */
        fun onControlItemTouchListener(position: Int, view: View, motionEvent: MotionEvent): Boolean
    }
}
