package com.dalmedor.janrisun.farmingservice.model

import java.io.Serializable

/** One article of the agricultural portals; content is HTML, intime "yyyy-MM-dd HH:mm:ss". */
class AgTechnologInfor : Serializable {
    var title: String? = null
    var source: String? = null
    var intime: String? = null
    var content: String? = null
}
