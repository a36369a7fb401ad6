/*
 * Body for a nearby station query, giving coordinates as strings plus their gpstype.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryNearStationRequestBody {

    var lng: String = ""
    var lat: String = ""
    var gpstype: String = ""
}
