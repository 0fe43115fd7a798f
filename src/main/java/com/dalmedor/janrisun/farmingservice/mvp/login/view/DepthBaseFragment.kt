/*
 * Base for fragments that inflate a layout, may play an entry animation, and block the back key
 * while a transition runs. onCreateView inflates getLayoutId() into rootView. onViewCreated then
 * calls introAnimate, initView and initListener, in that order. The introAnimate flag must be true
 * before the view is created, or before introAnimate() is called directly, for the entry animation
 * to start. The entry and menu-revert animations pass showShadowListener to TransitionHelper, and
 * its end callback allows back again.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.dalmedor.janrisun.farmingservice.utils.TransitionHelper

abstract class DepthBaseFragment : Fragment() {
    companion object {
        private val TAG = "DepthBaseFragment"
    }

    /** 用于标记显示动画是否要执行*/
    var introAnimate: Boolean = false

    /** 用于标记fragment是否被删除*/
    @set:JvmName("setIsDeleted")
    var isDeleted: Boolean = false

    /**
     * The property setter is renamed setIsDeleted on the JVM, so this function can use the name
     * setDeleted without a signature clash.
     */
    fun setDeleted(deleted: Boolean) { isDeleted = deleted }

    //根节点布局
    lateinit var rootView: View

    //是否允许点击返回键
    private var isBackAllowed = true

    //动画结束之后，允许点击返回键
    internal var showShadowListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        // This is the only place that turns isBackAllowed back on after introAnimate blocked it;
        // it runs when a TransitionHelper animation given this listener ends.
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            isBackAllowed = true
            Log.e(TAG, "onAnimationEnd: Fragment Animate end")
        }
    }

    //设置Fragment显示内容
    @LayoutRes
    abstract fun getLayoutId(): Int

    //初始化控件
    abstract fun initView()

    //设置监听
    abstract fun initListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // rootView is lateinit, so the transition methods must not run before this.
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        introAnimate()
        initView()
        initListener()
    }

    fun exitFromMenu() {
        TransitionHelper.animateMenuOut(rootView)
    }

    fun animateTOMenu() {
        TransitionHelper.animateToMenuState(view, showShadowListener)
    }

    fun revertFromMenu() {
        TransitionHelper.startRevertFromMenu(rootView, showShadowListener)
    }

    /**
     * fragment进入动效
     */
    fun introAnimate() {
        // Does nothing unless the host set introAnimate to true first.
        if (!introAnimate) {
            return
        }
        Log.e(TAG, "introAnimate: Fragment Animate introAnimate start")
        // Clears any vertical offset left on the root view before the entry animation starts.
        rootView.translationY = 0f
        // Back presses are consumed from here until showShadowListener's onAnimationEnd fires.
        isBackAllowed = false
        // Waits for the next layout pass so the animation starts on a laid-out view; the listener
        // removes itself and clears the flag, so it fires only once.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                introAnimate = false
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                TransitionHelper.startIntroAnim(rootView, showShadowListener)
            }
        })
    }


    /**
     * true:消费了此次点击事件
     */
    open fun clickBack(): Boolean {
        // Returns true, meaning the press is consumed, while back is blocked; subclasses call this
        // first and stop when it returns true.
        return !isBackAllowed
    }
}
