/*
 * Fetches the user's IoT bases when the tab first loads and turns each into a titled page hosting
 * that base's scene fragment. The presenter is attached when the views are created and detached
 * together with them.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.view

import android.support.v4.app.FragmentPagerAdapter
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotBaseBean
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotScenarioBean
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.presenter.IotBaseScenarioContract
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.presenter.IotBaseScenarioPresenter
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_iot_base.*

/** The IoT tab: the user's bases as tabs, each base's scenes in an IotScenarioFragment. */
class IotBaseFragment : BaseFragment(), IotBaseScenarioContract.View {
    private val mPresenter by lazy { IotBaseScenarioPresenter() }

    companion object {
        /**
         * Sent with the base request and handed to every scene fragment.
         */
        private const val LOGIN_ID = "nxt"
        // The IoT platform's user id; the same value as IotControlFragment's USER_ID.
        private const val USER_ID = "168353B1-6B6C-4EBD-891E-0B51D81BE166"

        /**
         * The title is ignored; every call makes a fresh fragment without arguments.
         */
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(title: String) = IotBaseFragment()
    }

    override fun getLayoutId() = R.layout.fragment_iot_base

    override fun initView() {
        mPresenter.attachView(this)
    }

    // Runs the base request; when lazyLoad is called is up to BaseFragment.
    override fun lazyLoad() = mPresenter.requestBaseData(LOGIN_ID, USER_ID)

    override fun go2base(iotBaseBeanList: ArrayList<IotBaseBean>) {
        if (iotBaseBeanList.isEmpty()) {
            showToast("暂无基地")
            return
        }
        // Each page gets the login id, its index and the base's code, in the order the bases came
        // back.
        val fragments = iotBaseBeanList.mapIndexed { i, base -> IotScenarioFragment.getInstance(LOGIN_ID, i, base.basecode) }
        // The pages live inside this fragment, so the child fragment manager must own them.
        vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
            override fun getPageTitle(position: Int): CharSequence = iotBaseBeanList[position].basename
        }
        slidingTabLayout.setViewPager(vp)
    }

    // Scene lists are never requested here, so there is nothing to handle.
    override fun go2scenario(iotScenarioBeanList: ArrayList<IotScenarioBean>) {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
    }

    override fun showLoading() = showDialog()

    override fun dismissLoading() = dissmissDialog()

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }
}
