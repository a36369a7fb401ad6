/*
 * Holds a selection mode code and a list of content entries.
 */
package com.valteren.whpe.qrcode.bean.ack

class QueryNewsListAckBody2 {
    var pageChoose = ""     //	选中方式 1:选中固定 2:选中轮循
    var contentList = ArrayList<ContentList>()

}
