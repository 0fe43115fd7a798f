/*
 * Handles a tapped JPush notification. initData reads the intent extras and parses the JSON in the
 * JPush extra with Gson into a JPushBean. initView then branches on that bean's type. A "news"
 * push forwards the title and key to CommonWebViewActivity and closes this screen, and any other
 * push shows its title and alert text here. initView depends on initData having filled bundle and
 * mJPushBean first.
 */
package com.dalmedor.janrisun.farmingservice.jpush

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.util.Log
import android.widget.TextView

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.ui.common.CommonWebViewActivity
import com.dalmedor.risingsun.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class JPushDetailActivity : BaseActivity() {

    private val TAG = "JPushDetailActivity"

    /**
     * Kept from initData because initView's non-news branch reads the title and alert from it.
     */
    private var bundle: Bundle? = null
    private var mJPushBean: JPushBean? = null
    private var jPushType: String? = null
    private var mTitle: String? = null

    override fun layoutId(): Int = R.layout.activity_jpush_detail

    override fun start() {
    }

    /**
     * mJPushBean stays null when the intent has no extras or the JPush extra is absent; initView
     * then shows the push as a non-news one.
     */
    override fun initData() {
        if (intent != null) {
            bundle = intent.extras
            val value = bundle!!.getString("cn.jpush.android.EXTRA")
            mTitle = bundle!!.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
            Log.e(TAG, "onCreate: object--------->${MyReceiver.printBundle(bundle)}")
            Log.e(TAG, "onCreate: bundle--------->${bundle.toString()}")
            // An anonymous TypeToken subclass supplies the target type for Gson.
            mJPushBean = Gson().fromJson<JPushBean>(value, object : TypeToken<JPushBean>() {}.type)
            Log.e(TAG, "onCreate: title--------->${mTitle}")
        }
    }

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        // A null bean gives a null type, which sends control to the else branch.
        jPushType = mJPushBean?.type
        if (jPushType == "news") {
            val newsIntent = Intent(this, CommonWebViewActivity::class.java)
            // The push key is the id of the article whose page opens.
            newsIntent.putExtra("plan_no", mJPushBean!!.key)
                .putExtra("news_type", "agriculture_ruralareas_farmers")
                .putExtra("news_title", mTitle)
            startActivity(newsIntent)
            // Finishing here means Back returns to the caller instead of this empty screen.
            finish()
        } else {
            findViewById<TextView>(R.id.tv_title).text = bundle!!
                .getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
            findViewById<TextView>(R.id.tv_content).text = bundle!!
                .getString("cn.jpush.android.ALERT")
        }
    }


}
