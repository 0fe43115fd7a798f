/*
 * Shows a paged, pull-to-refresh list of ExampleBean rows as the ExampleContract view of
 * ExamplePresenter. initView attaches the presenter and builds the adapter, and lazyLoad then asks
 * for the first page and opens a progress dialog. The presenter answers through go2next or
 * showError, and both of them dismiss that dialog. A swipe refresh empties the list and requests
 * again, while the adapter's load-more callback asks for another page only when the last page was
 * full.
 */
package com.dalmedor.janrisun.farmingservice.mvp.example.view

import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.example.model.bean.ExampleBean
import com.dalmedor.janrisun.farmingservice.mvp.example.presenter.ExampleContract
import com.dalmedor.janrisun.farmingservice.mvp.example.presenter.ExamplePresenter
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.base.BaseFragment
import com.dalmedor.risingsun.net.exception.ErrorStatus
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.dalmedor.risingsun.utils.StatusBarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.fragment_example.*

class ExampleFragment : BaseFragment(), ExampleContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    // Loading is shown through mProgressDialog and mProgressBar rather than through these
    // callbacks.
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    // Set only by getInstance, so it is null after the system recreates the fragment, and initView
    // then falls back to the "title" argument.
    private var mTitle: String? = null
    private lateinit var mExampleAdapter: ExampleAdapter
    private val mPresenter: ExamplePresenter by lazy { ExamplePresenter() }

    // Created in lazyLoad and dismissed by go2next, showError and onDestroy.
    private lateinit var mProgressDialog: ProgressDialog
    private var data: ArrayList<ExampleBean.RowsBean>? = null
    // Starts at 0, so a load-more request before any answer ends paging, because 0 < 16.
    private var currentDataSize = 0
    // Total rows held by the adapter; onRefresh sets it to PAGE_SIZE until the next go2next
    // recounts it.
    private var mCurrentCounter: Int = 0
    private var userInfo: UserInfo? = null
    private var page = 1
    private var rows = 16.toString()
    private var myKeyword = ""
    private var PAGE_SIZE = 16

    companion object {
        /**
         * The title goes into the arguments as well as the field, because only the arguments
         * survive recreation.
         */
        fun getInstance(title: String): ExampleFragment {
            val fragment = ExampleFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_example
    }

    override fun initView() {
        StatusBarUtils.darkMode(activity)
        // activity!! throws if the fragment is not attached.
        StatusBarUtils.setPaddingSmart(activity!!, toolbar)
        toolbar_title.text = mTitle ?: arguments?.getString("title")
        mPresenter.attachView(this)
        // The cast throws if the stored object is missing or has another type.
        userInfo = SharePrefHelper.getObject("user") as UserInfo
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        rv_email.layoutManager = LinearLayoutManager(activity)
        initAdapter()
    }

    // data is null on the first call, so the adapter starts empty.
    private fun initAdapter() {
        mExampleAdapter = ExampleAdapter(R.layout.item_example_list, data)
        mExampleAdapter.setOnLoadMoreListener(this, rv_email)
        mExampleAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        rv_email.adapter = mExampleAdapter
        // Defers the block to a later pass of the main looper, after initView has returned.
        Handler().post {
            mExampleAdapter.setNewData(data)
            mExampleAdapter.setKeyWord(myKeyword)
            mCurrentCounter = mExampleAdapter.data.size
            swipeLayout.isRefreshing = false
            mExampleAdapter.setEnableLoadMore(true)
        }
    }
    // The request is sent before the dialog is created, and its answer dismisses the dialog.
    override fun lazyLoad() {
        page = 1
        mPresenter.request("", "")
        initProgressDialog()
    }

    private fun initProgressDialog() {
        mProgressDialog = ProgressDialog(activity)
        mProgressDialog.setMessage(getString(R.string.loading_data))
        mProgressDialog.show()
    }

    override fun onClick(v: View?) {

    }

    override fun go2next(exampleBean: ExampleBean) {
        // data is replaced by the latest page while addData appends it, so the adapter builds up
        // every page and currentDataSize holds just this one.
        // An answer without rows (a refused request) is shown as the error it carries.
        if (exampleBean.rows == null) {
            showError(exampleBean.message.orEmpty(), ErrorStatus.API_ERROR)
            return
        }
        data = exampleBean.rows
        currentDataSize = data!!.size
        // Pages of 16 and then 5 rows leave 21 rows in the adapter.
        mExampleAdapter.addData(data!!)
        mCurrentCounter = mExampleAdapter.data.size
        mExampleAdapter.openLoadAnimation()
        mExampleAdapter.loadMoreComplete()
        // The empty view depends on the adapter's total, not on the latest page; the progress bar
        // is hidden either way.
        if (mCurrentCounter == 0) {
            ly_empty_view.visibility = View.VISIBLE
            mProgressBar.visibility = View.GONE
        } else {
            ly_empty_view.visibility = View.GONE
            mProgressBar.visibility = View.GONE
        }
        mProgressDialog.dismiss()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg);
        // Only NETWORK_ERROR gets the no-network state; any other code shows the general error
        // state.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork();
        }else{
            mLayoutStatusView?.showError();
        }
        mProgressDialog.dismiss()
    }

    override fun onRefresh() {
        page = 1
        myKeyword = ""
        mExampleAdapter.data.clear()
        // data is null until go2next has run once.
        data?.clear()
        mExampleAdapter.setKeyWord("")
        mPresenter.request("","")
        // Paging is turned off until the posted block below has put the emptied list in place.
        mExampleAdapter.setEnableLoadMore(false)
        Handler().post {
            // data was just cleared, so the screen shows an empty list until go2next appends the
            // new rows.
            mExampleAdapter.setNewData(data)
            mCurrentCounter = PAGE_SIZE
            swipeLayout.isRefreshing = false
            mExampleAdapter.setEnableLoadMore(true)
        }
    }

    override fun onLoadMoreRequested() {
        // currentDataSize is the row count of the last page only. With PAGE_SIZE 16, a page of 15
        // rows ends paging, while 16 rows request the next page.
        if (currentDataSize < PAGE_SIZE) {
            // Marks paging as finished in the adapter.
            mExampleAdapter.loadMoreEnd(false)
        } else {
            page++
            mExampleAdapter.setKeyWord(myKeyword)
            mPresenter.request("","")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching keeps the presenter from calling back into a destroyed view; dismissing the
        // dialog keeps its window from outliving the fragment.
        mPresenter.detachView()
        mProgressDialog.dismiss()
    }

}
