/*
 * Presenter base that keeps the attached view and collects RxJava subscriptions, so detachView can
 * dispose them together.
 */
package com.dalmedor.risingsun.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the attached view and the requests started for it; detachView drops both.
 */
open class BasePresenter<T : IBaseView> : IPresenter<T> {

    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        // clear disposes the requests but leaves the container usable after a later attachView,
        // unlike dispose.
        compositeDisposable.clear()
    }

    fun checkViewAttached() {
        if (mRootView == null) throw IllegalStateException("Call attachView(view) before requesting data")
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
