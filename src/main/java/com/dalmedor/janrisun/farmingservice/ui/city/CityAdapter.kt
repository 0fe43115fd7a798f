/*
 * Binds MyCity rows so that the parent name appears as a header only on the first row of each run
 * of equal parents, and reports header and row taps to a listener by position. All binding happens
 * in onBindViewHolder after the base bind, and convert does nothing. setOnItemClickListener must
 * be called before any tap, because the listener is lateinit.
 */
package com.dalmedor.janrisun.farmingservice.ui.city

import android.view.View

import com.dalmedor.janrisun.farmingservice.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CityAdapter(layoutResId: Int, data: ArrayList<MyCity>?) : BaseQuickAdapter<MyCity, BaseViewHolder>(layoutResId, data) {

    /**
     * Set for every row after the first to the previous row's parent, then compared with the
     * current row's parent.
     */
    private lateinit var lastParent: String // 只应用于一级排聚

    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(onItemClickListener : OnItemClickListener){
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener{ // 重写点击事件
        fun onProvinceClick(position : Int)
        fun onCityClick(position : Int)
    }

    override fun convert(helper: BaseViewHolder?, item: MyCity?) {
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The header shows where the parent changes: parents A, A, B give headers on rows 0 and 2,
        // so data must already be grouped by parent.
        if (position == 0){
            holder.setVisible(R.id.ll_pro, true)
            holder.setText(R.id.tv_pro, data[position].parent)
            holder.setText(R.id.tv_city, data[position].name)
        } else {
            lastParent = data[position - 1].parent
            if (data[position].parent == lastParent){ // 排聚成功
                holder.setGone(R.id.ll_pro, false)
                holder.setText(R.id.tv_city, data[position].name)
            } else {
                holder.setVisible(R.id.ll_pro, true)
                holder.setText(R.id.tv_pro, data[position].parent)
                holder.setText(R.id.tv_city, data[position].name)
            }
        }

        // The position is taken when the row is bound and is not read again at tap time.
        holder.setOnClickListener(R.id.ll_pro, View.OnClickListener {
            onItemClickListener.onProvinceClick(position)
        })

        holder.setOnClickListener(R.id.ll_city, View.OnClickListener {
            onItemClickListener.onCityClick(position)
        })
    }
}
