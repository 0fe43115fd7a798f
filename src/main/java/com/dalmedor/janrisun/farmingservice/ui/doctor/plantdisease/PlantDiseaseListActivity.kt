/*
 * Shows a paged two-column list of plant diseases for one product id, fetched by form POST through
 * OkHttpUtils with this activity passed in as the target of the call. initView reads the id, sets
 * up the RefreshRecyclerView and requests page 1. Later, refresh restarts at page 1 and loadmore
 * advances the page; both go through getdata. Responses reach onResult, which parses the "rows"
 * list and appends it to the adapter.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.widget.TextView

import cn.lemon.view.RefreshRecyclerView
import cn.lemon.view.adapter.LoadMoreAction
import cn.lemon.view.adapter.RefreshAction

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.model.PlantDisase
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.JrToastUtil
import com.dalmedor.risingsun.utils.NetworkUtils
import com.dalmedor.risingsun.utils.OkHttpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import okhttp3.FormBody

import org.json.JSONException
import org.json.JSONObject

@SuppressLint("Registered")
class PlantDiseaseListActivity : BaseActivity(), RefreshAction, LoadMoreAction {

    private var plantDiseaseAdapter: PlantDiseaseAdapter? = null
    /**
     * Comes from the "intent_product_id" extra, defaulting to 1, and is sent as agriProductId on
     * every request.
     */
    private var productId: Int = 0
    /**
     * This page number starts at 1. refresh resets it to 1, and loadmore increments it before
     * requesting.
     */
    private var pageNum = 1
    /**
     * The adapter is built on this list.
     */
    private val plantDiseaseList = arrayListOf<PlantDisase>()
    override fun initView() {
        productId = intent.getIntExtra("intent_product_id", 1)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_header_title).setText(R.string.plant_diseases)
        initrecycleView()
        // The dialog opened here is dismissed at the start of onResult.
        showDialog()

        getdata()
    }

    private fun getdata() {
        // Without a network, only a toast is shown and no request is sent.
        if (NetworkUtils.isNetworkAvailable(this@PlantDiseaseListActivity)) {

            OkHttpUtils.post("http://api.farmservice.example/ExpertTec/YN_PestDis/GridPageJsonS", initcommonBuild().build(), this)
        } else {
            JrToastUtil.showShort(this, R.string.net_error)
        }
    }

    /**
     * The form is built anew for each request, so it picks up the current pageNum and productId.
     * Each page asks for 15 rows, sorted in descending order.
     */
    private fun initcommonBuild(): FormBody.Builder {
        val builder = FormBody.Builder()
        builder.add("rows", "15")
        builder.add("page", pageNum.toString())
        builder.add("sord", "desc")
        builder.add("agriProductId", productId.toString())
        builder.add("UserId", "")
        builder.add("Key", "YOUR_API_KEY")
        return builder
    }

    private fun initrecycleView() {
        plantDiseaseAdapter = PlantDiseaseAdapter(this, plantDiseaseList)
        findViewById<RefreshRecyclerView>(R.id.recycler_view)!!.setSwipeRefreshColors(resources.getColor(R.color.title_color),
                resources.getColor(R.color.title_color), resources.getColor(R.color.title_color))
        // There are two columns. An ordinary item takes one span, so two of them sit in each row.
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RefreshRecyclerView>(R.id.recycler_view)!!.setLayoutManager(layoutManager)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // these special view types take the whole row
                when (plantDiseaseAdapter!!.getItemViewType(position)) {
                    111, 222, 333 -> return layoutManager.getSpanCount()
                    else -> return 1
                }
            }
        }
        findViewById<RefreshRecyclerView>(R.id.recycler_view)!!.setAdapter(plantDiseaseAdapter)
        // Registering this activity means a swipe calls refresh and reaching the end of the list
        // calls loadmore.
        findViewById<RefreshRecyclerView>(R.id.recycler_view)!!.setRefreshAction(this)
        findViewById<RefreshRecyclerView>(R.id.recycler_view)!!.setLoadMoreAction(this)
    }

    override fun refresh() {
        // Clearing first makes page 1 replace the old items when onResult appends it, instead of
        // following them.
        plantDiseaseAdapter!!.clear()
        pageNum = 1
        getdata()
    }

    override fun loadmore() {
        // For example, after page 1 has loaded, this makes the request send page=2.
        pageNum++
        getdata()
    }

    override fun onResult(result: String) {
        dissmissDialog()

        // This stops the spinner only when a swipe refresh is showing, so first loads and
        // load-more results leave it alone.
        if (findViewById<RefreshRecyclerView>(R.id.recycler_view) != null && findViewById<RefreshRecyclerView>(R.id.recycler_view)!!.swipeRefreshLayout.isRefreshing) {

            findViewById<RefreshRecyclerView>(R.id.recycler_view)!!.dismissSwipeRefresh()
        }
        if (!TextUtils.isEmpty(result)) {
            try {
                // The "rows" value is read as text and turned into PlantDisase objects by Gson. If
                // "rows" is missing, a JSONException is thrown, caught and logged, and the list
                // stays as it was.
                val diseases: List<PlantDisase> = Gson().fromJson(JSONObject(result).getString("rows"), object : TypeToken<List<PlantDisase>>() {

                }.type)
                plantDiseaseAdapter!!.addAll(diseases)
                // An empty page during load-more means the end was reached, so the adapter shows
                // its no-more state. An empty refresh just leaves the list empty.
                if (diseases.size <= 0) {
                    if (plantDiseaseAdapter!!.isLoadingMore) {
                        plantDiseaseAdapter!!.showNoMore()

                    }
                }


            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }


        super.onResult(result)
    }


    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_common_recycle_list
    }

    override fun start() {
    }


}
