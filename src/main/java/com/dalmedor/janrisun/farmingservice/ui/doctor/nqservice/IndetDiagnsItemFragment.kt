/*
 * Shows a grid of titles passed through the fragment arguments and opens IndetDiagnsTypeActivity
 * for the tapped title. Create it with getInstance, which stores the array in the arguments
 * Bundle; initView reads the array back from there, so an instance built with the plain
 * constructor would fail at arguments!!.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.nqservice

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.risingsun.base.BaseFragment

class IndetDiagnsItemFragment : BaseFragment(), AdapterView.OnItemClickListener {


    private var chidId: Int = 0
    private var childList: Array<out String>? = null
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        // The tapped title text itself is sent as the "type" extra. Position indexes childList,
        // which matches the grid because the adapter was built from the same array.
        startActivity(Intent(activity, IndetDiagnsTypeActivity::class.java).putExtra("type",childList!![position]))
    }

    override fun initView() {
        childList = arguments!!.getStringArray(TITLE_LIST)
        view!!.findViewById<GridView>(R.id.grid_farmer_service).adapter = IndetDiagnsItemAdapter(activity, childList)
        view!!.findViewById<GridView>(R.id.grid_farmer_service).onItemClickListener = this
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_independent_diagnosis
    }

    override fun lazyLoad() {

    }


    companion object {

        /**
         * This Bundle key must match between getInstance and initView.
         */
        private val TITLE_LIST = "ind_title_list"
        fun getInstance(titleList: Array<String>): IndetDiagnsItemFragment {

            return IndetDiagnsItemFragment().apply {
                var bundle = Bundle()
                bundle.putStringArray(TITLE_LIST, titleList)
                arguments = bundle
            }
        }
    }

}
