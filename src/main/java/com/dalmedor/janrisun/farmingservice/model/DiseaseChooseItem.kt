/*
 * A symptom's name and number as strings, both possibly null.
 */
package com.dalmedor.janrisun.farmingservice.model

/** A symptom to tick in the diagnosis; the name may carry a "：" prefix. */
class DiseaseChooseItem {
    var symptomName: String? = null
    var symptomNum: String? = null
}
