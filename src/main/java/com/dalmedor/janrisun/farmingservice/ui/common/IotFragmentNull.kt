package com.dalmedor.janrisun.farmingservice.ui.common

import android.os.Bundle

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.risingsun.base.BaseFragment

class IotFragmentNull : BaseFragment() {

    private var mTitle: String? = null

    companion object {
        fun getInstance(title: String): IotFragmentNull {
            val ifn = IotFragmentNull()
            ifn.arguments = Bundle()
            ifn.mTitle = title
            return ifn
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_iot_null

    override fun initView() {

    }

    override fun lazyLoad() {

    }
}
