/*
 * Placeholder fragment that inflates its layout and does nothing in initView or lazyLoad.
 * getInstance sets an empty arguments Bundle and keeps the title only in mTitle, which a recreated
 * fragment will not have.
 */
package com.dalmedor.janrisun.farmingservice.ui.common

import android.os.Bundle

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.risingsun.base.BaseFragment

class EcommerceFragmentNull : BaseFragment(){

    /** 标题  */
    private var mTitle: String? = null


    companion object {
        fun getInstance(title: String): EcommerceFragmentNull {
            val fragment = EcommerceFragmentNull()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_e_commerce_null
    }

    override fun initView() {
    }

    override fun lazyLoad() {
    }

}
