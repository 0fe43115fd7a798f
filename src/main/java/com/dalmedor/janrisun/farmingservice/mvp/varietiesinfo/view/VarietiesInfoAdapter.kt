/*
 * Binds each variety record to a row of item_common_list: its name, features and a colored
 * crop-name tag as text, an optional breeding unit and image, and a click that opens the common
 * web view for that record's id. Text views use the shared library's resource ids, while the image
 * view uses the app's own.
 */
package com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.model.bean.VarietiesInfoBean
import com.dalmedor.janrisun.farmingservice.ui.common.CommonWebViewActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.startActivity

/**
 * 功能：品种信息适配器
 */
class VarietiesInfoAdapter(layoutResId: Int, data: ArrayList<VarietiesInfoBean.DataBean.CropsBean>?)
    : BaseQuickAdapter<VarietiesInfoBean.DataBean.CropsBean,BaseViewHolder>(layoutResId,data) {

    private val deadLine: Long = 60*60*1000L

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder?, item: VarietiesInfoBean.DataBean.CropsBean?) {
        // Both are asserted non-null, so a null holder or item throws here.
        helper!!
        item!!
        helper.setText(com.dalmedor.risingsun.R.id.tv_title,item.varietyname)//品种名称
        helper.setText(com.dalmedor.risingsun.R.id.tv_content,item.varietyfeatures)//品种特征
        helper.setText(com.dalmedor.risingsun.R.id.tv_tag, item.cname)
        helper.setTextColor(com.dalmedor.risingsun.R.id.tv_tag, Color.parseColor("#FFCC00"))
        // The breeding-unit text and the image are each set only when their value is non-empty.
        if (!TextUtils.isEmpty(item.breedunit))
            helper.setText(com.dalmedor.risingsun.R.id.tv_time,item.breedunit)

        if (!TextUtils.isEmpty(item.image)){
            val url = "http://203.0.113.10:8080/scgl/userfiles/fileupload/" + item.image
            Glide
                    .with(helper.itemView.context)
                    .load(url)
                    .into(helper.itemView.findViewById<ImageView>(com.dalmedor.janrisun.farmingservice.R.id.img))
        }

        helper.itemView.setOnClickListener {
            // The record's id is passed as plan_no, alongside fixed news_type and news_title
            // extras.
            helper.itemView.context.startActivity<CommonWebViewActivity>("news_type" to "kind_choose","news_title" to "详情","plan_no" to item.id)
        }

    }



}
