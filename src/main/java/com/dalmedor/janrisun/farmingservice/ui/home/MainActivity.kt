/*
 * Hosts three tab screens under a bottom navigation bar and, once per install, registers the
 * stored user code as the push alias. initView finds or creates the three fragments and builds the
 * bar. Selecting the saved tab then triggers onTabSelected, which goes through replaceFragments to
 * switchFragments to show one fragment and hide the others. The alias goes through a main-thread
 * handler to the push API. The callback records success in shared preferences so later launches
 * skip it, and re-posts the message on timeout. Back must be pressed twice within two seconds to
 * close the screen.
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
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.SharePrefHelper

class MainActivity : BaseActivity(), BottomNavigationBar.OnTabSelectedListener {
    private val TAG = "MainActivity"
    private val MSG_SET_ALIAS = 1001
    /**
     * Window in milliseconds within which a second Back press closes the screen.
     */
    private val TIME_OUT = 2000

    private lateinit var mServiceFragment: ServiceFragment
    private lateinit var mCropManageFragment: CropManageFragment
    private lateinit var mMineFragment: MineFragment

    /**
     * Indexed like the tabs and mTitles: 0 service, 1 crop management, 2 mine; switchFragments
     * relies on this alignment.
     */
    private lateinit var fragments: Array<Fragment>

    private lateinit var bottomNavigationBar: BottomNavigationBar
    private val mTitles = arrayOf("服务", "农事管理", "我的")
    /**
     * Tab reopened when the bar is rebuilt; kept current by onTabSelected.
     */
    private var lastSelectedPosition: Int = 0
    /**
     * Chooses the bar layout in refreshNavigationBar; only the value 2 adds any tabs, so other
     * values leave the bar empty.
     */
    private var items = 2
    private lateinit var numberBadgeItem: TextBadgeItem
    private lateinit var shapeBadgeItem: ShapeBadgeItem
    /**
     * Time of the last Back press that only showed the hint; starting at 0 means the first press
     * always shows it.
     */
    private var mExitTime: Long = 0

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar)

        // A recreated activity takes the fragments the manager restored, tagged with their tab's title.
        mCropManageFragment = supportFragmentManager.findFragmentByTag(mTitles[1]) as CropManageFragment? ?: CropManageFragment.getInstance(mTitles[1])
        mServiceFragment = supportFragmentManager.findFragmentByTag(mTitles[0]) as ServiceFragment? ?: ServiceFragment.getInstance(mTitles[0])
        mMineFragment = supportFragmentManager.findFragmentByTag(mTitles[2]) as MineFragment? ?: MineFragment.getInstance(mTitles[2])

        // Order matches the tab positions, so fragments[position] is the screen for that tab.
        fragments = arrayOf(mServiceFragment, mCropManageFragment, mMineFragment)

        numberBadgeItem = TextBadgeItem()
                .setBorderWidth(4)
                .setBackgroundColorResource(R.color.blue)
                .setHideOnSelect(false)
        shapeBadgeItem = ShapeBadgeItem()
                .setShapeColorResource(R.color.teal)
                .setGravity(Gravity.END or Gravity.TOP)
                .setHideOnSelect(false)

        bottomNavigationBar.setTabSelectedListener(this)

        // Runs after the listener is set, so selecting the saved tab reaches onTabSelected and
        // shows the first fragment.
        refreshNavigationBar()

        // The flag is written only by the success branch of the callback, so a failed or timed-out
        // attempt is made again on the next launch.
        if (!SharePrefHelper.getBoolean("has_set_jpush")) {
            val alias = SharePrefHelper.getString("user_code")
            if (!JPushUtil.isValidTagAndAlias(alias)) {
                Toast.makeText(this, "别名格式不对，为大小写字母，数字，下划线", Toast.LENGTH_SHORT).show()
                // An invalid alias ends here with only a toast: no message is sent and the
                // callback stays unassigned.
                return
            } else {
                /* 调用JPush API设置Alias*/
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias))
            }

            // Assigned after the message is posted, yet still before its use: the handler runs on
            // this same main thread, so the message is handled only after initView returns.
            mAliasCallback = TagAliasCallback { code, alias, tags ->
                var logs: String
                when (code) {
                    0 -> {
                        logs = "推送别名设置成功"
                        Log.i(TAG, logs)
                        SharePrefHelper.put("has_set_jpush", true)
                    }

                    // 6002 re-queues the same alias after 60 000 ms. This repeats for every
                    // timeout, with no limit, until the screen is destroyed.
                    6002 -> {
                        logs = "推送别名和分组设置超时，60s后将重试"
                        Log.i(TAG, logs)
                        val message = mHandler.obtainMessage(MSG_SET_ALIAS, alias)
                        //60秒后重试
                        mHandler.sendMessageDelayed(message, 60000)
                    }

                    else -> {
                        logs = "推送别名、分组设置失败，错误码码:$code"
                        Log.e(TAG, logs)
                    }
                }
                JPushUtil.showToast(logs, applicationContext)
            }
        }
    }

    /**
     * Read only by the handler, which gets MSG_SET_ALIAS only from the branch of initView that
     * also assigns this.
     */
    private lateinit var mAliasCallback: TagAliasCallback

    /* 以下为JPush的设置Alias和Tag的方法及调用方法，仅供参考*/
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        // Handler() binds to the looper of the thread creating the activity, so the push call and
        // every retry run on that thread.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_SET_ALIAS) {
                Log.d(TAG, "Set alias in handler.")
                // 调用 JPush 接口来设置别名。
                JPushInterface.setAliasAndTags(applicationContext,
                        msg.obj as String,
                        null,
                        mAliasCallback
                )
            } else {
                Log.i(TAG, "Unhandled msg - " + msg.what)
            }
        }
    }


    private fun refreshNavigationBar() {
        // The number badge shows the selected index, e.g. 1 while crop management is open.
        numberBadgeItem.show().setText(lastSelectedPosition.toString()).setHideOnSelect(false)
        shapeBadgeItem.show().setShape(ShapeBadgeItem.SHAPE_OVAL).setHideOnSelect(false)

        // clearAll empties the bar so a rebuild does not append tabs after old ones.
        bottomNavigationBar.clearAll()
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_DEFAULT)
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT)

        when (items) {
            2 -> {
                bottomNavigationBar
                        .addItem(BottomNavigationItem(R.mipmap.ic_service, mTitles[0]).setInactiveIconResource(R.mipmap.ic_service_normal).setActiveColorResource(R.color.colorPrimary))
                        .addItem(BottomNavigationItem(R.mipmap.ic_farming_record, mTitles[1]).setInactiveIconResource(R.mipmap.ic_farming_record_normal).setActiveColorResource(R.color.colorPrimary))
                        .addItem(BottomNavigationItem(R.mipmap.ic_me, mTitles[2]).setInactiveIconResource(R.mipmap.ic_me_normal).setActiveColorResource(R.color.colorPrimary))
                        .initialise()
                // Passing true fires the listener, so onTabSelected runs for the restored
                // position.
                bottomNavigationBar.selectTab(lastSelectedPosition, true)
            }
        }
    }

    /**
     * Records the position so a rebuilt bar reopens it, updates the badge text, then swaps the
     * visible fragment.
     */
    override fun onTabSelected(position: Int) {
        lastSelectedPosition = position
        numberBadgeItem.setText(position.toString())
        replaceFragments(position)
    }

    private fun replaceFragments(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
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
        }
        transaction.commitAllowingStateLoss()
    }

    private fun switchFragments(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Builds one transaction: for index 1 it shows or adds fragments[1] and hides fragments[0]
        // and fragments[2]. Adding uses mTitles[i] as the tag, which is what initView looks up
        // after recreation.
        fragments.mapIndexed { i, fragment ->
            if (index == i) {
                if (fragment.isAdded) {
                    transaction.show(fragment)
                } else {
                    transaction.add(R.id.home_activity_frag_container, fragment, mTitles[i])
                            .show(fragment)
                }
            } else {
                transaction.hide(fragments[i])
            }
        }
        transaction.commit()
    }


    override fun onTabUnselected(position: Int) {
        //do nothing
    }

    override fun onTabReselected(position: Int) {
        //do nothing
    }

    /**
     * 再按一次退出程序
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With mExitTime 0, a press at 10000 ms gives 10000 > 2000, so the hint shows and
            // mExitTime becomes 10000; a press at 11500 gives 1500 and finishes.
            if (System.currentTimeMillis() - mExitTime > TIME_OUT) {
                showToast(this, getString(R.string.clues_exit))
                mExitTime = System.currentTimeMillis()
            } else {
                this.finish()
            }
            // Back is consumed in both branches, so the default handling never runs for it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun onDestroy() {
        // Drops a pending alias retry, which the next launch makes again.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
