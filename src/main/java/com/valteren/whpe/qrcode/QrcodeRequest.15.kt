package com.valteren.whpe.qrcode

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.request.FoodOrderSubmitOrderBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.QuerySearchRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryStationDetailRequestBody
import com.valteren.whpe.qrcode.bean.request.RealNamecheckStatusBody
import com.valteren.whpe.qrcode.bean.request.RefundRequestBody
import com.valteren.whpe.qrcode.bean.request.RefundTicketBody
import com.valteren.whpe.qrcode.bean.request.RemoveTicketOrderInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.bean.request.SearchStationOrRouteBody
import com.valteren.whpe.qrcode.bean.request.ShowTicketBody
import com.valteren.whpe.qrcode.bean.request.StudentCardPostBody
import com.valteren.whpe.qrcode.bean.request.StudentCardRefundBody
import com.valteren.whpe.qrcode.bean.request.SupplementResultConfirmRequestBody
import com.valteren.whpe.qrcode.bean.request.TeamOrderBody
import com.valteren.whpe.qrcode.bean.request.TransparentRequestBody
import io.reactivex.Observable

// Each request sets the command type on the head, signs head and data with priKey,
// and sends head, data and sign as JSON strings inside one object.
class QrcodeRequest {

    /**
     * When true, the methods that return Ack log the decoded response at info level. The
     * String-returning methods never check this flag.
     */
    var netlog_flag:Boolean = false

    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     * Every request method reads it.
     */
    lateinit var priKey: String
    /**
     * lateinit: must be assigned before it is read.
     */
    lateinit var baseurl: String

