package com.dalmedor.risingsun.hipermission

/**
 * A permission to ask for, with the name and icon the dialog lists it by.
 */
class PermissionItem(val permission: String, val permissionName: String, val permissionIconRes: Int)
