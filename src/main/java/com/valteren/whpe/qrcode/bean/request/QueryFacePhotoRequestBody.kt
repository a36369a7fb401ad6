/*
 * Holds the fields sent in a face photo query, each starting as an empty string.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryFacePhotoRequestBody {
    var imageType: String = ""
    var idFrontImage: String = ""
    var personImage: String = ""
    var appUid: String = ""
}
