/*
 * Receives push broadcasts and acts only on a tapped notification, forwarding its extras to the
 * detail screen; printBundle renders extras as text.
 */
package com.dalmedor.janrisun.farmingservice.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.jpush.android.api.JPushInterface

/**
 * Opens JPushDetailActivity with the push extras when the user taps a notification.
 */
class MyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
            // A receiver's context is not an activity, so NEW_TASK is needed; CLEAR_TOP drops
            // screens above an existing detail screen, and putExtras copies the push intent's
            // extras.
            context.startActivity(Intent(context, JPushDetailActivity::class.java)
                    .putExtras(intent)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    companion object {
        /** One "key:value" line per extra, for logging. */
        fun printBundle(bundle: Bundle?): String =
                bundle?.keySet()?.joinToString("\n") { "$it:${bundle.get(it)}" } ?: ""
    }
}
