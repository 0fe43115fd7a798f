/*
 * Minimal view contract a presenter calls to show and hide loading.
 */
package com.dalmedor.risingsun.base

interface IBaseView {

    fun showLoading()

    fun dismissLoading()
}
