/*
 * Body for a station-by-distance query, where the init block sets distance to "500" so this
 * lateinit field can be read right after construction.
 */
package com.valteren.whpe.qrcode.bean.request

class StationByDistanceRequestBody {
    var longitude : String = ""
    var latitude : String = ""
    lateinit var distance : String
    init{
        distance = "500"
    }

}
