/*
 * Serializable news item, so it can travel in Intent extras. Each field defaults to 0 or an empty
 * string, so unset values are never null.
 */
package com.dalmedor.janrisun.farmingservice.model

import java.io.Serializable

class ServiceNews :Serializable{
    var commentNum: Int = 0
    var id: Int = 0
    var url: String = ""
    var title: String = ""
    var publishTime: String = ""
    var publishDateStr: String = ""
    var coreText: String = ""
    var siteName: String = ""
    var sourceName: String = ""
    var author: String = ""
    var publishTimeTime: String = ""
    var publishTimeS: String = ""
    var imagePath: String = ""

}
