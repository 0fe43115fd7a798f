/*
 * Shows the app's about screen. The installed version name goes into a text view with a "v"
 * prefix, and the toolbar's navigation button closes the screen.
 */
package com.dalmedor.janrisun.farmingservice.ui.appintro

import android.annotation.SuppressLint
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.risingsun.app.MyApplication
import com.dalmedor.risingsun.base.BaseActivity
import com.vondear.rxtool.RxAppTool

@SuppressLint("Registered")
class AboutActivity:BaseActivity(){
    override fun initData() {

    }

    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_about

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The text is built from the installed package's version name, so a version name of 1.2.0
        // displays as v1.2.0.
        findViewById<TextView>(R.id.tv_version_name).text="v${RxAppTool.getAppVersionName(MyApplication.context)}"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener{
            finish()
        }
    }
}
