/*
 * Request body whose identity fields default to empty strings and whose optional fields stay null
 * until set.
 */
package com.valteren.whpe.qrcode.bean.request

class ApplyQrcodeV2RequestBody {
    var schoolLevel: String? = null //学段，非必填
    /**
     * qrcardCode : 20230130007
     * phoneNum :
     * name :
     * idNo :
     */
    var phoneNum = ""
    var qrcardCode = ""
    var name = ""
    var idNo = ""
    /**
     * Nullable, so an unset value differs from false.
     */
    var agreeStopCard: Boolean? = null
    var credentialsImage: String? = null //人脸图片，学龄证明也用这个字段
    var idFrontImage: String? = null //身份证正面图片
}
