/*
 * Shows a grid of titles taken from the fragment arguments. A tap looks up the tapped title in
 * ServiceDataUtil.getPlantDiseaseMap() and starts PlantDiseaseListActivity with the looked-up
 * value as the "intent_product_id" extra. Create it with getInstance so that initView finds the
 * title array in the arguments.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.utils.ServiceDataUtil
import com.dalmedor.risingsun.base.BaseFragment

class PlantDiseaseItemFragment : BaseFragment(), AdapterView.OnItemClickListener {


    private var chidId: Int = 0
    private var childList: Array<out String>? = null
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        // PlantDiseaseListActivity reads this extra with getIntExtra, so it falls back to product
        // id 1 if the value is absent or not stored as an Int.
        startActivity(Intent(activity, PlantDiseaseListActivity::class.java).putExtra("intent_product_id", ServiceDataUtil.getPlantDiseaseMap().get(childList!![position])))
    }

    override fun initView() {
        childList = arguments!!.getStringArray(TITLE_LIST)
        view!!.findViewById<GridView>(R.id.grid_farmer_service).adapter = PlantDiseaseBkItemAdapter(activity, childList)
        view!!.findViewById<GridView>(R.id.grid_farmer_service).onItemClickListener = this
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_health_care
    }

    override fun lazyLoad() {

    }


    companion object {

        /**
         * This key is shared by getInstance, which writes the titles, and initView, which reads
         * them.
         */
        private val TITLE_LIST = "title_list"
        fun getInstance(titleList: Array<String>): PlantDiseaseItemFragment {

            return PlantDiseaseItemFragment().apply {
                var bundle = Bundle()
                bundle.putStringArray(TITLE_LIST, titleList)
                arguments = bundle
            }
        }
    }

}
