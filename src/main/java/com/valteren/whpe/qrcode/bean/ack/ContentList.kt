/*
 * Pairs a space id with its list of QueryNewsListItem entries, which is empty by default.
 */
package com.valteren.whpe.qrcode.bean.ack

import java.util.ArrayList

class ContentList {
    var spaceId: String = ""
    var newsList: ArrayList<QueryNewsListItem> = arrayListOf()
}
