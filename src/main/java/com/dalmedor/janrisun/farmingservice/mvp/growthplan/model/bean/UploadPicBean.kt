/*
 * Gson target for an upload reply; the defaults give an empty id when the fields are absent.
 */
package com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.bean

/** Reply of a file upload; only the stored file's id is used. */
class UploadPicBean {
    var fileUpload = FileUploadBean()

    class FileUploadBean {
        var id = ""
    }
}
