/*
 * Lists one kind of notice for the logged-in user, paged, with pull-to-refresh and load-more.
 * getInstance fixes pushed when the fragment is built, initView attaches the presenter and
 * adapter, and lazyLoad asks for the first page. Each request sends user_code from preferences,
 * pushed and the current page. go2notice replaces or appends rows, and showError steps the page
 * back after a failed load-more.
 */
package com.dalmedor.janrisun.farmingservice.mvp.notice.view

import android.graphics.Color
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.notice.model.bean.NoticeBean
import com.dalmedor.janrisun.farmingservice.mvp.notice.presenter.NoticeContract
import com.dalmedor.janrisun.farmingservice.mvp.notice.presenter.NoticePresenter
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.base.BaseFragment
import com.dalmedor.risingsun.utils.SharePrefHelper
import kotlinx.android.synthetic.main.fragment_notice.*

/** One tab of NoticeActivity: the unread ("未读", pushed 2) or read (pushed 1) messages, paged. */
class NoticeFragment : BaseFragment(), NoticeContract.View, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private val mPresenter by lazy { NoticePresenter() }
    private lateinit var mAdapter: NoticeAdapter
    // Set only in getInstance, and getData reads it, so the fragment has to be created through
    // getInstance.
    private lateinit var pushed: String
    private var page = 1

    companion object {
        // The server's page size when none is sent.
        private const val PAGE_SIZE = 10

        /**
         * Any title other than 未读 maps to 1; an empty title also selects 1.
         */
        fun getInstance(title: String) = NoticeFragment().apply { pushed = if (title == "未读") "2" else "1" }
    }

    override fun getLayoutId() = R.layout.fragment_notice

    override fun initView() {
        mPresenter.attachView(this)
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        recycler_view.layoutManager = LinearLayoutManager(activity)
        mAdapter = NoticeAdapter(R.layout.item_notice, ArrayList())
        mAdapter.setOnLoadMoreListener(this, recycler_view)
        mAdapter.setEnableLoadMore(true)
        recycler_view.adapter = mAdapter
    }

    override fun lazyLoad() = getData()

    private fun getData() = mPresenter.requestNoticeData(SharePrefHelper.getString("user_code"), pushed, page)

    override fun go2notice(noticeBean: NoticeBean) {
        swipeLayout.isRefreshing = false
        // Page 1 replaces the rows, so a refresh drops what was loaded; later pages append.
        if (page == 1) mAdapter.setNewData(noticeBean.list) else mAdapter.addData(noticeBean.list)
        // For example, a full 10 rows keeps load-more open for the next page, while 7 rows ends
        // it.
        if (noticeBean.list.size < PAGE_SIZE) mAdapter.loadMoreEnd(false) else mAdapter.loadMoreComplete()
    }

    override fun onRefresh() {
        page = 1
        getData()
    }

    override fun onLoadMoreRequested() {
        page++
        getData()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        swipeLayout.isRefreshing = false
        // Undoes the load-more step so the same page is asked for again; a failed refresh stays on
        // page 1.
        if (page > 1) page--
        mAdapter.loadMoreComplete()
        showToast(errorMsg)
    }

    // No dialog is used here; the refresh spinner and the load-more footer are the only progress
    // shown.
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onDestroyView() {
        // The presenter is detached with the view, because the view goes at onDestroyView while
        // the fragment itself may live on.
        mPresenter.detachView()
        super.onDestroyView()
    }
}
