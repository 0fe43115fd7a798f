package com.dalmedor.janrisun.farmingservice.mvp.notice.view

import android.annotation.SuppressLint
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.risingsun.base.BaseActivity

@SuppressLint("Registered")
class NoticeDetailActivity : BaseActivity() {


    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Each key matches one put by NoticeAdapter; a missing extra returns null, which leaves
        // that view empty.
        findViewById<TextView>(R.id.tv_title).also {
            it.text = intent.getStringExtra("notice_title")
        }
        findViewById<TextView>(R.id.tv_source).also {
            it.text = intent.getStringExtra("sendUserName")
        }
        findViewById<TextView>(R.id.tv_date).also {
            it.text = intent.getStringExtra("sendDate")
        }
        findViewById<TextView>(R.id.tv_content).also {
            it.text = intent.getStringExtra("content")
        }
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_notice_detail
    }
}
