/*
 * Shows a remote page in a WebView inside a swipe-to-refresh layout, choosing the page address
 * from the intent's news_type and plan_no extras. initView sets up the toolbar, the refresh
 * colours and the first zoom settings. initData builds webPath, reconfigures the WebView, attaches
 * the chrome, page and download clients, and loads the page only when the network is up. webPath
 * is set only in initData, yet start, onRefresh and the QR share dialog all read it, so they
 * depend on initData having run. Back presses walk the WebView history before a double press
 * closes the screen.
 */
package com.dalmedor.janrisun.farmingservice.ui.common

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant
import com.dalmedor.janrisun.farmingservice.utils.share.Share2
import com.dalmedor.janrisun.farmingservice.utils.share.ShareContentType
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.CommonUtil
import com.orhanobut.logger.Logger
import com.vondear.rxfeature.tool.RxQRCode
import com.vondear.rxui.view.dialog.RxDialog
import kotlinx.android.synthetic.main.activity_common_webview.*

@SuppressLint("Registered")
class CommonWebViewActivity : BaseActivity(),SwipeRefreshLayout.OnRefreshListener {

    /** 上次按返回键的时间 */
    private var mBackPressed: Long = 0

    /** 新闻标题和链接地址  */
    private var mTitle: String? = null
    // Page address built in initData from news_type and plan_no; it stays null when news_type
    // matches no branch of the when.
    private var webPath: String? = null
    /** 下拉刷新间隔时间 */
    private val delayMillis: Long = 1000
    // Copied from the news_type extra; it picks the URL template and whether the share icon is
    // shown.
    var newsType = ""
    // TIME_INTERVAL is the window in milliseconds within which a second back press closes the
    // activity, checked in onBackPressed.
    companion object {
        /** 返回时间间隔  */
        private  const val TIME_INTERVAL = 2000
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // The navigation icon closes the activity directly, without the WebView history walk that
        // onBackPressed does.
        toolbar.setNavigationOnClickListener { finish() }
        // Keeps the soft keyboard hidden when the window first appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // A pull-down calls onRefresh, which reloads webPath.
        swipe_container.setOnRefreshListener(this)
        //设置刷新时动画的颜色，可以设置4个
        swipe_container.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light)

