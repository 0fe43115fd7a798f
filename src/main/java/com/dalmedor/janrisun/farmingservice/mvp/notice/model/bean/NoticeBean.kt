/*
 * Holds one page under list. A message's body sits one level down in msgContentEntity.content, and
 * every field starts as empty rather than null.
 */
package com.dalmedor.janrisun.farmingservice.mvp.notice.model.bean

/** One page of push messages. readStatus "2" means unread. */
class NoticeBean {
    var list = ArrayList<ListBean>()

    class ListBean {
        var id = ""
        var msgTitle = ""
        var sendUserName = ""
        var sendDate = ""
        var readStatus = ""
        var msgContentEntity = MsgContentEntityBean()

        class MsgContentEntityBean {
            var content = ""
        }
    }
}
