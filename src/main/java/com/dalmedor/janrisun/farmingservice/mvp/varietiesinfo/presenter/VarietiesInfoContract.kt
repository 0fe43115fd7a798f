/*
 * Pairs the variety list's view and presenter: the presenter requests one page, and the view
 * receives either that page through go2list or an error message and code.
 */
package com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.presenter

import com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.model.bean.VarietiesInfoBean
import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter

interface VarietiesInfoContract{

    interface View:IBaseView{


        fun go2list(varietiesInfoBean: VarietiesInfoBean)

        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter:IPresenter<View>{
        //获取品种列表数据
        fun getVarietiesInfoData(pageNo: Int, pageSize: Int, areaCode: String)
    }
}
