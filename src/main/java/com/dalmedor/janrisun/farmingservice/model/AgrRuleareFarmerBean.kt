/*
 * Gson targets for the article list reply; a field keeps its default when the reply omits its key,
 * so lastPage then reads 0.
 */
package com.dalmedor.janrisun.farmingservice.model

/** The CMS article list reply: "list" items and the "page" info, parsed separately. */
class AgrRuleareFarmerBean {

    class ListBeanX {
        var articleID = 0
        var basicTitle = ""
        var articleContent = ""
        var basicDateTime = ""
    }

    class PageBean {
        var lastPage = 0
    }
}
