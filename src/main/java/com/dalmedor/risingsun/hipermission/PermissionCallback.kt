/*
 * Outcome of HiPermission.checkMutiPermission; position is the index in the list passed to
 * permissions().
 */
package com.dalmedor.risingsun.hipermission

interface PermissionCallback {
    /**
     * The dialog was closed without asking for the permissions.
     */
    fun onClose()

    /**
     * Every permission is granted, or the system has answered for each.
     */
    fun onFinish()

    fun onDeny(permission: String?, position: Int)

    fun onGuarantee(permission: String?, position: Int)
}
