/*
 * Request body of string fields, all empty by default, carrying identity, card, image URL and
 * contact data.
 */
package com.valteren.whpe.qrcode.bean.request

class CardCarefulRequestBody {
    /**
     * type : 07
     * name :
     * IDCard : 20201002
     * cardNo : 12365479214
     * imageUrl : imageurl
     * phone :
     */
    var type = ""
    var name = ""
    var IDCard = ""
    var cardNo = ""
    var imageUrl = ""
    var frontImageUrl  = ""
    var credentialsImageUrl  = ""
    var phone = ""
    var learningSection = ""
}