    /**
     * The passed head gets this method's cmdType. Signing comes after cmdType and data are set, so
     * both are in place when generateSign runs.
     */
    fun realNamecheckStatus(head : Head, body: RealNamecheckStatusBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "checkStatus"
        // Gson leaves out null fields by default, so a null field in body is missing from data
        // rather than sent as null. toJsonTree must yield a JSON object here, or asJsonObject
        // throws.
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // The request is built and signed when this method is called, but nothing is sent until
        // subscription. Each subscriber sends the same signed body again.
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                emitter.onNext(QrcodeUtil.decodeUnicode(response.string()))
                emitter.onComplete()
            }
        }
    }


    fun refund(head : Head, body: RefundRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The command type sent is "rebackDeposit", not the method name.
        request.head.cmdType = "rebackDeposit"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                emitter.onNext(QrcodeUtil.decodeUnicode(response.string()))
                emitter.onComplete()
            }
        }
    }


    fun refundTicket(head : Head, body: RefundTicketBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "refundTicket"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                if (netlog_flag) {
                    // This decodes only for the log. The Ack below is parsed from
                    // response.string() without decodeUnicode.
                    Log.i("response = ", QrcodeUtil.decodeUnicode(response.string()))
                }
                // handleResponse gets both the parsed ack and the raw response, and decides what
                // reaches the emitter.
                val ack = mGson.fromJson(response.string(), Ack::class.java)
                // Unlike the String-returning methods, no onComplete is called here.
                handleResponse(emitter, ack, response)
            }
        }
    }



    fun removeTicketOrderInfo(head : Head, body: RemoveTicketOrderInfoRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "removeTicketOrderInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                emitter.onNext(QrcodeUtil.decodeUnicode(response.string()))
                emitter.onComplete()
            }
        }
    }


    fun searchStation(head : Head, body: SearchStationOrRouteBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "searchStation"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                if (netlog_flag) {
                    Log.i("response = ", QrcodeUtil.decodeUnicode(response.string()))
                }
                val ack = mGson.fromJson(response.string(), Ack::class.java)
                handleResponse(emitter, ack, response)
            }
        }
    }



    fun showTicket(head : Head, body: ShowTicketBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "showTicket"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                if (netlog_flag) {
                    Log.i("response = ", QrcodeUtil.decodeUnicode(response.string()))
                }
                val ack = mGson.fromJson(response.string(), Ack::class.java)
                handleResponse(emitter, ack, response)
            }
        }
    }
    fun stationDetail(head : Head, body: QueryStationDetailRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "stationDetail"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                emitter.onNext(QrcodeUtil.decodeUnicode(response.string()))
                emitter.onComplete()
            }
        }
    }

    fun stationOrLineSearch(head : Head, body: QuerySearchRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The command type sent is "search", unlike searchStation, which sends "searchStation" and
        // returns an Ack.
        request.head.cmdType =  "search"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                emitter.onNext(QrcodeUtil.decodeUnicode(response.string()))
                emitter.onComplete()
            }
        }
    }


    fun studentChargeRecord(head : Head, body: StudentCardPostBody): Observable<Ack> {
        val request = Request()
        request.head = head
        // The student methods share StudentCardPostBody; only cmdType tells "rechargeRecord" from
        // "byCarRecord".
        request.head.cmdType =  "rechargeRecord"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                if (netlog_flag) {
                    Log.i("response = ", QrcodeUtil.decodeUnicode(response.string()))
                }
                val ack = mGson.fromJson(response.string(), Ack::class.java)
                handleResponse(emitter, ack, response)
            }
        }
    }


    fun studentChargerefund(head : Head, body: StudentCardRefundBody): Observable<String> {
        // The command type sent is "refundOrder", not the method name.
        val request = Request()
        request.head = head
        request.head.cmdType = "refundOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                emitter.onNext(QrcodeUtil.decodeUnicode(response.string()))
                emitter.onComplete()
            }
        }
    }


    fun studentRideRecord(head : Head, body: StudentCardPostBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "byCarRecord"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                if (netlog_flag) {
                    Log.i("response = ", QrcodeUtil.decodeUnicode(response.string()))
                }
                val ack = mGson.fromJson(response.string(), Ack::class.java)
                handleResponse(emitter, ack, response)
            }
        }
    }


    fun submitMealOrder(head: Head, body: FoodOrderSubmitOrderBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "submitMealOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                emitter.onNext(QrcodeUtil.decodeUnicode(response.string()))
                emitter.onComplete()
            }
        }
    }


    fun supplementResultConfirm(
        head: Head,
        body: SupplementResultConfirmRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        // The command type sent is "cpuResultMakeSure", not the method name.
        request.head.cmdType = "cpuResultMakeSure"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // This prints the whole outgoing object, sign included, to standard output whatever
        // netlog_flag is.
        println("--> request = ${mGson.toJson(jsonObject)}")
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                emitter.onNext(QrcodeUtil.decodeUnicode(response.string()))
                emitter.onComplete()
            }
        }
    }

     fun teamOrder(head : Head, body: TeamOrderBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "teamOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                if (netlog_flag) {
                    Log.i("response = ", QrcodeUtil.decodeUnicode(response.string()))
                }
                val ack = mGson.fromJson(response.string(), Ack::class.java)
                handleResponse(emitter, ack, response)
            }
        }
    }


    /**
     * Data is built by hand with just two fields. For interfaceVersion 1 and id 42, data is
     * {"interfaceVersion":1,"id":42}, and it is sent as that JSON text in the "data" string.
     */
    fun teamOrderDelete(head : Head, interfaceVersion: Int, id:Int): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "teamOrderDelete"
        val data = JsonObject()
        data.addProperty("interfaceVersion", interfaceVersion)
        data.addProperty("id", id)
        request.data = data
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                if (netlog_flag) {
                    Log.i("response = ", QrcodeUtil.decodeUnicode(response.string()))
                }
                val ack = mGson.fromJson(response.string(), Ack::class.java)
                handleResponse(emitter, ack, response)
            }
        }
    }



    /**
     * Data holds just interfaceVersion and ticketType. For 1 and "A", data is
     * {"interfaceVersion":1,"ticketType":"A"}.
     */
    fun teamOrderList(head : Head, interfaceVersion: Int, ticketType:String): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "teamOrderList"
        val data = JsonObject()
        data.addProperty("interfaceVersion", interfaceVersion)
        data.addProperty("ticketType", ticketType)
        request.data = data
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                if (netlog_flag) {
                    Log.i("response = ", QrcodeUtil.decodeUnicode(response.string()))
                }
                val ack = mGson.fromJson(response.string(), Ack::class.java)
                handleResponse(emitter, ack, response)
            }
        }
    }


    /**
     * Same body type as teamOrder; only cmdType "teamOrderUpdate" differs.
     */
    fun teamOrderUpdate(head : Head, body: TeamOrderBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "teamOrderUpdate"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                if (netlog_flag) {
                    Log.i("response = ", QrcodeUtil.decodeUnicode(response.string()))
                }
                val ack = mGson.fromJson(response.string(), Ack::class.java)
                handleResponse(emitter, ack, response)
            }
        }
    }


    fun transparent(head : Head, body: TransparentRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The command type sent is "passThrough". The response string is returned decoded and not
        // parsed.
        request.head.cmdType =  "passThrough"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            subscribe(emitter, jsonObject) { response ->
                emitter.onNext(QrcodeUtil.decodeUnicode(response.string()))
                emitter.onComplete()
            }
        }
    }

    private val mGson: Gson = Gson()
}
