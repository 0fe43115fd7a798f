/*
 * Shows a paged, pull-to-refresh list of varieties. initView attaches the presenter, builds the
 * adapter and requests page 1, and each reply arrives in go2list, which either appends rows or
 * shows the empty view. Paging state is page, size and areaCode, plus currentDataSize, the row
 * count of the last non-empty page. onLoadMoreRequested compares currentDataSize with size to
 * decide whether to fetch page + 1. Pull-to-refresh resets to page 1 and clears the adapter's rows
 * before fetching again.
 */
package com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.model.bean.VarietiesInfoBean
import com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.presenter.VarietiesInfoContract
import com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.presenter.VarietiesInfoPresenter
import com.dalmedor.risingsun.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_verieties_info.*

@SuppressLint("Registered")
class VarietiesInfoActivity : BaseActivity(), VarietiesInfoContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private val mPresenter by lazy {
        VarietiesInfoPresenter()
    }
    //当前页数
    private var page = 1

    private lateinit var mAdapter: VarietiesInfoAdapter

    private var size=12

    private var areaCode=""
    private var currentDataSize=0


    // Holds only the most recent non-empty page; the adapter keeps the accumulated rows.
    private var data: ArrayList<VarietiesInfoBean.DataBean.CropsBean>?=null


    // Resets the request parameters; tapping the empty view calls this before fetching page 1
    // again.
    override fun initData() {
        page=1
        size=12
        areaCode=""
    }

    //获取布局ID
    override fun layoutId(): Int = R.layout.activity_verieties_info


    override fun start() {
    }

    //初始化View
    override fun initView() {
        // Must run before getData, because the presenter checks for an attached view before it
        // requests.
        mPresenter.attachView(this)
        toolbar.apply {
            setNavigationOnClickListener { finish() }

        }
        swipeLayout.apply {
            setOnRefreshListener(this@VarietiesInfoActivity)

            setColorSchemeColors(Color.rgb(47, 223, 189))

        }

        land_recycler_view.layoutManager= LinearLayoutManager(this@VarietiesInfoActivity)
        initAdapter()

        getData()
    }

    //请求网络数据
    private fun getData(){
        mPresenter.getVarietiesInfoData(page, size, areaCode)
    }

    //初始化adapter
    private fun initAdapter(){

        mAdapter= VarietiesInfoAdapter(R.layout.item_common_list,data)

        mAdapter.setOnLoadMoreListener(this, land_recycler_view)

        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        land_recycler_view.adapter = mAdapter
        Handler().post {
            mAdapter.setNewData(data)
            swipeLayout.isRefreshing=false
            mAdapter.setEnableLoadMore(true)
        }

    }

    //获取品种数据，并显示列表
    override fun go2list(varietiesInfoBean: VarietiesInfoBean) {
        Log.e("land-result", "varietiesInfoBean------->${Gson().toJson(varietiesInfoBean)}")

        // An empty later page ends paging under the rows already shown. An empty first page shows
        // the error view, and tapping it restarts from page 1 with an empty areaCode.
        if (varietiesInfoBean.data.crops.size==0 && page > 1){
            // currentDataSize still holds the previous page's count at this point.
            mAdapter.loadMoreEnd(false)
        }else if (varietiesInfoBean.data.crops.size==0){
            ly_error_view.visibility= View.VISIBLE
            tv_error.text="数据为空"
            tv_error.setOnClickListener {
                initData()
                getData()
            }

        }else{
            ly_error_view.visibility= View.GONE
            // The field now points at this page's list only, so currentDataSize counts this page
            // alone for onLoadMoreRequested.
            data = varietiesInfoBean.data.crops
            currentDataSize=data!!.size
            mAdapter.addData(data!!)
            mAdapter.openLoadAnimation()
            mAdapter.loadMoreComplete()
        }


    }

    override fun onRefresh() {

        page=1

        data?.clear()
        // Clears the adapter's backing list directly, so refreshed rows are not appended after the
        // old ones; the posted block below then redraws it.
        mAdapter.data.clear()
        getData()

        // Load-more stays off from here until the posted block below re-enables it.
        mAdapter.setEnableLoadMore(false)

        Handler().post {
            mAdapter.setNewData(data)
            swipeLayout.isRefreshing=false
            mAdapter.setEnableLoadMore(true)
        }

    }

    override fun onLoadMoreRequested() {
        // Fewer than size rows in the last page ends paging. With size 12, a page of 11 or fewer
        // stops, while 12 asks for the next page.
        if (currentDataSize < size) {
            //数据全部加载完毕
            mAdapter.loadMoreEnd(false)
        } else {
            // page only increases here and is reset only by onRefresh and initData.
            page += 1
            getData()
        }
    }
    override fun showError(errorMsg: String, errorCode: Int) {
    }


    // Both route the presenter's loading calls to the base activity's dialog.
    override fun showLoading() {
        showDialog()
    }

    override fun dismissLoading() {
        dissmissDialog()
    }
}
