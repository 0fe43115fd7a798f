// Stand-in for Anko (org.jetbrains.anko): the intent and alert helpers the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Activity> Context?.startActivity(vararg params: Pair<String, Any?>) =
        this!!.startActivity(createIntent(this, T::class.java, params)
                .apply { if (this@startActivity !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })

@PublishedApi
internal fun createIntent(ctx: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(ctx, cls)
    // This takes fewer extra types than Anko, which also accepts CharSequence, Float, Double,
    // Short, Byte, Char, Bundle and arrays, and throws its own AnkoException for others.
    for ((k, v) in params) when (v) {
        null -> intent.putExtra(k, null as Serializable?)
        is String -> intent.putExtra(k, v)
        is Int -> intent.putExtra(k, v)
        is Long -> intent.putExtra(k, v)
        is Boolean -> intent.putExtra(k, v)
        is Parcelable -> intent.putExtra(k, v)
        is Serializable -> intent.putExtra(k, v)
        else -> throw IllegalArgumentException("Extra $k has unsupported type ${v.javaClass.name}")
    }
    return intent
}

class AlertBuilder<out D : DialogInterface>(ctx: Context) {
    internal val builder = AlertDialog.Builder(ctx)
    var title: CharSequence? = null
        set(value) { field = value; builder.setTitle(value) }

    @Suppress("UNCHECKED_CAST")
    fun show(): D = builder.show() as D
}

fun Context?.alert(message: CharSequence, title: CharSequence? = null,
                   init: (AlertBuilder<DialogInterface>.() -> Unit)? = null): AlertBuilder<DialogInterface> =
        AlertBuilder<DialogInterface>(this!!).apply {
            builder.setMessage(message)
            if (title != null) this.title = title
            init?.invoke(this)
        }

fun AlertBuilder<*>.yesButton(handler: (DialogInterface) -> Unit) {
    builder.setPositiveButton(android.R.string.ok) { d, _ -> handler(d) }
}

fun AlertBuilder<*>.noButton(handler: (DialogInterface) -> Unit) {
    builder.setNegativeButton(android.R.string.cancel) { d, _ -> handler(d) }
}
