package com.dalmedor.janrisun.farmingservice.mvp.notice.view

import android.util.Log
import com.dalmedor.janrisun.farmingservice.mvp.notice.model.bean.NoticeBean
import com.dalmedor.risingsun.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger
import org.jetbrains.anko.startActivity

class NoticeAdapter(layoutResId: Int, data: ArrayList<NoticeBean.ListBean>?) :
        BaseQuickAdapter<NoticeBean.ListBean, BaseViewHolder>(layoutResId, data) {

    private var myKeyWord: String?=null
    //默认1小时的时间
    private var deadLine = 60 * 60 * 1000L

    /**
     * Both arguments are asserted non-null; the click listener below captures this holder and
     * item.
     */
    override fun convert(helper: BaseViewHolder?, item: NoticeBean.ListBean?) {
            helper!!.setText(R.id.tv_title, item!!.msgTitle)
            helper.setText(R.id.getter, item.sendUserName)
            helper.setText(R.id.getdate, item.sendDate)

        helper.itemView.setOnClickListener {


            // NoticeDetailActivity reads these four extra keys, so a renamed key must change there
            // too.
            helper.itemView.context.startActivity<NoticeDetailActivity>("notice_title" to item.msgTitle,
                    "sendUserName" to item.sendUserName,
                    "sendDate" to item.sendDate,
                    "content" to item.msgContentEntity.content)

            // Unread messages are marked as read on the server
            if (item.readStatus=="2"){
                // The request carries only the item id and is tagged with this adapter.
                OkGo.get<String>("http://203.0.113.10:8788/scgl/message/changemsgstatus").tag(this@NoticeAdapter).params("id",item.id).execute(object :StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        Log.e("notice","body---->" + response!!.body())
                        val body = response.body()
                        // Success is judged by this marker in the body text, not by the HTTP
                        // status alone.
                        if (body.contains("成功")) {
                            Logger.i("消息状态已改变")
                            // The row leaves the list only after the server reply confirms the
                            // change; it is found by its item, as the holder may show another row by now.
                            val position = data.indexOf(item)
                            if (position >= 0) remove(position)
                        } else {
                            Logger.i("消息状态改变失败")
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                    }
                })
            }
        }
    }
    fun setKeyWord(keyword: String) {
        this.myKeyWord = keyword
    }
}
