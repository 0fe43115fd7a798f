/*
 * Serializable response bean for the example request: status fields plus an optional list of rows,
 * each holding eight generic string slots.
 */
package com.dalmedor.janrisun.farmingservice.mvp.example.model.bean

import java.io.Serializable
import java.util.ArrayList

class ExampleBean : Serializable {

    var result: String? = null
    var message: String? = null
    var sessionid: String? = null
    /**
     * Nullable and null by default, so callers must check it before iterating.
     */
    var rows: ArrayList<RowsBean>? = null

    class RowsBean : Serializable {
        var extendS1: String? = null
        var extendS2: String? = null
        var extendS3: String? = null
        var extendS4: String? = null
        var extendS5: String? = null
        var extendS6: String? = null
        var extendS7: String? = null
        var extendS8: String? = null
    }
}
