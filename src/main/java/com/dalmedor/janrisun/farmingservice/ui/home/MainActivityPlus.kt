/*
 * Runs the home screen: a bottom navigation bar with five tabs, each tied to one fragment, plus a
 * one-time push alias setup and a double-press back exit. initView builds the fragments array in
 * the same order as mTitles and the bar items, so one tab index picks both a fragment and its tag.
 * Selecting a tab stores it in lastSelectedPosition and runs a transaction that shows that
 * fragment and hides the rest. The alias request goes through mHandler, and its callback saves a
 * flag so later launches skip the step.
 */
package com.dalmedor.janrisun.farmingservice.ui.home

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.widget.Toast

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.ShapeBadgeItem
import com.ashokvarma.bottomnavigation.TextBadgeItem
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.jpush.JPushUtil
import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view.CropManageFragment
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.view.IotBaseFragment
import com.dalmedor.janrisun.farmingservice.ui.common.EcommerceFragmentNull
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.vondear.rxtool.view.RxToast

@SuppressLint("Registered")
class MainActivityPlus : BaseActivity(), BottomNavigationBar.OnTabSelectedListener {

    private lateinit var bottomNavigationBar: BottomNavigationBar
    private lateinit var mIotFragment: IotBaseFragment
    private lateinit var mCropManageFragment: CropManageFragment
    private lateinit var mServiceFragment: ServiceFragment
    private lateinit var mEcommerceFragment: EcommerceFragmentNull
    private lateinit var mMineFragment: MineFragment

    /**
     * 退出间隔
     */
    private var mExitTime: Long = 0
    /**
     * 显示在BottomNavigationItem上面的数字角标
     */
    private lateinit var numberBadgeItem: TextBadgeItem
    /**
     * 显示在BottomNavigationItem上面的圆点角标
     */
    private lateinit var shapeBadgeItem: ShapeBadgeItem

    private val TAG = "MainActivityPlus"

    /**
     * The what value that asks mHandler to set the push alias; the message obj carries the alias
     * string.
     */
    private val MSG_SET_ALIAS = 1001

    /**
     * Assigned in initView only when the alias has not been set yet, which is also the only path
     * that queues MSG_SET_ALIAS.
     */
    private lateinit var mAliasCallback: TagAliasCallback

    /**
     * One order shared by the bar items, the fragments array and the fragment tags.
     */
    private val mTitles = arrayOf("物联网", "农事管理", "服务", "电商", "我的")

    /**
     * refreshNavigationBar builds the tabs only while this holds 4, the value it starts with.
     */
    private var items = 4
    private lateinit var fragments: Array<Fragment>

    /**
     * Restored by refreshNavigationBar's selectTab; 0 opens the first tab on a fresh start.
     */
    private var lastSelectedPosition = 0

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                MSG_SET_ALIAS -> {
                    Log.d(TAG, "Set alias in handler.")
                    // obj is cast to String, so any message with this what must carry the alias as
                    // a String.
                    JPushInterface.setAliasAndTags(applicationContext, msg.obj as String, null, mAliasCallback)
                }

