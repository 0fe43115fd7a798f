/*
 * Binds each scenario row: its name, icons for whichever gather, control and video devices are
 * configured, the latest report time, a grid of gathered readings and a data-state label. The
 * label is set in two passes. First it shows normal or abnormal from each reading's status, then
 * an expiry check against deadLine can override it. Clicking the whole row sends the scenario to
 * OnCustomItemClickListener according to its video provider. Clicking a reading in the grid starts
 * the matching video screen directly for known providers and falls back to the listener otherwise.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.view

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant
import com.dalmedor.janrisun.farmingservice.app.GlobalApplication
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotScenarioBean
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.parcelable.SceneParcelable
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view.IotDaHuaActivity
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view.IotHaiKangActivity
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view.IotOtherVideoActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

class IotScenarioAdapter(layoutResId: Int, data: ArrayList<IotScenarioBean>?) : BaseQuickAdapter<IotScenarioBean, BaseViewHolder>(layoutResId, data) {
    private var useData: ArrayList<IotScenarioBean>? = null
    private var myKeyWord: String? = null
    /**
     * Replaced by a new IotGatherItemAdapter each time a row with readings is bound, so it always
     * refers to the grid of the most recently bound row.
     */
    private lateinit var mIotGatherItemAdapter: IotGatherItemAdapter
    /**
     * Maximum age of the newest reading before the row is marked expired, in ms. 1 * 60 * 60 *
     * 1000 = 3,600,000 ms, which is one hour. convert reassigns it for every row with readings, so
     * one row's value never carries into the next.
     */
    private var deadLine: Long = 1 * 60 * 60 * 1000  //毫秒
    /**
     * lateinit: any row click, or grid click that reaches the listener, throws
     * UninitializedPropertyAccessException if setCustomOnItemClickListener has not been called.
     */
    private lateinit var onCustomItemClickListener: OnCustomItemClickListener

    fun setCustomOnItemClickListener(onCustomItemClickListener: OnCustomItemClickListener) {
        this.onCustomItemClickListener = onCustomItemClickListener
    }

    override fun convert(helper: BaseViewHolder?, item: IotScenarioBean?) {
        // Both arguments are asserted non-null; a null holder or item throws NullPointerException.
        helper!!
        item!!
        helper.setText(R.id.tvSceneName, item.scenename)
        // setGone with true makes the view visible, so each icon shows exactly when its device
        // field is non-empty.
        helper.setGone(R.id.imgGather, !TextUtils.isEmpty(item.gatherdevice))
        helper.setGone(R.id.imgControl, !TextUtils.isEmpty(item.controldevice))
        helper.setGone(R.id.imgVideo, !TextUtils.isEmpty(item.videodevice))
        //重新构造list 监听器

        val gatherDataList = item.datalist
        // Rows without readings hide the grid and show tvEmpty; tvTime and tvDataState are then
        // not set on this bind.
        if (gatherDataList != null && gatherDataList.size > 0) {
            helper.setText(R.id.tvTime, gatherDataList[0].reporttime)
            helper.setGone(R.id.nsgridData, true)
            helper.setGone(R.id.tvEmpty, false)
            // Each grid gets its own adapter holding this item, and its click listener captures
            // item, so a grid routes clicks for its own scenario.
            mIotGatherItemAdapter = IotGatherItemAdapter(GlobalApplication.context, gatherDataList, item)
            helper.setAdapter(R.id.nsgridData, mIotGatherItemAdapter)
            mIotGatherItemAdapter.setOnGatherItemClickListener(object : IotGatherItemAdapter.OnGatherItemClickListener {
                override fun go2iot(view: View, position: Int) {
                    // A scenario with no gather, video or control device only shows a toast;
                    // nothing is opened.
                    if (TextUtils.isEmpty(item.gatherdevice) && TextUtils.isEmpty(item.videodevice) && TextUtils.isEmpty(item.controldevice)) {
                        Toast.makeText(GlobalApplication.context, "此场景未配置采集、控制、视频等信息", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!TextUtils.isEmpty(item.videoprovider)) {
                        Log.e("iot", "videoDevice--------->${item.videoprovider}")
                        // Known providers start their screens directly through go2dh, go2hk or
                        // go2other. An unknown or empty provider is passed to the listener's
                        // go2other.
                        when (item.videoprovider) {
                            Constant.VIDEO.DAHUA -> go2dh(item)
                            Constant.VIDEO.HAIKANG -> go2hk(item)
                            Constant.VIDEO.HAIKANG_PLATFORM -> go2hk(item)
                            Constant.VIDEO.HAIKANG_RTMP -> go2hk(item)
                            Constant.VIDEO.JNB -> go2other(item)
                            Constant.VIDEO.STREAM -> go2other(item)
                            Constant.VIDEO.MUDU -> go2other(item)
                            else -> {
                                onCustomItemClickListener.go2other(item)
                            }
                        }
                    } else {
                        onCustomItemClickListener.go2other(item)
                    }
                }
            })
            //此场景中数据状态的判断，如果全部正常则显示正常，只要有一个是异常的，则数据状态显示异常
            for (bean in gatherDataList) {
                // The loop sets normal for each reading until it meets one with status "0", then
                // sets abnormal and stops. For example, statuses 1, 0, 1 end as abnormal, and 1, 1
                // end as normal.
                if (bean.status.equals("0")) {
                    helper.setText(R.id.tvDataState, "异常")
                    helper.setTextColor(R.id.tvDataState, Color.parseColor("#FFFB4A49"))
                    break
                } else {
                    helper.setText(R.id.tvDataState, "正常")
                    helper.setTextColor(R.id.tvDataState, Color.parseColor("#FF2196F3"))
                }
            }
            val gatherDevice = item.gatherdevice
            // These three gather devices get a six-hour limit of 21,600,000 ms; every other device
            // gets one hour.
            if (gatherDevice.equals("16101000038834") || gatherDevice.equals("17011600058588") || gatherDevice.equals("16101000038503")) {
                deadLine = 6 * 60 * 60 * 1000L  //毫秒
            } else {
                deadLine = 1 * 60 * 60 * 1000L  //毫秒
            }
            // The first reading's report time, the same one shown in tvTime, decides expiry. An
            // empty time skips the check and keeps the status label.
            val reporttime = gatherDataList[0].reporttime
            if (reporttime.length > 0) {
                val now = System.currentTimeMillis() //毫秒
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                //解析的时候必须转化date
                // A time in another format parses to null and counts as current, so the label stays.
                val date = sdf.parse(gatherDataList[0].reporttime, ParsePosition(0))
                val reportMillis = date?.getTime() ?: now //毫秒
                // Expiry overrides the normal or abnormal label. A report two hours old gives
                // about 7,200,000 ms, which exceeds the one-hour 3,600,000 but not the six-hour
                // limit.
                if (now - reportMillis > deadLine) {
                    helper.setText(R.id.tvDataState, "过期")
                    helper.setTextColor(R.id.tvDataState, Color.BLACK)
                }
            }
        } else {
            helper.setGone(R.id.nsgridData, false)
            helper.setGone(R.id.tvEmpty, true)
        }
        // The click listener is set again on every bind, so a recycled view always acts on the
        // item it currently shows.
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (TextUtils.isEmpty(item.gatherdevice) && TextUtils.isEmpty(item.videodevice) && TextUtils.isEmpty(item.controldevice)) {
                    Toast.makeText(GlobalApplication.context, "此场景未配置采集、控制、视频等信息", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!TextUtils.isEmpty(item.videoprovider)) {
                    Log.e("iot", "videoDevice--------->${item.videoprovider}")
                    // Unlike the grid click, every provider here, known or not, is passed to the
                    // listener. The three HaiKang variants go to go2hk and the remaining known
                    // ones go to go2other.
                    when (item.videoprovider) {
                        Constant.VIDEO.DAHUA -> {
                            onCustomItemClickListener.go2dh(item)
                        }
                        Constant.VIDEO.HAIKANG -> onCustomItemClickListener.go2hk(item)
                        Constant.VIDEO.HAIKANG_PLATFORM -> onCustomItemClickListener.go2hk(item)
                        Constant.VIDEO.HAIKANG_RTMP -> onCustomItemClickListener.go2hk(item)
                        Constant.VIDEO.JNB -> onCustomItemClickListener.go2other(item)
                        Constant.VIDEO.STREAM -> onCustomItemClickListener.go2other(item)
                        Constant.VIDEO.MUDU -> onCustomItemClickListener.go2other(item)
                        else -> {
                            onCustomItemClickListener.go2other(item)
                        }
                    }

                } else {
                    onCustomItemClickListener.go2other(item)
                }

            }
        })
    }

    /**
     * All three helpers pass the same SceneParcelable under Constant.IOT.SCENE; only the target
     * activity differs. They start from the application context, so the screen opens as a new task.
     */
    private fun go2dh(item: IotScenarioBean) {
        GlobalApplication.context.startActivity(Intent(GlobalApplication.context, IotDaHuaActivity::class.java).putExtra(Constant.IOT.SCENE, SceneParcelable(item.scenecode, item.scenename, item.videodevice, item.gatherdevice, item.controldevice, item.controlprovider, item.controldescription)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun go2hk(item: IotScenarioBean) {
        GlobalApplication.context.startActivity(Intent(GlobalApplication.context, IotHaiKangActivity::class.java).putExtra(Constant.IOT.SCENE, SceneParcelable(item.scenecode, item.scenename, item.videodevice, item.gatherdevice, item.controldevice, item.controlprovider, item.controldescription)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun go2other(item: IotScenarioBean) {
        GlobalApplication.context.startActivity(Intent(GlobalApplication.context, IotOtherVideoActivity::class.java).putExtra(Constant.IOT.SCENE, SceneParcelable(item.scenecode, item.scenename, item.videodevice, item.gatherdevice, item.controldevice, item.controlprovider, item.controldescription)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun setKeyWord(keyword: String) {
        myKeyWord = keyword
    }

    //条目点击回调
    interface OnCustomItemClickListener {
        /**
         * Receives the clicked scenario from every row click, and from grid clicks whose provider
         * is unknown or empty.
         */
        fun go2dh(realData: IotScenarioBean)
        fun go2hk(realData: IotScenarioBean)
        fun go2other(realData: IotScenarioBean)
    }
}
