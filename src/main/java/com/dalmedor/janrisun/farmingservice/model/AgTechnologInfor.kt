/*
 * A plain article record whose fields may be null; it is Serializable so it can be put in an
 * Intent extra.
 */
package com.dalmedor.janrisun.farmingservice.model

import java.io.Serializable

/** One article of the agricultural portals; content is HTML, intime like "2025/6/1 9:00:00". */
class AgTechnologInfor : Serializable {
    var title: String? = null
    var source: String? = null
    var intime: String? = null
    var content: String? = null
}
