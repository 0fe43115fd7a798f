/*
 * Shows switchable devices in a grid, deriving each one's state from the last status frame given
 * to setCmdStr and reporting taps through OnControl with the opposite state.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.Constant.ControlProtocol
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.model.bean.ControlBean

/**
 * Grid of switchable devices. Their on/off states come from the controller's 36-character status
 * frame: the command's header ("NXT" + "01" + controlcode + op + address) echoed back, then one
 * state per channel, channel 1 first ('0' off, anything else on). Until a frame has arrived the
 * states are unknown and taps do nothing.
 */
class IotControlAdapter(layoutResId: Int, data: ArrayList<ControlBean>?)
    : BaseQuickAdapter<ControlBean, BaseViewHolder>(layoutResId, data) {

    private var onControl: OnControl? = null
    private var cmdStr: String? = null

    fun setOnControl(onControl: OnControl) {
        this.onControl = onControl
    }

    /**
     * Only stores the frame; rows show it once the adapter is refreshed.
     */
    fun setCmdStr(cmdStr: String) {
        this.cmdStr = cmdStr
    }

    private fun isOn(item: ControlBean): Boolean? {
        val frame = cmdStr ?: return null
        val code = item.controlcode ?: return null
        val address = item.address ?: return null
        val channel = item.channel?.toIntOrNull() ?: return null
        // Index of the device's channel character: with a 3-character HEAD, 2-character VERSION,
        // controlcode 01, address 05 and channel 3, it is 3+2+2+1+2+3-1 = 12, the thirteenth
        // character.
        val i = ControlProtocol.HEAD.length + ControlProtocol.VERSION.length + code.length + 1 + address.length + channel - 1
        // A frame too short for the index counts as unknown, not off.
        return if (i in frame.indices) frame[i] != '0' else null
    }

    override fun convert(helper: BaseViewHolder?, item: ControlBean?) {
        val on = isOn(item!!)
        helper!!.setText(R.id.tvControlName, item.name)
        helper.setText(R.id.tvControlState, when (on) {
            true -> "已打开"
            false -> "已关闭"
            null -> "状态未知"
        })
        helper.getView<View>(R.id.ivControl).alpha = if (on == true) 1f else 0.4f
        helper.itemView.setOnClickListener {
            // A lit device is sent 0 and a dark one 1; devices in an unknown state ignore taps.
            if (on != null) onControl?.onControl(if (on) "0" else "1", item)
        }
    }

    interface OnControl {
        fun onControl(turnFlag: String, control: ControlBean)
    }
}
