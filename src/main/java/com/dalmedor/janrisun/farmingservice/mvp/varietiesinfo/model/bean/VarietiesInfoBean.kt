/*
 * Holds one reply page under data.crops. Each crop carries text fields and an image name, all
 * starting as empty strings, so a missing value reads as empty.
 */
package com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.model.bean

/** One page of recommended varieties; image is a file name under the upload folder. */
class VarietiesInfoBean {
    var data = DataBean()

    class DataBean {
        var crops = ArrayList<CropsBean>()

        class CropsBean {
            var id = ""
            var varietyname = ""
            var varietyfeatures = ""
            var cname = ""
            var breedunit = ""
            var image = ""
        }
    }
}
