/*
 * Shows land-circulation offers in a paged list with pull-to-refresh and load-more, on the
 * activity_verieties_info layout. initView attaches the presenter and wires swipeLayout, the
 * adapter and the error text, and start asks for the first page. Refresh sets page to 1 and
 * load-more increments it before getData runs, so page names the page just requested. go2list then
 * replaces or appends rows based on that page, and showError steps it back. The presenter is
 * detached in onDestroy.
 */
package com.dalmedor.janrisun.farmingservice.mvp.landcirculation.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.landcirculation.model.bean.LandCirculationBean
import com.dalmedor.janrisun.farmingservice.mvp.landcirculation.presenter.LandCirculationContract
import com.dalmedor.janrisun.farmingservice.mvp.landcirculation.presenter.LandCirculationPresenter
import com.dalmedor.janrisun.farmingservice.ui.common.CommonWebViewActivity
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.base.BaseActivity
import kotlinx.android.synthetic.main.activity_verieties_info.*
import org.jetbrains.anko.startActivity

/** Land-transfer offers, paged like VarietiesInfoActivity; a row opens its detail page. */
@SuppressLint("Registered")
class LandCirculationActivity : BaseActivity(), LandCirculationContract.View, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private val mPresenter by lazy { LandCirculationPresenter() }
    /**
     * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
     */
    private val size = 12
    private var page = 1
    private lateinit var mAdapter: LandAdapter

    override fun layoutId() = R.layout.activity_verieties_info

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        toolbar.title = "土地流转"
        toolbar.setNavigationOnClickListener { finish() }
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        land_recycler_view.layoutManager = LinearLayoutManager(this)
        mAdapter = LandAdapter()
        mAdapter.setOnLoadMoreListener(this, land_recycler_view)
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        mAdapter.setEnableLoadMore(true)
        land_recycler_view.adapter = mAdapter
        // Tapping the empty-data text reloads from page 1.
        tv_error.setOnClickListener { onRefresh() }
    }

    override fun start() = getData()

    /**
     * An empty area code goes to the presenter, so this screen picks no area.
     */
    private fun getData() = mPresenter.getLandCirculationData(page, size, "")

    override fun go2list(landCirculationBean: LandCirculationBean) {
        swipeLayout.isRefreshing = false
        val lands = landCirculationBean.data.lands
        // Page 1 replaces the rows, so a refresh drops everything loaded before; later pages
        // append.
        if (page == 1) mAdapter.setNewData(lands) else mAdapter.addData(lands)
        // For example, with size 12, page 3 returning 5 rows ends load-more, while a full 12 rows
        // lets the next scroll ask for page 4.
        if (lands.size < size) mAdapter.loadMoreEnd(false) else mAdapter.loadMoreComplete()
        // Emptiness is judged on all loaded rows, not on this reply, so an empty later page leaves
        // the panel hidden.
        ly_error_view.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
        // The text is set on every reply, visible or not.
        tv_error.text = "数据为空"
    }

    override fun onRefresh() {
        page = 1
        getData()
    }

    override fun onLoadMoreRequested() {
        // Page moves before the request, so a failed load has to step it back, which showError
        // does.
        page++
        getData()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        swipeLayout.isRefreshing = false
        // Undoes the load-more step so the next scroll retries the same page. For example, a
        // failed load of page 3 returns page to 2, and the next scroll asks for 3 again. Page 1 is
        // never lowered.
        if (page > 1) page--
        mAdapter.loadMoreComplete()
        showToast(errorMsg)
    }

    override fun showLoading() = showDialog()

    override fun dismissLoading() = dissmissDialog()

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Binds each LandsBean to the shared item_common_list row, with acreage shown in the tag view.
     */
    private class LandAdapter : BaseQuickAdapter<LandCirculationBean.DataBean.LandsBean, BaseViewHolder>(R.layout.item_common_list, null) {
        override fun convert(helper: BaseViewHolder, item: LandCirculationBean.DataBean.LandsBean) {
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_content, item.content)
            helper.setText(R.id.tv_tag, item.acreage)
            helper.setText(R.id.tv_time, item.time)
            val img = helper.itemView.findViewById<ImageView>(R.id.img)
            // image holds a file name that is joined to a fixed upload path. An empty name clears
            // the view, so a recycled row does not keep the previous row's picture.
            if (item.image.isNotEmpty()) Glide.with(img).load("http://203.0.113.10:8080/scgl/userfiles/fileupload/" + item.image).into(img)
            else Glide.with(img).clear(img)
            helper.itemView.setOnClickListener {
                // The detail opens in the shared web view, keyed by the row's id as plan_no under
                // the land_circulation type.
                it.context.startActivity<CommonWebViewActivity>("news_type" to "land_circulation", "news_title" to "详情", "plan_no" to item.id)
            }
        }
    }
}
