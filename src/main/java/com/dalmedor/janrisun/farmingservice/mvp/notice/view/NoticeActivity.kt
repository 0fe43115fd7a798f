package com.dalmedor.janrisun.farmingservice.mvp.notice.view

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.utils.ViewFindUtils
import com.dalmedor.risingsun.base.BaseActivity
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

@SuppressLint("Registered")
class NoticeActivity : BaseActivity(),OnTabSelectListener {
    private  var planNo:String?=null
    private lateinit var mAdapter:MyPagerAdapter
    private lateinit var vp:ViewPager
    private val mFragments = ArrayList<Fragment>()
    private lateinit var decorView:View
    /**
     * Title order is tab order: each title gets one fragment, and a title's index is its page
     * index.
     */
    private val mTitles = arrayOf("未读", "已读")
    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        // One NoticeFragment per title, added in the same order, so getPageTitle and getItem index
        // both lists alike.
        mTitles.forEach {
            mFragments.add(NoticeFragment.getInstance(it))
        }
        decorView=window.decorView
        vp=ViewFindUtils.find(decorView,R.id.vp)
        mAdapter=MyPagerAdapter(supportFragmentManager)
        vp.adapter=mAdapter
        val slidingTabLayout=findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        // Set after the adapter is attached, since the tab strip takes its page count and titles
        // from that adapter.
        slidingTabLayout.setViewPager(vp)
    }

    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles.get(position)
        }

        override fun getItem(position: Int): Fragment {
            // Returns the prebuilt instance, so each position always maps to the same fragment
            // object.
            return mFragments[position]
        }

        // Pages are kept instead of being destroyed
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onTabSelect(position: Int) {
        Toast.makeText(this,"onTabSelect&position--->" + position,Toast.LENGTH_SHORT).show();
    }
    override fun onTabReselect(position: Int) {
        Toast.makeText(this,"onTabSelect&position--->" + position,Toast.LENGTH_SHORT).show();
    }
    override fun layoutId(): Int {
        return R.layout.activity_notice
    }

}
