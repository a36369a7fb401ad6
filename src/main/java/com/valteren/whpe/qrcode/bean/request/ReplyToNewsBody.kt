/*
 * Body for posting a comment on the news item named by contentId.
 */
package com.valteren.whpe.qrcode.bean.request

class ReplyToNewsBody {
    var contentId: String = ""
    var comment: String = ""
}
