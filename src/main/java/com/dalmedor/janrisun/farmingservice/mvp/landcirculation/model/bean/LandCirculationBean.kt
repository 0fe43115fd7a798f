/*
 * Holds one reply page under data.lands. Each field starts as an empty string or an empty list, so
 * the list screen can read sizes and image names without null checks.
 */
package com.dalmedor.janrisun.farmingservice.mvp.landcirculation.model.bean

/** One page of land-circulation offers; id opens the detail page. */
class LandCirculationBean {
    var data = DataBean()

    class DataBean {
        var lands = ArrayList<LandsBean>()

        class LandsBean {
            var id = ""
            var title = ""
            var content = ""
            var acreage = ""
            var time = ""
            var image = ""
        }
    }
}
