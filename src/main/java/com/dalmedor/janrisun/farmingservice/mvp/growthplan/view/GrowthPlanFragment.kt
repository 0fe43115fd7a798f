/*
 * Shows one stage of a growth plan as a timeline list with sticky section headers, and lets the
 * user add, edit or delete the farming record of each task. A presenter asks for the plan using
 * the stored session id and the plan number. The answer comes back through go2plan, which takes
 * the stage at stageIndex, appends its tasks to timeLineBeanList and binds a new adapter. The
 * section decoration reads that same list instance, so the list is only ever cleared in place and
 * never reassigned. Pull-to-refresh, a successful delete and an OK result from a record screen
 * each clear the data and request the plan again.
 */
package com.dalmedor.janrisun.farmingservice.mvp.growthplan.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.bean.GrowthPlanBean
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.bean.TimeLineBean
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.presenter.GrowthPlanContract
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.presenter.GrowthPlanPresenter
import com.dalmedor.janrisun.farmingservice.widget.EditDialog
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.utils.LoggerUtils
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.jetbrains.anko.support.v4.startActivityForResult

import xyz.sangcomz.stickytimelineview.RecyclerSectionItemDecoration
import xyz.sangcomz.stickytimelineview.TimeLineRecyclerView
import xyz.sangcomz.stickytimelineview.model.SectionInfo

/**
 * getInstance writes title, stage index and plan number into fields as well as into the argument
 * bundle; onCreate reads them back from the bundle when the system recreates the fragment.
 */
@SuppressLint("ValidFragment")
class GrowthPlanFragment : Fragment(), GrowthPlanContract.View, SwipeRefreshLayout.OnRefreshListener, EditDialog.OnEditItemClickListener {

    //成长计划的Json信息数组
    private var growthPlanBeanList: ArrayList<GrowthPlanBean>? = null
    //时间轴显示的数据
    private lateinit var timeLineBeanList: ArrayList<TimeLineBean>
    /**
     * The row the edit dialog acts on; showDialog sets it before opening the dialog, and
     * onEditItemClick reads it with !!, so the dialog must only be opened through showDialog.
     */
    var mUseData: TimeLineBean? = null

    private lateinit var mPresenter: GrowthPlanPresenter
    private lateinit var mView: View
    private lateinit var mCycleTime: TextView
    private lateinit var mTitle: String
    private lateinit var planNo: String
    private lateinit var mRecycleView: TimeLineRecyclerView
    private var stageIndex: Int = 0
    private lateinit var mRefreshLayout: SwipeRefreshLayout//用于下拉刷新
    private lateinit var mGrowthPlanAdapter: GrowthPlanAdapter//时间轴Adapter
    private var isFirstIn: Boolean = true//判断是刚进入Fragment，还是数据更新后的显示
    private lateinit var startDate: String
    private lateinit var endDate: String
    var editDialog: EditDialog? = null
    private var desc: String = "暂无说明"
    private var event: String = "暂无农事操作记录"
    private var operator: String = "未知操作人"
    private var operatingTime: String = "未知操作时间"
    private var imgUrl: String = "暂无图片"
    /**
     * The add screen and the update screen both start with this code, so onActivityResult reloads
     * the plan after either one returns OK.
     */
    private var REQUEST_UPLOAD = 1
    private var REQUEST_DETAIL = 2

