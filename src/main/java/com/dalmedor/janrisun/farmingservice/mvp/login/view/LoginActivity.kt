/*
 * Hosts the login screens in one container and switches between them in response to EventBus
 * messages. Any code can call startFragment with a key. The posted Msg reaches onMsgEvent on the
 * main thread while this activity is registered. goToFragment then plays the current fragment's
 * exit animation and shows or adds the new fragment with its intro. Two seconds later it removes
 * or hides the old fragment, depending on that fragment's isDeleted flag. currentFragment tracks
 * the visible fragment and receives forwarded activity results.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.view

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.util.Log

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.login.model.Msg
import com.dalmedor.risingsun.base.BaseActivity
import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity() {

    companion object {
        private val TAG = "LoinActivity"
        //记录前一个fragment的名称
        private var previousFragmentName: String? = null
        /**
         * 设置前一个fragment的名称
         */
        private fun setPreviousFragmentName(previousFragmentName: String) {
            // The Companion qualifier targets the stored property rather than the parameter of the
            // same name.
            Companion.previousFragmentName = previousFragmentName
        }

        /**
         * 获取前一个fragment的名称
         */
        fun getPreviousFragmentName(): String? {
            // Holds the simple class name of the fragment goToFragment last left, or null before
            // any switch; it lives in the companion, so it outlives this activity instance.
            return previousFragmentName
        }

        /**
         * 跳转到另一个fragment
         */
        fun startFragment(fragmentKey: String) {
            Logger.e("fragmentKey------->$fragmentKey")
            // No switch happens here; the message is delivered only to a LoginActivity registered
            // with EventBus, that is, between its onStart and onStop.
            EventBus.getDefault().post(Msg(Msg.GOTO_FRAGMENT, fragmentKey))
        }
    }

    /**
     * The fragment on screen now; set in initView and replaced on every goToFragment.
     */
    private lateinit var currentFragment: DepthBaseFragment
    private lateinit var newFragment: DepthBaseFragment
    private lateinit var oldFragment: DepthBaseFragment
    /**
     * Runs the delayed hide or remove of old fragments; pending tasks are cleared in onDestroy.
     */
    private lateinit var handler: Handler
    override fun layoutId(): Int {

        return R.layout.activity_my_login
    }

    /**
     * 初始化布局
     */
    override fun initView() {

        // Must be assigned here, because goToFragment and onActivityResult read this lateinit
        // field. A recreated activity takes the login fragment the manager restored.
        currentFragment = supportFragmentManager.findFragmentByTag("LoginFragment") as DepthBaseFragment?
                ?: FragmentFactory.newFragment("LoginFragment")
        // addFragment skips the add when a fragment with this class's simple name is already
        // tagged, so a restored LoginFragment is not added twice.
        addFragment(currentFragment, R.id.fragment_container)
        // goToFragment posts to this handler, so no switch may be handled before initView has run.
        handler = Handler(Looper.getMainLooper())
    }

    override fun start() {

    }

    /**
     * 向activity中添加fragment
     */
    private fun addFragment(fragment: Fragment, @IdRes idRes: Int) {
        val fragmentManager = supportFragmentManager
        // The tag is the class simple name, so this method adds at most one fragment per class.
        val tag = fragment.javaClass.simpleName
        val fragmentByTag = fragmentManager.findFragmentByTag(tag)
        if (fragmentByTag == null) {
            fragmentManager
                    .beginTransaction()
                    .add(idRes, fragment, tag)
                    .commit()
        }
    }

    /**
     * 当点击回退键时执行的方法
     */
    override fun onBackPressed() {
        //退出应用
        finish()
    }

    /**
     * 直接退出应用
     */
    fun jumpUtil() {
        finish()
    }
    /**
     * 跳转到另一个fragment
     */
    private fun goToFragment(fragmentKey: String) {
        // The returned fragment may already be added and only hidden, which is why isAdded is
        // checked below.
        newFragment = FragmentFactory.getOrCreate(fragmentKey)
        // The exit animation must start on the old fragment before currentFragment is reassigned a
        // few lines down.
        currentFragment.exitFromMenu()//当前fragment执行退出动画
        oldFragment = currentFragment
        // Records the simple class name so getPreviousFragmentName reports the screen just left.
        previousFragmentName = oldFragment.javaClass.simpleName
        currentFragment = newFragment
        // Set before the add so the new fragment's onViewCreated plays the intro.
        newFragment.introAnimate = true
        if (newFragment.isAdded) {
            Log.e(TAG, "goToFragment: 已经添加${newFragment.javaClass.simpleName}，显示")
            // A hidden fragment keeps its view, so onViewCreated does not run again and the intro
            // is started by hand on the next line.
            supportFragmentManager.beginTransaction().show(newFragment).commit()
            newFragment.introAnimate()//fragment进入动效
        } else {
            Log.e(TAG, "goToFragment: 没有添加${newFragment.javaClass.simpleName}，添加显示")
            // Added without a tag, unlike addFragment, so findFragmentByTag cannot find this
            // fragment.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, newFragment).commit()
        }
        //延迟两秒,等待新的动画执行完成,再处理老的fragment
        // The fragment left now is kept for the task, as a later switch overwrites the field.
        val left = oldFragment
        // The two-second delay lets the new fragment's intro play before the old one disappears;
        // commitAllowingStateLoss lets the transaction commit even if state was saved meanwhile.
        handler.postDelayed({
            Logger.e("isDeleted---------->${left.isDeleted}")
            // A fragment flagged deleted is removed from the container and dropped from
            // FragmentFactory under its simple class name; any other fragment is only hidden and
            // keeps its state.
            if (left.isDeleted) {
                //从界面删除
                supportFragmentManager.beginTransaction().remove(left).commitAllowingStateLoss()
                //从工厂缓存中移除
                FragmentFactory.rmFrag(left.javaClass.simpleName)
            } else {
                //隐藏老的fragment
                supportFragmentManager.beginTransaction().hide(left).commitAllowingStateLoss()
            }
        }, 2000)
    }

    override fun onStart() {
        super.onStart()
        // Because registration lasts only while started, navigation messages posted while stopped
        // do not reach this activity.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Drops pending delayed hide or remove tasks so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initData() {

    }

    /**
     * 接收对应消息执行相应操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgEvent(msg: Msg) {
        // Message types other than these two are ignored.
        when (msg.type) {
            Msg.GOTO_FRAGMENT//跳转fragment
            -> goToFragment(msg.fragment!!)
            Msg.CLICK_BACK//退出
            -> onBackPressed()
            else -> {
            }
        }
    }

    /**
     * 转发给当前fragment
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the visible fragment receives the result; hidden fragments do not.
        currentFragment.onActivityResult(requestCode, resultCode, data)
    }

}
