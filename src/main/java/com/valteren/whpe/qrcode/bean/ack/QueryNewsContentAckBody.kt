/*
 * Holds one content value plus the type code that says how to read it.
 */
package com.valteren.whpe.qrcode.bean.ack

class QueryNewsContentAckBody {
    var content = ""            //	内容信息
    var contentType = ""        //	类型 DOC:word文档JPEG:图片地址HTML:超文本

 }
