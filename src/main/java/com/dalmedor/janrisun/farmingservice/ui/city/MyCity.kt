/*
 * A flattened pairing of a city with its parent's name and code; all fields start empty.
 */
package com.dalmedor.janrisun.farmingservice.ui.city

/** One row of the city list, with its province. */
class MyCity {
    var parent = ""
    var parentCode = ""
    var code = ""
    var name = ""
}
