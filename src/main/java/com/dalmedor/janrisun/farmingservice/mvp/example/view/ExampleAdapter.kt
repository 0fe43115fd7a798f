/*
 * Binds ExampleBean.RowsBean rows to list items through BaseQuickAdapter, with MyViewHolder as the
 * holder type. On each bind, convert looks up four SearchTextView children of the item view and
 * stores them on the holder. A keyword can be stored with setKeyWord, which the fragment calls on
 * refresh and paging.
 */
package com.dalmedor.janrisun.farmingservice.mvp.example.view

import android.view.View
import com.dalmedor.janrisun.farmingservice.mvp.example.model.bean.ExampleBean
import com.dalmedor.risingsun.R
import com.dalmedor.risingsun.widget.SearchTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * data may be null, because the fragment passes its data field before any page has arrived.
 */
class ExampleAdapter(layoutResId: Int, data: ArrayList<ExampleBean.RowsBean>?) : BaseQuickAdapter<ExampleBean.RowsBean, ExampleAdapter.MyViewHolder>(layoutResId, data) {

    /**
     * Stays null until setKeyWord is first called.
     */
    private var myKeyWord: String? = null

    /**
     * The lookups run again on every bind, so the holder fields point at the views of the item
     * being bound; helper!! throws if the holder is null.
     */
    override fun convert(helper: MyViewHolder?, item: ExampleBean.RowsBean?) {
        // The title id comes from the shared library's R, while the other three ids come from this
        // module's R.
        helper!!.tvTitle = helper.getConvertView().findViewById(R.id.tv_title)
        helper.tvAgriArea = helper.getConvertView().findViewById(com.dalmedor.janrisun.farmingservice.R.id.tv_agri_area)
        helper.tvFunAgrArea = helper.getConvertView().findViewById(com.dalmedor.janrisun.farmingservice.R.id.tv_fun_agr_area)
        helper.tvProAgrArea = helper.getConvertView().findViewById(com.dalmedor.janrisun.farmingservice.R.id.tv_pro_agr_area)
    }

    /**
     * The lateinit fields are set only in convert, so reading one before the first bind throws.
     */
    inner class MyViewHolder(view: View?) : BaseViewHolder(view) {
        lateinit var tvTitle: SearchTextView
        lateinit var tvAgriArea: SearchTextView
        lateinit var tvFunAgrArea: SearchTextView
        lateinit var tvProAgrArea: SearchTextView
    }

    fun setKeyWord(keyword: String) {
        myKeyWord = keyword
    }
}
