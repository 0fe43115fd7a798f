/*
 * Shows a pull-to-refresh list of IoT scenes for one base code and opens a video screen for the
 * tapped scene. onCreateView attaches a presenter. onViewCreated then shows a loading dialog,
 * resolves the base code, asks the presenter for scene data and builds the adapter around the
 * fragment's own list. Results arrive through go2scenario, which appends rows and closes the
 * dialog, or through showError, which shows a toast and closes it. A pull-down clears the rows and
 * requests again, and a row tap goes through MyListItemClickListener to one of three video
 * activities.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotBaseBean
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotScenarioBean
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.parcelable.SceneParcelable
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.presenter.IotBaseScenarioContract
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.presenter.IotBaseScenarioPresenter
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view.IotDaHuaActivity
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view.IotHaiKangActivity
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view.IotOtherVideoActivity
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.dalmedor.risingsun.widget.DialogVideoLoading

import kotlinx.android.synthetic.main.fragment_iot_scenario.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * Instances must come from getInstance, which assigns the fields directly and keeps the base code
 * in the arguments Bundle too.
 */
@SuppressLint("ValidFragment")
class IotScenarioFragment : Fragment(), IotBaseScenarioContract.View, SwipeRefreshLayout.OnRefreshListener {

    private val TAG = "IotScenarioFragment"

    private var mView: View? = null
    private var mRoot: View? = null
    private lateinit var mIotScenarioAdapter: IotScenarioAdapter

    private lateinit var mPresenter: IotBaseScenarioPresenter

    private lateinit var data: ArrayList<IotScenarioBean>
    private lateinit var mRecycleView: RecyclerView
    private lateinit var mRefreshLayout: SwipeRefreshLayout

    private lateinit var loginId: String
    private var witchOne = 0
    private lateinit var baseCode: String

    private lateinit var mDialogVideoLoading: DialogVideoLoading

    @SuppressLint("InflateParams", "SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new presenter is created and attached each time the view is created; onCreateView runs
        // before onViewCreated, so it is attached before the first request.
        mPresenter = IotBaseScenarioPresenter()
        mPresenter.attachView(this)
        mDialogVideoLoading = DialogVideoLoading(activity)
        // Inflated with no parent, so the root's XML layout params are not applied; the fragment
        // manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_iot_scenario, null)
        mRecycleView = mView!!.findViewById(R.id.recycler_view)
        mRefreshLayout = mView!!.findViewById(R.id.swipeLayout)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh empty list each time the view is built, so a recreated view starts with no rows;
        // initAdapter hands this same list to the new adapter.
        data = ArrayList()
        // Only showError, go2scenario or onDestroyView dismisses this dialog. A refresh does not show it again.
        mDialogVideoLoading.show()
        // Fall back to the last stored base code
        baseCode = arguments?.getString("baseCode") ?: ""
        if (TextUtils.isEmpty(baseCode)) baseCode = SharePrefHelper.getString("baseCode")
        // The request is sent with the same arguments that onRefresh uses.
        mPresenter.requestScenarioData("nxt", baseCode)
        mRecycleView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        initAdapter()
    }

    private fun initAdapter() {
        mIotScenarioAdapter = IotScenarioAdapter(R.layout.item_iot_scenario_list, data)
        mIotScenarioAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        mRecycleView.adapter = mIotScenarioAdapter
        // The Handler is made on the main thread, so this block runs only after onViewCreated has
        // returned.
        Handler().post {
            mIotScenarioAdapter.setNewData(data)
            // The synthetic swipeLayout is the same view as mRefreshLayout, since both come from
            // R.id.swipeLayout.
            swipeLayout.isRefreshing = false
            mIotScenarioAdapter.setEnableLoadMore(true)
        }
        mIotScenarioAdapter.setCustomOnItemClickListener(MyListItemClickListener())
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
        mDialogVideoLoading.dismiss()
    }

    /**
     * Rows are appended, not replaced. For example, a first load of 3 rows shows 3, and a refresh
     * first clears to 0 and then appends 3 again rather than showing 6.
     */
    override fun go2scenario(iotScenarioBeanList: ArrayList<IotScenarioBean>) {
        mIotScenarioAdapter.addData(iotScenarioBeanList)
        mIotScenarioAdapter.openLoadAnimation()
        mDialogVideoLoading.dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun go2base(iotBaseBeanList: ArrayList<IotBaseBean>) {
    }

    /**
     * The clear comes before the request, so any rows appended by the reply go into an empty list.
     */
    override fun onRefresh() {
        clearData()
        mPresenter.requestScenarioData("nxt", baseCode)
        // The spinner is turned off on the next main-thread message and does not wait for the
        // reply; the list fills in later through go2scenario.
        Handler().post {
            swipeLayout.isRefreshing = false
        }
    }

    /**
     * Clears both the fragment's list and the adapter's list, so neither keeps old rows, and tells
     * the list.
     */
    private fun clearData() {
        data.clear()
        mIotScenarioAdapter.data.clear()
        mIotScenarioAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // The presenter is detached before the view is torn down, and the dialog is dismissed so
        // its window does not outlive the view.
        mPresenter.detachView()
        mDialogVideoLoading.dismiss()
        super.onDestroyView()
    }

    /**
     * Inner, so its methods can call the fragment's startActivity. Each method copies the same
     * seven fields of the tapped row into a SceneParcelable and passes it under
     * Constant.IOT.SCENE; only the target activity differs.
     */
    private inner class MyListItemClickListener : IotScenarioAdapter.OnCustomItemClickListener {

        override fun go2dh(realData: IotScenarioBean) {
            startActivity<IotDaHuaActivity>(Constant.IOT.SCENE to SceneParcelable(
                    realData.scenecode, realData.scenename,
                    realData.videodevice, realData.gatherdevice,
                    realData.controldevice, realData.controlprovider,
                    realData.controldescription
            ))
        }

        override fun go2hk(realData: IotScenarioBean) {
            startActivity<IotHaiKangActivity>(Constant.IOT.SCENE to SceneParcelable(
                    realData.scenecode, realData.scenename,
                    realData.videodevice, realData.gatherdevice,
                    realData.controldevice, realData.controlprovider,
                    realData.controldescription
            ))
        }

        override fun go2other(realData: IotScenarioBean) {
            startActivity<IotOtherVideoActivity>(Constant.IOT.SCENE to SceneParcelable(
                    realData.scenecode, realData.scenename,
                    realData.videodevice, realData.gatherdevice,
                    realData.controldevice, realData.controlprovider,
                    realData.controldescription
            ))
        }
    }

    companion object {

        /**
         * Keeps baseCode in the arguments, which onViewCreated reads even after the system
         * recreates the fragment, and stores it in preferences so onViewCreated can fall back to
         * the last stored value.
         */
        fun getInstance(loginId: String, witchOne: Int, baseCode: String): IotScenarioFragment {
            // Fields assigned here are lost if the system recreates the fragment through its
            // no-argument constructor; only the arguments Bundle is restored, which is why
            // baseCode is also put there.
            val iotScenarioFragment = IotScenarioFragment()
            iotScenarioFragment.loginId = loginId
            iotScenarioFragment.witchOne = witchOne
            iotScenarioFragment.baseCode = baseCode
            iotScenarioFragment.arguments = Bundle().apply { putString("baseCode", baseCode) }
            SharePrefHelper.put("baseCode", baseCode)
            return iotScenarioFragment
        }
    }
}
