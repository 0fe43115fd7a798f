/*
 * A placeholder fragment that only inflates a fixed layout and does no view setup or loading.
 * getInstance attaches an empty argument bundle.
 */
package com.dalmedor.janrisun.farmingservice.ui.common

import android.os.Bundle

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.risingsun.base.BaseFragment

class IotFragmentNull : BaseFragment() {

    private var mTitle: String? = null

    companion object {
        fun getInstance(title: String): IotFragmentNull {
            val fragment = IotFragmentNull()
            fragment.arguments = Bundle()
            // The title is kept only in this field on this instance. The bundle stays empty, so
            // the title is not carried in the arguments.
            fragment.mTitle = title
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_iot_null

    override fun initView() {

    }

    override fun lazyLoad() {

    }
}
