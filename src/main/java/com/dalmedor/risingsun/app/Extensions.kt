/*
 * UI helpers: toasts from a Fragment or Context, dp/px conversion by screen density, and text
 * formatting of durations and byte counts. The two top-level showToast overloads share the JVM
 * name showToastIn, which their different parameter types allow, and forward to the extension
 * versions so Java code can call them.
 */
package com.dalmedor.risingsun.app

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.widget.Toast

/**
 * 显示toast
 */
inline fun Fragment.showToast(content: String): Toast {
    // activity!! throws if the fragment is not attached to an activity.
    val toast = Toast.makeText(this.activity!!.applicationContext, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/**
 * 显示toast
 */
inline fun Context.showToast(content: String): Toast {
    // Uses MyApplication.context instead of the receiver, so it fails if MyApplication.onCreate
    // has not run yet.
    val toast = Toast.makeText(MyApplication.context, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

fun View.dip2px(dipValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    // Adding 0.5 before truncation rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28
    // px.
    return (dipValue * scale + 0.5f).toInt()
}

fun View.px2dip(pxValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

/**
 * 视频时长格式转换
 */
fun durationFormat(duration: Long?): String {
    // The input is in seconds and must not be null. Example: 125 gives minute 2, second 5,
    // formatted as "02' 05''".
    val minute = duration!! / 60
    val second =  duration % 60
    if(minute <= 9){
        return if(second <= 9){
            "0${minute}' 0${second}''"
        }else{
            "0${minute}' ${second}''"
        }
    }else {
        return if(second <= 9){
            "${minute}' 0${second}''"
        }else{
            "${minute}' ${second}''"
        }
    }
}

/**
 * 数据大小显示
 */
fun  Context.dataFormat(total: Long): String{
    // Integer division drops the remainder. Below 512 KB the result stays in KB; otherwise it is
    // MB rounded to two decimals, e.g. 1,572,864 bytes is 1536 KB, then 1.5 MB.
    val kb = (total / 1024).toInt()
    return if(kb < 512){
        "${kb} KB"
    }else{
        val mb =  (Math.round(kb/1024.0 * 100) / 100.0)
        "${mb} MB"
    }
}

@JvmName("showToastIn")
fun showToast(context: Context, content: String) = context.showToast(content)

@JvmName("showToastIn")
fun showToast(fragment: Fragment, content: String) = fragment.showToast(content)