    /**
     * A new header starts wherever a row's title differs from the row above it, e.g. titles A, A,
     * B give a section at position 2, and the header shows that row's title and description.
     */
    private fun getSectionCallback(timeLineList: ArrayList<TimeLineBean>): RecyclerSectionItemDecoration.SectionCallback {
        return object : RecyclerSectionItemDecoration.SectionCallback {

            override fun isSection(position: Int): Boolean {
                return timeLineList[position].title != timeLineList[position - 1].title
            }

            override fun getSectionHeader(position: Int): SectionInfo? {
                return SectionInfo(timeLineList[position].title,
                        timeLineList[position].description)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read back from the arguments, which a fragment the system recreates still has
        arguments?.let {
            mTitle = it.getString("title", "")
            // getInt returns 0 when the key is missing, so a bundle without a stage index shows
            // the first stage.
            stageIndex = it.getInt("stageIndex")
            planNo = it.getString("planNo", "")
        }
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter is attached here and detached in onDestroy; the request below needs
        // planNo, which onCreate or getInstance must already have set.
        mPresenter = GrowthPlanPresenter()
        mPresenter.attachView(this)
        // The decoration added at the end of this method captures this instance, which is why
        // later reloads clear it instead of creating a new list.
        timeLineBeanList = ArrayList()
        //实例化Dialog
        editDialog = EditDialog(activity)
        //监听Dialog上的点击事件
        editDialog!!.setOnEditItemClickListener(this)

        mView = inflater.inflate(R.layout.fragment_growth_plan, null)
        mCycleTime = mView.findViewById<TextView>(R.id.tv_cycle_time)
        mRecycleView = mView.findViewById<TimeLineRecyclerView>(R.id.recycler_view)
        mRefreshLayout = mView.findViewById(R.id.swipeLayout)

        mCycleTime.text = "农事周期"

        val sessionId = SharePrefHelper.getString("sessionid")
        // The plan array is handled in go2plan and errors in showError, which only shows a toast.
        mPresenter.request(sessionId, "json", planNo)

        //初始化Recycler
        mRecycleView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        //初始化下拉刷新
        mRefreshLayout.setOnRefreshListener(this)
        //设置进度条颜色
        mRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        //构造时间轴并添加到视图
        mRecycleView.addItemDecoration(getSectionCallback(timeLineBeanList))
        return mView
    }


    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    @SuppressLint("SetTextI18n")
    override fun go2plan(jsonArray: JsonArray) {
        // This fragment shows the plan's stage at stageIndex, which the answer may no longer hold.
        if (jsonArray.size() > stageIndex) {
            // Gson turns the whole array into beans, but only the entry at stageIndex is used; for
            // example, stageIndex 2 needs at least three entries, which the size check above
            // guarantees.
            growthPlanBeanList = Gson().fromJson(jsonArray, object : TypeToken<ArrayList<GrowthPlanBean>>() {}.type)
            startDate = growthPlanBeanList!![stageIndex].startdate
            endDate = growthPlanBeanList!![stageIndex].enddate
            mCycleTime.text = "农事周期:" + startDate + " 至 " + endDate
            val taskArrayBeanList: ArrayList<GrowthPlanBean.TaskArrayBean> = growthPlanBeanList!![stageIndex].taskArray
            setTimeLineList(taskArrayBeanList)

            // Each answer builds a new adapter over the refilled list and attaches the row click
            // listener to it, replacing any earlier adapter.
            mGrowthPlanAdapter = GrowthPlanAdapter(layoutInflater, timeLineBeanList, R.layout.item_event)
            mRecycleView.adapter = mGrowthPlanAdapter
            mGrowthPlanAdapter.setOnItemClickListener(MyListItemClickListener())

        } else {
            // With no matching stage, the cycle label is hidden and the list keeps whatever rows
            // it had.
            mCycleTime.visibility = View.GONE
        }
    }

    //遍历数据 存入时间轴数据列表
    private fun setTimeLineList(taskArrayBeanList: ArrayList<GrowthPlanBean.TaskArrayBean>) {
        // Rows are appended, never replaced, so every caller clears timeLineBeanList first;
        // otherwise a reload would show each task twice.
        LoggerUtils.e("setTimeLineList---->" + Gson().toJson(taskArrayBeanList))
        taskArrayBeanList.forEach { bean ->
            desc = if (bean.workDesc.isEmpty()) "暂无说明" else bean.workDesc//说明
            event = if (bean.remarks.isEmpty()) "暂无农事操作记录" else bean.remarks//内容
            operator = if (bean.remarks.isEmpty()) "暂无农事操作记录" else bean.personName//操作人
            operatingTime = if (bean.remarks.isEmpty()) "暂无农事操作记录" else bean.operDate//操作时间
            timeLineBeanList.add(TimeLineBean(
                    bean.workName,//标题
                    desc,
                    event,
                    mTitle,//阶段
                    bean.workId,//操作id
                    bean.taskId,//任务id
                    bean.personName,
                    bean.operDate,
                    bean.fileUrl))
        }
    }

    //下拉刷新
    override fun onRefresh() {
        //清除数据
        clearData()
        //重新加载数据
        val sessionId = SharePrefHelper.getString("sessionid")
        // The reload runs through the presenter, and the list is refilled when go2plan is called
        // with the answer.
        mPresenter.request(sessionId, "json", planNo)
        // The spinner is stopped on the next pass of the main loop, without waiting for the data
        // to come back.
        Handler().post {
            //布局文件中SwipeRefreshLayout的Id，这里是swipeLayout
            val srf = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            //把它设置为不刷新状态，即会使它转圈的那个图标消失，
            srf.isRefreshing = false
        }
        //刷新Recycler（首次加载成功后才有）
        if (::mGrowthPlanAdapter.isInitialized) mGrowthPlanAdapter.notifyDataSetChanged()
    }

    //清除数据
    private fun clearData() {
        // The stage bean list, the timeline rows and the adapter's own list are all emptied, and
        // the dates are reset to empty strings.
        growthPlanBeanList?.clear()
        timeLineBeanList.clear()
        startDate = ""
        endDate = ""
        if (::mGrowthPlanAdapter.isInitialized) mGrowthPlanAdapter.timeLineBeanList.clear()
    }


    /**
     * 编辑Dialog的Click
     */
    override fun onEditItemClick(position: Int) {
        // Choice 0 opens the screen for a new record, choice 1 opens the edit screen with the
        // row's image list added, and choice 2 deletes the task's record; the dialog is dismissed
        // whatever the choice.
        when (position) {
            0 -> {
                startActivityForResult<FarmingRecordActivity>(
                        REQUEST_UPLOAD,
                        "taskId" to mUseData!!.taskId,
                        "stage" to mUseData!!.stage,
                        "workName" to mUseData!!.title,
                        "agrino" to mUseData!!.titleID
                )
            }
            1 -> {
                startActivityForResult<UpdateFarmingRecordActivity>(
                        REQUEST_UPLOAD,
                        "taskId" to mUseData!!.taskId,
                        "stage" to mUseData!!.stage,
                        "workName" to mUseData!!.title,
                        "agrino" to mUseData!!.titleID,
                        "imglist" to mUseData!!.fileUrl
                )
            }
            2 -> {
                deleteRecord(mUseData!!.taskId, position)
            }
        }
        editDialog!!.dismiss()
    }

    private fun deleteRecord(taskId: String, position: Int) {
        // The post carries the session id, the ajax flag and the task id; tag(this) groups the
        // call so OkGo can cancel it by this tag.
        OkGo.post<String>("http://203.0.113.10:8080/scgl/a/agritask/delete")
                .tag(this)
                .params("__sid", SharePrefHelper.getString("sessionid"))//会话id
                .params("__ajax", "json")
                .params("taskid", taskId)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        // Success is judged only by the reply body containing the word checked
                        // here; on success the data is cleared and the plan is requested again.
                        if (response!!.body().contains("成功")) {
                            Toast.makeText(activity, "农事记录删除成功", Toast.LENGTH_SHORT).show()
                            clearData()
                            //重新加载数据
                            val sessionId = SharePrefHelper.getString("sessionid")
                            mPresenter.request(sessionId, "json", planNo)
                        } else {
                            // When that word is absent, the raw reply body is shown to the user as
                            // the error text.
                            Toast.makeText(activity, response.body(), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // Network or HTTP failures show the response message in a toast.
                        Toast.makeText(activity, response!!.message(), Toast.LENGTH_SHORT).show()
                    }
                })
    }


    /**
     * Receives row events from the adapter: one stores the row and opens the edit dialog, the
     * other goes straight to the add-record screen for that row.
     */
    private inner class MyListItemClickListener : GrowthPlanAdapter.OnItemClickListener {

        override fun showDialog(useData: TimeLineBean) {
            mUseData = useData
            editDialog!!.show()

        }

        override fun go2upload(useData: TimeLineBean) {
            startActivityForResult<FarmingRecordActivity>(
                    REQUEST_UPLOAD,
                    "taskId" to useData.taskId,
                    "stage" to useData.stage,
                    "workName" to useData.title,
                    "agrino" to useData.titleID
            )

        }
    }

    //startActivityForResult回调这里
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {//不能是private修饰
        // Only an OK result for REQUEST_UPLOAD reloads; other codes and cancelled results leave
        // the list unchanged.
        if (requestCode == REQUEST_UPLOAD && resultCode == Activity.RESULT_OK) {
            //刷新页面
            //清除数据,重新进入Fragment，isFirstIn为false
            growthPlanBeanList?.clear()
            // The same list the item decoration reads; the adapter is told it is empty until the
            // plan comes back.
            timeLineBeanList.clear()
            // The adapter only exists after the first successful load, so it is notified only if
            // it has been initialized.
            if (::mGrowthPlanAdapter.isInitialized) mGrowthPlanAdapter.notifyDataSetChanged()
            startDate = ""
            endDate = ""
            isFirstIn = false

            // The reload request is issued from a new background thread instead of the main
            // thread.
            Thread(Runnable {
                //重新加载数据
                val sessionId = SharePrefHelper.getString("sessionid")
                mPresenter.request(sessionId, "json", planNo)
            }).start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A page restored without its view never made a presenter
        if (::mPresenter.isInitialized) mPresenter.detachView()
    }

    companion object {
        /**
         * The keys written to the bundle must match the keys onCreate reads, or a recreated
         * fragment loses its title, stage and plan.
         */
        fun getInstance(title: String, stageIndex: Int, planNo: String): GrowthPlanFragment {
            val fragment = GrowthPlanFragment()
            fragment.arguments = Bundle().apply { putString("title", title); putInt("stageIndex", stageIndex); putString("planNo", planNo) }
            fragment.mTitle = title
            fragment.stageIndex = stageIndex
            fragment.planNo = planNo
            return fragment
        }
    }


}
