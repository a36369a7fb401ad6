package com.valteren.whpe.qrcode.bean.ack

class QueryNewsListItem {
    var content = ""            //内容
    var contentType = ""        //内容类型 DOC:word文档JPEG:图片超文本
    var contentDesc = ""        //内容描述
    var contentId = ""          //广告id
    /**
     * Display duration is a string, while length and countdown are Ints.
     */
    var contentTime = ""        //内容变换时长
    var contentName = ""        //	内容名称
    var contentImage = ""       //	内容图片
    var contentLength = 0       //	内容长度
    var countDown = 0           //	弹框倒计时
}
