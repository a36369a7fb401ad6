/*
 * Body for a line detail query, pairing a line id with coordinates, their gpstype and station
 * names.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryLineDetailRequestBody {
    var lineId: String = ""
    var lng: String = ""
    var lat: String = ""
    var gpstype: String = ""
    var targetOrder: String = ""
    var stationName: String = ""
    var nextStationName: String = ""
}
