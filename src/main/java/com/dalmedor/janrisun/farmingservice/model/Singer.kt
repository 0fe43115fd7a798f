/*
 * Immutable record of three strings, with generated equality, hashing and copy.
 */
package com.dalmedor.janrisun.farmingservice.model

data class Singer(
    val group: String,
    val debuted: String,
    val name: String
)
