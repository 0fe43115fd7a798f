/*
 * Requests gather records, turns each bean's comma-joined datas string into parallel value and
 * clock-time lists sorted by timestamp, then passes the whole list to the view. Errors dismiss
 * loading and are shown with their code. Parsing runs inside the success callback.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotgather.presenter

import com.dalmedor.janrisun.farmingservice.mvp.iotgather.model.IotGatherModel
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.RxUtils
import com.dalmedor.risingsun.net.exception.ExceptionHandle

class IotGatherPresenter: BasePresenter<IotGatherContract.View>(), IotGatherContract.Presenter{
    private val iotGatherModel: IotGatherModel by lazy {
        IotGatherModel()
    }

    override fun requestGatherData(loginId: String, deviceCode: String, time: String) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(
            iotGatherModel.requestGatherData(loginId, deviceCode, time)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        // Each bean is rewritten in place; dataList and timeList end up the same
                        // length, index i in both describing one record.
                        it.forEach {
                            var records = it.datas.split(",")
                            // the last comma-separated segment is left out
                            val originRecords = ArrayList<String>()
                            // With no comma in datas the range 0..-1 is empty and no records
                            // remain; "a|u|d 08:00:00,b|u|d 07:00:00," keeps two segments and
                            // drops the trailing empty one.
                            for (i in 0..records.size-2){
                                originRecords.add(records[i])
                            }
                            // records are "data|...|time", ordered by their time field
                            val sortedRecords = originRecords.sortedWith(kotlin.Comparator { one, another ->
                                val anotherTime = another.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2]
                                val oneTime = one.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2]
                                // Times compare as strings, so the order is chronological only
                                // when every time field has one fixed-width format.
                                oneTime.compareTo(anotherTime)
                            })
                            val dataList = ArrayList<String>()
                            val timeList = ArrayList<String>()
                            sortedRecords.forEach {
                                // Each record needs at least three pipe fields and a space in the
                                // third; in the example dataList becomes [b, a] and timeList
                                // [07:00:00, 08:00:00].
                                val record = it.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                dataList.add(record[0])
                                timeList.add(record[2].split(" ")[1])//只显示时分秒
                            }
                            it.dataList = dataList
                            it.timeList = timeList
                            // The raw string is cleared once split, leaving only the parsed lists
                            // on the bean.
                            it.datas = ""
                        }
                        go2gather(it)
                    }
                }, { t ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        )
    }
}
