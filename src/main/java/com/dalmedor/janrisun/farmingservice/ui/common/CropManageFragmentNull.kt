/*
 * Fragment that shows a fixed toolbar title in a collapsing-toolbar layout, with the collapsing
 * title turned off, and loads nothing. getInstance keeps the given title in mTitle beside an empty
 * arguments Bundle, while initView shows its own fixed string.
 */
package com.dalmedor.janrisun.farmingservice.ui.common

import android.os.Bundle

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.risingsun.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_crop_manage.*

class CropManageFragmentNull : BaseFragment() {

    /** 标题  */
    private var mTitle: String? = null


    companion object {
        /**
         * The title lives only in the field and not in the Bundle, so a recreated fragment has
         * mTitle null.
         */
        fun getInstance(title: String): CropManageFragmentNull {
            val fragment = CropManageFragmentNull()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_crop_manage
    }

    override fun initView() {
        collapsing_toolbar.setTitleEnabled(false)
        toolbar_title.text = "中国农业硅谷产业园"

    }


    override fun lazyLoad() {
    }
}
