/*
 * Shows a device's IoT gather records in a pull-to-refresh list, fetched through
 * IotGatherPresenter for the date from DateUtils.getdate2. initView attaches the presenter and
 * builds the backing list, RecyclerView and refresh layout. lazyLoad and onRefresh both send the
 * same request. The presenter answers through go2gather, which appends rows, or showError, and
 * both close the loading dialog opened in lazyLoad. The list and adapter are lateinit and set only
 * in initView, so refreshes and callbacks depend on it having run.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotgather.view

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.iotgather.model.bean.GatherBean
import com.dalmedor.janrisun.farmingservice.mvp.iotgather.presenter.IotGatherContract
import com.dalmedor.janrisun.farmingservice.mvp.iotgather.presenter.IotGatherPresenter
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.base.BaseFragment
import com.dalmedor.risingsun.net.exception.ErrorStatus
import com.dalmedor.risingsun.utils.DateUtils

class IotGatherFragment:BaseFragment(), IotGatherContract.View, SwipeRefreshLayout.OnRefreshListener{

    private lateinit var mTitle: String
    /**
     * Read from arguments on every access; the two !! throw if the fragment was built without
     * getInstance or the key is absent.
     */
    private val gatherDevice get() = arguments!!.getString("gatherDevice")!!
    private lateinit var data: ArrayList<GatherBean>
    /**
     * Built on first use, which is the attachView call in initView.
     */
    private val mPresenter: IotGatherPresenter by lazy { IotGatherPresenter() }
    private lateinit var mIotGatherAdapter: IotGatherAdapter

    companion object {
        /**
         * The device is saved in arguments, so a fragment the system recreates still has it; the
         * title is set on a field.
         */
        fun getInstance(mTitle:String, gatherDevice:String): IotGatherFragment {
            val fragment = IotGatherFragment()
            fragment.mTitle =mTitle
            fragment.arguments = Bundle().apply { putString("gatherDevice", gatherDevice) }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_iot_gather
    }

    override fun lazyLoad() {
        showDialog()
        mPresenter.requestGatherData("nxt", gatherDevice, DateUtils.getdate2())

    }

    override fun initView() {
        mPresenter.attachView(this)
        data = ArrayList()
        val mRecycleView: RecyclerView = view!!.findViewById(R.id.mRecycleView)
        mRecycleView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
                false)

        view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setColorSchemeColors(Color.rgb(47, 223, 189))

        initAdapter()
    }

    private fun initAdapter() {
        // The adapter is handed the same list object the fragment keeps in data.
        mIotGatherAdapter = IotGatherAdapter(R.layout.item_iot_gather_list, data)
        mIotGatherAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)

        view!!.findViewById<RecyclerView>(R.id.mRecycleView).adapter = mIotGatherAdapter
        // Handler() binds to the calling thread's looper, so this block runs as a later message on
        // the main thread, after the current setup pass finishes.
        Handler().post {
            mIotGatherAdapter.setNewData(data)
            view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
            mIotGatherAdapter.setEnableLoadMore(true)
        }
    }
    override fun onRefresh() {
        clearData()
        mPresenter.requestGatherData("nxt", gatherDevice, DateUtils.getdate2())

        // The spinner is stopped on the next main-thread message rather than when the response
        // arrives; go2gather still adds rows whenever the result comes back.
        Handler().post { view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false }
    }

    private fun clearData(){
        data.clear()
        // The adapter's own list is cleared as well, and notifyDataSetChanged then makes the
        // RecyclerView drop the old rows before new ones are appended.
        mIotGatherAdapter.data.clear()
        mIotGatherAdapter.notifyDataSetChanged()
    }

    override fun go2gather(gatherBeanList: ArrayList<GatherBean>) {
        // Appends to whatever rows are already shown; only onRefresh empties the list first.
        mIotGatherAdapter.addData(gatherBeanList)
        mIotGatherAdapter.openLoadAnimation()
        dissmissDialog()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(this, errorMsg)
        // A network failure shows the no-network state and any other code shows the generic error
        // state; if mLayoutStatusView is null, only the toast appears.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
        dissmissDialog()
    }

    /**
     * The presenter's loading hooks do nothing here; progress is shown through showDialog and
     * dissmissDialog instead.
     */
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }
}
