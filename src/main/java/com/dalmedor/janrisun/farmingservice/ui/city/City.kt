/*
 * Parsed tree node; children holds nested City entries and starts empty, so leaf entries need no
 * null check.
 */
package com.dalmedor.janrisun.farmingservice.ui.city

/** An entry of assets/city.json: a province (or city) with its child cities. */
class City {
    var name = ""
    var code = ""
    var children: List<City> = ArrayList()
}