                else -> Log.i(TAG, "Unhandled msg - " + msg.what)
            }
        }
    }

    /**
     * Window in milliseconds in which a second back press closes the screen.
     */
    private val TIME_OUT = 2000

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar)
        // A recreated activity takes the fragments the manager restored, tagged with their tab's title.
        mIotFragment = supportFragmentManager.findFragmentByTag(mTitles[0]) as IotBaseFragment? ?: IotBaseFragment.getInstance(mTitles[0])
        mCropManageFragment = supportFragmentManager.findFragmentByTag(mTitles[1]) as CropManageFragment? ?: CropManageFragment.getInstance(mTitles[1])
        mServiceFragment = supportFragmentManager.findFragmentByTag(mTitles[2]) as ServiceFragment? ?: ServiceFragment.getInstance(mTitles[2])
        mEcommerceFragment = supportFragmentManager.findFragmentByTag(mTitles[3]) as EcommerceFragmentNull? ?: EcommerceFragmentNull.getInstance(mTitles[3])
        mMineFragment = supportFragmentManager.findFragmentByTag(mTitles[4]) as MineFragment? ?: MineFragment.getInstance(mTitles[4])
        // switchFragments indexes this array by tab position, so its order must match mTitles and
        // the bar items.
        fragments = arrayOf(mIotFragment, mCropManageFragment, mServiceFragment, mEcommerceFragment, mMineFragment)

        numberBadgeItem = TextBadgeItem().setBorderWidth(4).setBackgroundColorResource(R.color.blue).setHideOnSelect(false)
        shapeBadgeItem = ShapeBadgeItem().setShapeColorResource(R.color.teal).setGravity(Gravity.TOP or Gravity.END).setHideOnSelect(false)

        //点击底部导航栏监听事件
        bottomNavigationBar.setTabSelectedListener(this)
        // Building the bar also selects the saved tab, which fires onTabSelected and shows the
        // first fragment.
        refreshNavigationBar()


        //设置推送的用户别名
        //判断否已经设置了推送的用户别名，若没有，则设置
        if (!SharePrefHelper.getBoolean("has_set_jpush")) {
            val userCode = SharePrefHelper.getString("user_code")
            if (JPushUtil.isValidTagAndAlias(userCode)) {
                // sendMessage only queues the message; it is handled after initView returns, by
                // which point mAliasCallback below is assigned.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userCode))
            } else {
                Toast.makeText(this, "别名格式不对，为大小写字母，数字，下划线", Toast.LENGTH_SHORT).show()
                // Returning here skips assigning the callback, but nothing was queued, so the
                // handler never needs it.
                return
            }

            mAliasCallback = TagAliasCallback { responseCode, alias, tags ->
                var logs: String
                when (responseCode) {
                    0 -> {
                        logs = "推送别名设置成功"
                        Log.i(TAG, "推送别名设置成功")
                        SharePrefHelper.put("has_set_jpush", true)
                    }
                    // A 6002 timeout re-sends the same alias after 60 * 1000 = 60000 ms. Each
                    // further 6002 schedules another retry, until the screen is destroyed.
                    6002 -> {
                        logs = "推送别名和分组设置超时，60s后将重试"
                        Log.i(TAG, "推送别名和分组设置超时，60s后将重试")
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                                (60 * 1000).toLong())
                    }
                    else -> {
                        logs = "推送别名、分组设置失败，错误码码:$responseCode"
                        Log.e(TAG, logs)
                    }
                }

                // Every response code, success included, ends in a toast of the message chosen
                // above.
                JPushUtil.showToast(logs, applicationContext)
            }
        }
    }

    /**
     * 初始化底部导航栏，注意顺序
     */
    private fun refreshNavigationBar() {
        // The number badge shows the selected index as text, for example 0 on a fresh start.
        numberBadgeItem.show().setText("" + lastSelectedPosition).setHideOnSelect(false)
        shapeBadgeItem.show().setShape(ShapeBadgeItem.SHAPE_OVAL).setHideOnSelect(false)

        // Removing earlier items keeps a repeat call from stacking a second set of tabs.
        bottomNavigationBar.clearAll()

        bottomNavigationBar.setMode(BottomNavigationBar.MODE_SHIFTING)

        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)

        if (this.items == 4) {
            // Items are added in mTitles order, and initialise applies the mode and background
            // style set above, so those setters must come before it.
            bottomNavigationBar.addItem(BottomNavigationItem(R.mipmap.ic_wlw, mTitles[0]).setInactiveIconResource(R.mipmap.ic_wlw_normal).setActiveColorResource(R.color.colorPrimary))
                    .addItem(BottomNavigationItem(R.mipmap.ic_farming_record, mTitles[1]).setInactiveIconResource(R.mipmap.ic_farming_record_normal).setActiveColorResource(R.color.colorPrimary))
                    .addItem(BottomNavigationItem(R.mipmap.ic_service, mTitles[2]).setInactiveIconResource(R.mipmap.ic_service_normal).setActiveColorResource(R.color.colorPrimary))
                    .addItem(BottomNavigationItem(R.mipmap.ic_electricity, mTitles[3]).setInactiveIconResource(R.mipmap.ic_electricity_normal).setActiveColorResource(R.color.colorPrimary))
                    .addItem(BottomNavigationItem(R.mipmap.ic_me, mTitles[4]).setInactiveIconResource(R.mipmap.ic_me_normal).setActiveColorResource(R.color.colorPrimary))
                    .initialise()
            // Passing true calls the listener, so onTabSelected runs and the matching fragment is
            // shown.
            bottomNavigationBar.selectTab(lastSelectedPosition, true)
        }

    }

    /**
     * 当tab被选中时的回调方法
     * @param position tab的索引
     */
    override fun onTabSelected(position: Int) {
        lastSelectedPosition = position
        // Keeps the number badge in step with the tab just chosen.
        numberBadgeItem.setText(position.toString())
        replaceFragments(position)
    }

    private fun replaceFragments(position: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Positions 0 to 4 each go to switchFragments with the same index; any other position
        // switches nothing.
        when (position) {
            0 -> {
                switchFragments(0)
            }
            1 -> {
                switchFragments(1)
            }
            2 -> {
                switchFragments(2)
            }
            3 -> {
                switchFragments(3)
            }
            4 -> {
                switchFragments(4)
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun switchFragments(index: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Walks all five fragments in one transaction: the chosen one is shown, added first if
        // needed, and every other one is hidden.
        fragments.mapIndexed { i, fragment ->
            if (index == i) {
                if (fragment.isAdded) {
                    fragmentTransaction.show(fragment)
                } else {
                    // Tagged with the tab title so initView finds this instance with
                    // findFragmentByTag after the activity is recreated.
                    fragmentTransaction.add(R.id.home_activity_frag_container, fragment, mTitles[i])
                    fragmentTransaction.show(fragment)
                }
            } else {
                fragmentTransaction.hide(fragments[i])
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * 当tab没被选中的回调方法
     * @param position 当前tab的索引
     */
    override fun onTabUnselected(position: Int) {

    }

    /**
     * 当tab被选中后再次被选中的回调方法
     * @param position 当前tab的索引
     */
    override fun onTabReselected(position: Int) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always falls outside the window; a press
            // at 10000 ms then one at 11500 ms gives 1500 ≤ 2000 and finishes, while one at 12500
            // ms gives 2500, restarts the window and shows the hint again.
            if ((System.currentTimeMillis() - mExitTime) <= TIME_OUT) {
                finish()
            } else {
                mExitTime = System.currentTimeMillis()
                RxToast.showToast(getString(R.string.clues_exit))
            }
            // Returning true consumes the back key, so the default handling never closes the
            // activity on the first press.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Drops a pending alias retry, which the next launch makes again.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
