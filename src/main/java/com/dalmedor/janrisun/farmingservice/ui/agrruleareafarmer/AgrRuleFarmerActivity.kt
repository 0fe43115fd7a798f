/*
 * Sets up a screen of four AgrRuleareFarmerFragment pages. initView builds one fragment per title
 * and type id and gives them to a FragmentPagerAdapter on the ViewPager. It then binds the
 * SlidingTabLayout to that pager, so the tab labels come from the same titles the adapter reports.
 * The toolbar's navigation button finishes the activity.
 */
package com.dalmedor.janrisun.farmingservice.ui.agrruleareafarmer

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.ui.agtechnology.AgrRuleareFarmerFragment
import com.dalmedor.janrisun.farmingservice.utils.ViewFindUtils
import com.dalmedor.risingsun.base.BaseActivity
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

@SuppressLint("Registered")
class AgrRuleFarmerActivity: BaseActivity(), OnTabSelectListener {


    private val mFragments = ArrayList<Fragment>()

    private  var mProgressDialog : ProgressDialog? = null
    private val mTitles = arrayOf("政策法规","农业技术","市场行情","农资列表")

    /**
     * Paired with mTitles by index, so both arrays must keep the same length and order; for
     * example, index 1 pairs the second title with "162".
     */
    private val typeIds = arrayOf("159","162","157","167")

    private lateinit var vp : ViewPager

    private lateinit var decorView: View

    private lateinit var mAdapter : MyPagerAdapter


    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // 0 .. 3 is inclusive, giving four iterations that match the four-entry arrays. A longer
        // array would have its extra entries ignored, and a shorter one would throw
        // IndexOutOfBoundsException.
        for (i in 0 .. 3) {
                Log.e("agrrulefarmer","title------>"+mTitles[i])
                Log.e("agrrulefarmer","typeIds------>"+typeIds[i])
                mFragments.add(AgrRuleareFarmerFragment.getInstance(mTitles[i],typeIds[i]))
        }
        decorView = window.decorView
        // The ViewPager is found under the window's decor view, which is kept in decorView.
        vp = ViewFindUtils.find(decorView,R.id.vp)
        mAdapter = MyPagerAdapter(supportFragmentManager)
        vp.adapter = mAdapter
        findViewById<SlidingTabLayout>(R.id.tl_4).setViewPager(vp)

    }

    /**
     * Serves pages directly from mFragments, and getPageTitle indexes mTitles with the same
     * position, so the fragment list and the titles must line up.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        /**
         * Because super is not called, FragmentPagerAdapter never detaches a fragment that moves
         * out of range, so it stays attached.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Pages are kept alive instead of being destroyed
        }

    }

    /**
     * Toasts the tab index; for example, selecting the third tab shows position 2.
     */
    override fun onTabSelect(position: Int) {
        Toast.makeText(this, "onTabSelect&position--->$position", Toast.LENGTH_SHORT).show()
    }

    override fun onTabReselect(position: Int) {
        Toast.makeText(this, "onTabSelect&position--->$position", Toast.LENGTH_SHORT).show()
    }

    override fun initData() {

    }

    override fun layoutId()= R.layout.activity_agr_rulearea_farmer

    override fun start() {

    }
}
