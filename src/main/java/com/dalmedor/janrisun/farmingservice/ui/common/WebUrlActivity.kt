/*
 * Shows the detail page for a ServiceNews item passed in the intent under "data", by loading a
 * server page built from the item's id into a WebView. A progress dialog opens just before loading
 * and closes when the page finishes or fails. On a failure the bundled error page is shown
 * instead, and links inside the page are kept from navigating.
 */
package com.dalmedor.janrisun.farmingservice.ui.common

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.model.ServiceNews
import com.dalmedor.risingsun.base.BaseActivity

import kotlinx.android.synthetic.main.activity_webview.*

class WebUrlActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_webview

    override fun initView() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        // The cast throws if the "data" extra is missing or is not a ServiceNews, so callers must
        // always supply it.
        val news = intent.getSerializableExtra("data") as ServiceNews
        toolbar.setNavigationOnClickListener {
            finish()
        }

        tv_header_title.text = getString(R.string.detail)

        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //自适应屏幕
        webView.settings.loadWithOverviewMode = true
        //设置支持缩放
        webView.settings.setSupportZoom(true)
        //启用内置缩放装置
        webView.settings.builtInZoomControls = true
        //禁用网页上的缩放按钮
        webView.settings.displayZoomControls = false
        //禁用打开新窗口
        webView.settings.setSupportMultipleWindows(false)
        webView.settings.setDatabaseEnabled(true)

        // The id fills the %s slot; for example, id 42 gives a query of id=42&name=country.
        val url = String.format("http://news.farming.example/app/appNews/getInfo?id=%s&name=country", news.id)
        showDialog()
        webView.loadUrl(url)


        webView.webViewClient = object :WebViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                dissmissDialog()
                super.onPageFinished(view, url)
            }
            //页面内的链接一律不跳转
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                return true
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                dissmissDialog()
                view.loadUrl("file:///android_asset/error.html")
            }
        }

    }

    override fun start() {

    }
}
