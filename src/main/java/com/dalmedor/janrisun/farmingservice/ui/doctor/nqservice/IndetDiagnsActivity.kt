/*
 * Shows one screen whose header text is set in code and whose toolbar navigation button closes the
 * activity. initData loads a string-array resource of titles and wraps it in a single
 * IndetDiagnsItemFragment. That fragment is shown in the ViewPager through MyFragmentAdapter.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.nqservice

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.risingsun.base.BaseActivity

@SuppressLint("Registered")
class IndetDiagnsActivity : BaseActivity() {
    /**
     * Stays null until initData assigns it from the string-array resource.
     */
    var titles: Array<String>? = null
    override fun initView() {
        findViewById<TextView>(R.id.tv_header_title).text = "自主诊断"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }

    override fun initData() {
        titles = resources.getStringArray(R.array.indepndent_diagnosis_list)

        val adapter = MyFragmentAdapter(supportFragmentManager).apply {
            addFragment(IndetDiagnsItemFragment.getInstance(titles as Array<String>))
        }
        findViewById<ViewPager>(R.id.vp_independent_diagnosis).adapter = adapter
    }

    override fun layoutId(): Int = R.layout.activity_ag_independent_diagnosis

    override fun start() {

    }

    /**
     * Pages come only from addFragment, kept in the order added, and getItem indexes that list by
     * position. The page count reported to the ViewPager is fixed at one, so only the first added
     * fragment is shown.
     */
    class MyFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragments = arrayListOf<Fragment>()
        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = 1
    }
}
