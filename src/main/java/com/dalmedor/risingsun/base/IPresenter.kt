/*
 * Attach and detach contract, contravariant in the view type V.
 */
package com.dalmedor.risingsun.base

interface IPresenter<in V : IBaseView> {

    fun attachView(mRootView: V)

    fun detachView()
}
