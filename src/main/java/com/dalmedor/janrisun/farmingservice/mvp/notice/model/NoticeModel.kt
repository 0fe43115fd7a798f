package com.dalmedor.janrisun.farmingservice.mvp.notice.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.notice.model.bean.NoticeBean
import com.dalmedor.risingsun.scheduler.SchedulerUtils
import io.reactivex.Observable

class NoticeModel {


    /**
     * Arguments go to the service unchanged; thread switching comes only from the composed
     * SchedulerUtils.ioToMain transformer.
     */
    fun requestNoticeData(receiveUserCode: String,pushed:String,pageNo:Int): Observable<NoticeBean> {
        return MyRetrofitManager.service.requestNoticeData(receiveUserCode,pushed,pageNo).compose(SchedulerUtils.ioToMain())
    }
}
