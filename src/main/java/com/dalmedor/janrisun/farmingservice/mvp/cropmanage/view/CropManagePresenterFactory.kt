/*
 * Singleton function object: each invoke() returns a fresh CropManagePresenter, so it can stand in
 * for a presenter-creating lambda.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view

import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.presenter.CropManagePresenter

object CropManagePresenterFactory : () -> CropManagePresenter {
    override fun invoke() = CropManagePresenter()
}
