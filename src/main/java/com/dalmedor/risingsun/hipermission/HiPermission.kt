/*
 * Checks a list of permissions and shows a dialog naming those not yet granted before asking the
 * system for them. The builder methods set the text, items and styles. checkMutiPermission then
 * filters the items and builds the dialog. The dialog's button hands the missing permissions to
 * request, which adds a headless RequestFragment to receive the system's answer and forward it to
 * the PermissionCallback.
 */
package com.dalmedor.risingsun.hipermission

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dalmedor.risingsun.R

/**
 * Lists the permissions not yet granted in a dialog and asks the system for them. The context
 * must be a FragmentActivity.
 */
class HiPermission private constructor(private val context: Context) {

    private var title: String? = null
    private var msg: String? = null
    private var items: List<PermissionItem> = emptyList()
    private var style = 0
    private var animStyle = 0

    fun title(title: String) = apply { this.title = title }

    fun msg(msg: String) = apply { this.msg = msg }

    fun permissions(items: List<PermissionItem>) = apply { this.items = items }

    /**
     * Theme of the dialog.
     */
    fun style(style: Int) = apply { this.style = style }

    /**
     * Window animations of the dialog.
     */
    fun animStyle(animStyle: Int) = apply { this.animStyle = animStyle }

    /**
     * Calls onFinish at once when all are granted. Otherwise the dialog's button asks for the
     * missing ones, reports each through onGuarantee or onDeny with its position in the list, and
     * then calls onFinish; closing the dialog calls onClose.
     */
    fun checkMutiPermission(callback: PermissionCallback) {
        // Only items still denied are listed and requested; granted ones produce no per-permission
        // callback.
        val missing = items.filter {
            ContextCompat.checkSelfPermission(context, it.permission) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onFinish()
            return
        }
        val dialog = AppCompatDialog(context, style)
        dialog.setContentView(R.layout.permission_dialog)
        dialog.findViewById<TextView>(R.id.permission_title)!!.text = title
        dialog.findViewById<TextView>(R.id.permission_msg)!!.text = msg
        val list = dialog.findViewById<LinearLayout>(R.id.permission_list)!!
        // 8 dp in pixels, for example 24 px at density 3; used as the icon gap and the vertical
        // padding of each row.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        for (item in missing) {
            list.addView(TextView(dialog.context).apply {
                text = item.permissionName
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = padding
                setPadding(0, padding, 0, padding)
                setCompoundDrawablesWithIntrinsicBounds(item.permissionIconRes, 0, 0, 0)
            })
        }
        // cancel, unlike dismiss, fires the cancel listener, so this button and the back key
        // report onClose, while the next button, which dismisses, does not.
        dialog.findViewById<TextView>(R.id.permission_close)!!.setOnClickListener { dialog.cancel() }
        dialog.findViewById<TextView>(R.id.permission_next)!!.setOnClickListener {
            dialog.dismiss()
            request(missing, callback)
        }
        dialog.setOnCancelListener { callback.onClose() }
        // Outside touches are ignored, so the dialog ends only through its buttons or back.
        dialog.setCanceledOnTouchOutside(false)
        if (animStyle != 0) dialog.window?.setWindowAnimations(animStyle)
        dialog.show()
    }

    private fun request(missing: List<PermissionItem>, callback: PermissionCallback) {
        // Throws ClassCastException unless the context passed to create is a FragmentActivity.
        val manager = (context as FragmentActivity).supportFragmentManager
        val fragment = RequestFragment()
        fragment.onResult = { permissions, grantResults ->
            permissions.forEachIndexed { i, permission ->
                val position = items.indexOfFirst { it.permission == permission }
                // position is looked up in the full list given to permissions(), not in missing,
                // so callers can map it back to their own items; it is -1 for a name not in that
                // list.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) callback.onGuarantee(permission, position)
                else callback.onDeny(permission, position)
            }
            callback.onFinish()
        }
        // commitNow attaches the fragment synchronously; requestPermissions on a fragment that is
        // not yet attached would throw.
        manager.beginTransaction().add(fragment, RequestFragment::class.java.name).commitNow()
        // The request code is fixed because each RequestFragment makes exactly one request.
        fragment.requestPermissions(missing.map { it.permission }.toTypedArray(), 1)
    }

    /**
     * Receives the system's answer and removes itself.
     */
    class RequestFragment : Fragment() {
        var onResult: ((Array<String>, IntArray) -> Unit)? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            onResult?.invoke(permissions, grantResults)
            // Removes itself after forwarding, so each request leaves no fragment behind;
            // commitAllowingStateLoss does not throw if the state was already saved.
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = HiPermission(context)
    }
}
