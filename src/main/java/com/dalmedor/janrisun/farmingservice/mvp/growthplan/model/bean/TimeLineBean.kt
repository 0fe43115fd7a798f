package com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.bean

import java.util.ArrayList

/**
 * TimeLine的数据类型
 */
data class TimeLineBean(
        val title: String, //标题
        val description: String, //详情
        val event: String, //事件
        val stage: String,//作物生长阶段
        val titleID: String, //标题流水号（ID）
        val taskId: String, //任务ID
        val operator: String, //操作员
        val operatingTime: String, //执行时间
        val fileUrl: ArrayList<GrowthPlanBean.TaskArrayBean.FileUrlBean>
)
