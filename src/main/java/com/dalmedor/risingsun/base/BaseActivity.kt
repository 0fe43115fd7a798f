/*
 * Base for screens that only fill in the four hooks. OkHttpUtils results arrive through onResult
 * and onError; onResult is empty for subclasses to override. One loading dialog is created on the
 * first showDialog and then reused.
 */
package com.dalmedor.risingsun.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.dalmedor.risingsun.utils.OkHttpUtils
import com.dalmedor.risingsun.widget.DialogVideoLoading

/**
 * onCreate sets the content view from layoutId(), then runs initData(), initView() and start().
 * It also receives OkHttpUtils results; onError closes the loading dialog.
 */
abstract class BaseActivity : AppCompatActivity(), OkHttpUtils.ResultCallback {

    private var mLoadingDialog: DialogVideoLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // initData runs before initView, so views can be built from loaded data, as
        // AreaChooseActivity does.
        initData()
        initView()
        start()
    }

    abstract fun layoutId(): Int

    abstract fun initData()

    abstract fun initView()

    abstract fun start()

    fun showDialog() {
        val dialog = mLoadingDialog ?: DialogVideoLoading(this).also { mLoadingDialog = it }
        dialog.show()
    }

    fun dissmissDialog() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Back button of a title bar.
     */
    open fun onLeftClick(view: View) {
        finish()
    }

    override fun onResult(result: String) {
    }

    override fun onError(error: String) {
        dissmissDialog()
    }

    override fun onDestroy() {
        // Dismissed before the activity is destroyed so the dialog is not left attached to it.
        dissmissDialog()
        super.onDestroy()
    }
}