        // A wide viewport with overview mode fits the page width to the screen; zooming works by
        // gesture only, since the on-screen controls are hidden.
        val settings = web_view.settings
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        // Initial scale is given in percent, so 25 asks for a quarter of the default size.
        web_view.setInitialScale(25)
        web_view.requestFocus()
    }

    @SuppressLint("ObsoleteSdkInt", "SetJavaScriptEnabled")
    override fun initData() {
        // onProgressChanged reports 0 to 100, which matches this maximum.
        pb_web_base.max = 100
        newsType = intent.getStringExtra("news_type")
        mTitle = intent.getStringExtra("news_title")
        // plan_no fills the single %s slot in whichever URL template is chosen below.
        val planNo =intent.getStringExtra("plan_no")

        // Only "trance" shows the next icon and wires it to the QR share dialog; the other known
        // types hide it.
        when (newsType){
            "land_circulation" -> {
                iv_next.visibility =View.GONE
                // String.format puts planNo into the query, so planNo "A1" gives expertId=A1; a
                // null planNo becomes the text null.
                webPath =  String.format("http://203.0.113.10:8080/nqfwpt/landMobileDetail.do?expertId=%s",planNo)
                Log.e("WebViewActivity","LAND_CIRCULATION-------->"+webPath)
            }
            "kind_choose" -> {
                iv_next.visibility =View.GONE
                webPath =  String.format("http://203.0.113.10:8080/nqfwpt/newProductMobileDetail.do?expertId=%s",planNo)
                Log.e("WebViewActivity","KIND_CHOOSE-------->"+webPath)
            }
            "agriculture_ruralareas_farmers" ->{
            iv_next.visibility =View.GONE
            // This template comes from Constant and must hold one %s for planNo.
            webPath =  String.format(Constant.AGRICULTURE_RURALAREAS_FARMERS_NEWS.NEWS_DETAIL_URL,planNo)
            }
            "trance"->{
                iv_next.visibility =View.VISIBLE
                webPath =  String.format("http://203.0.113.10:8080/scgl/a/t/tRecovery/qrcode?vccutsno=%s",planNo)
                // The dialog encodes the same webPath that the WebView loads.
                iv_next.setOnClickListener {
                    buildShareQrc()
                }
            }
        }



        /*
         * 这里对webView的一些属性进行了设置
         * */

        val settings = web_view.settings

        //设置缓存模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // LOAD_DEFAULT uses cached resources while they are valid and the network otherwise.
            settings.cacheMode = WebSettings.LOAD_DEFAULT
        }


        //自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, images load at once; on older versions they stay off until
            // onPageFinished turns them on, so text shows first.
            settings.loadsImagesAutomatically = true
        } else {
            settings.loadsImagesAutomatically = false
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null)


        settings.setAppCacheEnabled(false)
        settings.javaScriptEnabled = true // 设置支持javascript脚本
        settings.setSupportZoom(true)  //可以缩放
        settings.builtInZoomControls = true // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.displayZoomControls = false// 隐藏原生的缩放控件

        settings.useWideViewPort = true//将图片调整到适合webView的大小

        // SINGLE_COLUMN lays the content out in one column the width of the view.
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true //缩放至屏幕的大小
        settings.databaseEnabled = true//开启数据库形式存储
        settings.savePassword = true   //保存数据
        settings.domStorageEnabled = true // 开启 DOM storage API 功能

        web_view.isSaveEnabled = true //保存数据
        web_view.keepScreenOn = true //是否保持屏幕常亮
        // The chrome client drives the toolbar title and the progress bar.
        web_view.webChromeClient = object : WebChromeClient() {


            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)

                // The page's own title is ignored; the toolbar always shows the news_title extra.
                Logger.e("mTitle------>" + this@CommonWebViewActivity.mTitle)
                toolbar_title.text = this@CommonWebViewActivity.mTitle

            }

            // 网页加载进度改变
            override fun onProgressChanged(view: WebView, newProgress: Int) {

                // At 100 the bar hides; any lower value shows it again and sets its value, so a
                // reload brings it back.
                if (newProgress == 100) {
                    //隐藏进度条
                    pb_web_base.visibility = View.GONE
                } else {
                    pb_web_base.visibility = View.VISIBLE
                    pb_web_base.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }


        // The page client keeps http and https links in this WebView and hands other schemes to
        // outside apps.
        web_view.webViewClient = object : WebViewClient() {

            //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // A scheme such as tel: or mailto: goes to an app that can view it; returning true
                // stops the WebView from loading it itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {

                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // With the component and selector cleared, only the system's match for a
                        // browsable view intent picks the target app.
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                    } catch (e: Exception) {
                        // A failed start, such as no app for the scheme, is only logged, and the
                        // link still counts as handled.
                        e.printStackTrace()
                    }
                    return true
                }
                view.loadUrl(url)
                web_view.stopLoading()

                return false
            }

            // 网页加载结束
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Turns image loading on for the older versions where initData left it off.
                if (!web_view.settings.loadsImagesAutomatically) {
                    web_view.settings.loadsImagesAutomatically = true
                }
                // Hides the bar even if onProgressChanged never reported 100.
                pb_web_base.visibility = View.GONE
            }
        }

        //Webview启动浏览器下载文件监听
        web_view.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = Intent()
            // Downloads are not handled inside the WebView; the file URL goes to whichever app can
            // view it.
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            startActivity(intent)
        })


        //加载数据。有网则加载网络数据，否则提示网络错误
        if (CommonUtil.isNetWorkConnected(this)) {
            // webPath is loaded only when a network is connected; offline, a toast shows and
            // nothing is loaded.
            web_view.loadUrl(webPath)
            Log.e("帮助类完整连接",webPath)

            //下拉刷新显示1s后停止
            Handler().postDelayed({ swipe_container.isRefreshing = false }, delayMillis)
        } else {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show()
        }


    }

    // Shows a dialog with a 600-pixel, black-on-white QR code of webPath; its text button shares
    // the toolbar title plus webPath as plain text through the system share sheet.
    private fun buildShareQrc() {
        val dialog = RxDialog(this@CommonWebViewActivity, R.style.custom_dialog)
        val contentView = LayoutInflater.from(this@CommonWebViewActivity).inflate(R.layout.dialog_image_share, null)
        val page_item = contentView.findViewById<ImageView>(R.id.page_item)
        val tv_do_what = contentView.findViewById<TextView>(R.id.tv_do_what)
        // webPath.toString() turns a null path into the text null, so the encoder always gets a
        // value.
        RxQRCode.builder(webPath.toString())
                .backColor(Color.WHITE)
                .codeColor(Color.BLACK)
                .codeSide(600)//二维码大小
                .into(page_item)

        dialog.setContentView(contentView)
        dialog.show()
        // The share text is read at tap time, so it uses whatever title the toolbar shows then.
        tv_do_what.setOnClickListener {
            Share2.Builder(this@CommonWebViewActivity)
                    .setTextContent(toolbar_title.text.toString() + "全在这里了，求围观ヾ(◍°∇°◍)ﾉﾞ  "+webPath)
                    .setContentType(ShareContentType.TEXT)
                    .build()
                    .shareBySystem()
        }
    }
    override fun start() {
        // Loads webPath again, using the value that initData set.
        web_view.loadUrl(webPath)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the address shown now under the key url; after link navigation this can differ
        // from webPath.
        outState.putString("url", web_view.url)
    }

    // Only logs the new orientation; the page is not reloaded here, and any exception from the
    // super call is caught and dropped.
    override fun onConfigurationChanged(newConfig: Configuration) {
        try {
            super.onConfigurationChanged(newConfig)
            // 检测屏幕的方向：纵向或横向
            if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                //当前为横屏， 在此处添加额外的处理代码
                Log.v("Himi", "onConfigurationChanged_ORIENTATION_LANDSCAPE")
            } else if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

                //当前为竖屏， 在此处添加额外的处理代码
                Log.v("Himi", "onConfigurationChanged_ORIENTATION_PORTRAIT")
            }
        } catch (e: Exception) {
        }

    }

    // Back first steps through the WebView history. With no history left, two presses within
    // TIME_INTERVAL are needed to close. Example: a press at 10000 ms shows the toast; a second
    // press at 11500 closes because 10000 + 2000 > 11500, while one at 12500 only shows the toast
    // again.
    override fun onBackPressed() {
        //返回网页上一页
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            // Exit only if user presses back twice within interval.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                super.onBackPressed()
                return
            } else
                Toast.makeText(baseContext, "再次点击返回键退出", Toast.LENGTH_SHORT).show()

            // Each press outside the window starts a new window from the current time.
            mBackPressed = System.currentTimeMillis()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes back while history exists, so onBackPressed only sees back once the WebView is
        // on its first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack()
            return true
        }
        // Other keys keep their usual handling; back reaches onBackPressed and its press-twice check.
        return super.onKeyDown(keyCode, event)
    }

    override fun onRefresh() {
            // Reloads webPath rather than the address shown now, and clears the spinner after
            // delayMillis whether or not loading has finished.
            web_view.loadUrl(webPath)
            //下拉刷新显示1s后停止
            Handler().postDelayed({ swipe_container.isRefreshing = false }, delayMillis)
    }

    override fun layoutId(): Int = R.layout.activity_common_webview

}
