/*
 * A plain record with nullable fields, Serializable so it can travel between screens in an Intent.
 */
package com.dalmedor.janrisun.farmingservice.model

import java.io.Serializable

/** A pest or disease entry; img holds one URL or several joined by ";", content is HTML. */
class PlantDisase : Serializable {
    var title: String? = null
    var img: String? = null
    var content: String? = null
}
