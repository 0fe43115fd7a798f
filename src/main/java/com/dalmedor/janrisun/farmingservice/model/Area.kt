package com.dalmedor.janrisun.farmingservice.model

import java.io.Serializable

/** A chosen province: its name and two-digit area code. */
class Area(var name: String, var areacode: String) : Serializable
