/*
 * Base for fragments that inflate a layout, set up their views and load data once per created
 * view. onViewCreated and setUserVisibleHint both lead into lazyLoadIfPrepared, whose flags decide
 * whether lazyLoad runs now, later or not again. onDestroyView resets those flags, so a recreated
 * view loads again. Subclasses also get a loading dialog and the OkHttpUtils callbacks.
 */
package com.dalmedor.risingsun.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmedor.risingsun.R
import com.dalmedor.risingsun.utils.OkHttpUtils
import com.dalmedor.risingsun.widget.DialogVideoLoading
import com.dalmedor.risingsun.widget.MultipleStatusView

/**
 * Inflates getLayoutId(), runs initView() once the view exists, then lazyLoad() once per view
 * while the fragment is visible: at once for fragments shown directly, on the first
 * setUserVisibleHint(true) for pages of a FragmentPagerAdapter.
 * It also receives OkHttpUtils results; onError closes the loading dialog.
 */
abstract class BaseFragment : Fragment(), OkHttpUtils.ResultCallback {

    /**
     * Set between onViewCreated and onDestroyView; a visible hint that arrives earlier waits until
     * the view exists.
     */
    private var isViewPrepared = false
    /**
     * Set before lazyLoad is called, so a second visible hint for the same view does not load
     * twice.
     */
    private var hasLoadData = false
    private var mLoadingDialog: DialogVideoLoading? = null

    /**
     * The layout's view with id multipleStatusView, if it has one.
     */
    var mLayoutStatusView: MultipleStatusView? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLayoutStatusView = view.findViewById(R.id.multipleStatusView)
        isViewPrepared = true
        initView()
        lazyLoadIfPrepared()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) lazyLoadIfPrepared()
    }

    private fun lazyLoadIfPrepared() {
        if (userVisibleHint && isViewPrepared && !hasLoadData) {
            hasLoadData = true
            lazyLoad()
        }
    }

    fun showDialog() {
        // Created on first use and reused afterwards, so dissmissDialog reaches the instance that
        // was shown.
        val dialog = mLoadingDialog ?: DialogVideoLoading(activity).also { mLoadingDialog = it }
        dialog.show()
    }

    fun dissmissDialog() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Empty here; subclasses override it to use the response body.
     */
    override fun onResult(result: String) {
    }

    override fun onError(error: String) {
        dissmissDialog()
    }

    override fun onDestroyView() {
        dissmissDialog()
        isViewPrepared = false
        hasLoadData = false
        mLayoutStatusView = null
        super.onDestroyView()
    }
}
