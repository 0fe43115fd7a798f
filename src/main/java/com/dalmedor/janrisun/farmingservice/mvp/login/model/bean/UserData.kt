package com.dalmedor.janrisun.farmingservice.mvp.login.model.bean

/** A remembered login; equal when both account and password match. */
data class UserData(val acount: String, val passwd: String)
