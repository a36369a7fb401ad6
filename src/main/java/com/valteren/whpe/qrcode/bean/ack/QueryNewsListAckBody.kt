package com.valteren.whpe.qrcode.bean.ack

class QueryNewsListAckBody {
    var spaceId = ""        //	内容守护id
    /**
     * Selection mode is a string code: "1" fixed, "2" rotating.
     */
    var pageChoose = ""     //	选中方式 1:选中固定 2:选中轮循
    var contentList = ArrayList<QueryNewsListItem>()


}
