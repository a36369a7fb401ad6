package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.request.FoodMealCompanyBody
import com.valteren.whpe.qrcode.bean.request.FoodMealCompanyStationBody
import com.valteren.whpe.qrcode.bean.request.FoodMealDetailBody
import com.valteren.whpe.qrcode.bean.request.FoodMealListBody
import com.valteren.whpe.qrcode.bean.request.FoodOrderListBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.QrcodeStatusQueryRequestBody
import com.valteren.whpe.qrcode.bean.request.QrcodeStatusQueryV2RequestBody
import com.valteren.whpe.qrcode.bean.request.QueryCardCarefulRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryCardOrderRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryCardOutletsBody
import com.valteren.whpe.qrcode.bean.request.QueryConsumeRecordRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceArrearageBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceCardInfoVTwoBody
import com.valteren.whpe.qrcode.bean.request.QueryInviteCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewCardRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import io.reactivex.Observable

// Each query signs its request and sends head, data and sign as JSON strings.
class QrcodeRequest {

    /**
     * One Gson instance serves every query. Gson is thread-safe, so concurrent calls may share it.
     */
    private val mGson: Gson = Gson()

    /**
     * When true, queryCardInfo and queryCardInfoV2 still build and sign the payload, but they hand
     * the subscriber to the ForTest emitters, which never receive that payload.
     */
    private var FORTEST = false

    private var priKey: String = ""


    /**
     * Every query below follows the same steps: set cmdType, serialize the body into data, sign,
     * then wrap. All of this runs on the calling thread as soon as the method is called. Only the
     * emit call waits for a subscription.
     */
    fun queryCardCareful(head: Head, body: QueryCardCarefulRequestBody): Observable<String> {
        val request = Request()

        request.head = head
        // Each query replaces cmdType with its own command name, so any value the caller put there
        // is discarded.
        request.head.cmdType = "queryCardReview"

        // The body must serialize to a JSON object, or asJsonObject throws IllegalStateException.
        // That exception comes out of this method call itself, not through the Observable's
        // onError.
        request.data = mGson.toJsonTree(body).asJsonObject
        // Signing happens only after head and data are set, so the sign is taken once this query's
        // cmdType and data are in place.
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        // The payload is built once per call. Every subscription to the returned Observable,
        // including a retry, emits with this same signed JSON object.
        return Observable.create { emitQueryCardCareful(jsonObject, it) }
    }

    fun queryCardInfo(head: Head, body: QrcodeStatusQueryRequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "cardInfoCheck"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        if (FORTEST)
            return Observable.create { emitQueryCardInfoForTest(it) }
        else
            return Observable.create { emitQueryCardInfo(jsonObject, it) }
    }

    fun queryCardInfoV2(head: Head, body: QrcodeStatusQueryV2RequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "cardInfoCheckV2"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        if (FORTEST)
            return Observable.create { emitQueryCardInfoV2ForTest(it) }
        else
            return Observable.create { emitQueryCardInfoV2(jsonObject, it) }
    }

    /**
     * The body is typed Any, so nothing at compile time stops it from serializing to a string,
     * number or array. Any of those makes asJsonObject throw here.
     */
    fun queryCardNewApply(head: Head, body: Any): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryCardNewApply"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitQueryCardNewApply(jsonObject, it) }
    }

    fun queryCardOrder(head: Head, body: QueryCardOrderRequestBody): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "querySupplementOrder"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitQueryCardOrder(jsonObject, it) }
    }

    fun queryCardOutlets(head: Head, body: QueryCardOutletsBody): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryCardOutlets"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitQueryCardOutlets(jsonObject, it) }
    }

    /**
     * As in queryCardNewApply, the body must serialize to a JSON object, or this call throws
     * before any Observable exists.
     */
    fun queryCardTypeList(head: Head, body: Any): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "cardType"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitQueryCardTypeList(jsonObject, it) }
    }

    fun queryConsumeRecord(head: Head, body: QueryConsumeRecordRequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "consumeRecord"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitConsumeRecord(jsonObject, it) }
    }

    fun queryFaceArrearage(head: Head, body: QueryFaceArrearageBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryWithholdOrder"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFaceArrearage(jsonObject, it) }
    }

    fun queryFaceInfoV2(head: Head, body: QueryFaceCardInfoVTwoBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryInfoV2"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFaceInfoV2(jsonObject, it) }
    }

    fun queryFoodMealCompanyList(head: Head, body: FoodMealCompanyBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "companyList"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFoodMealCompanyList(jsonObject, it) }
    }

    fun queryFoodMealCompanyStationList(head: Head, body: FoodMealCompanyStationBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "stationList"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFoodMealCompanyStationList(jsonObject, it) }
    }

    fun queryFoodMealList(head: Head, body: FoodMealListBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "mealList"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFoodMealList(jsonObject, it) }
    }

    fun queryFoodOrderDetail(head: Head, body: FoodMealDetailBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "mealDetail"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFoodOrderDetail(jsonObject, it) }
    }

    fun queryFoodOrderList(head: Head, body: FoodOrderListBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "mealOrderList"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFoodOrderList(jsonObject, it) }
    }

    fun queryInvitCode(head: Head, body: QueryInviteCodeRequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryInviteCode"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitInvitCode(jsonObject, it) }
    }

    fun queryNewCardProgress(head: Head, body: QueryNewCardRequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryNewCardApply"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitNewCardProgress(jsonObject, it) }
    }

    /**
     * The data here is built by hand instead of from a body class, and it holds only pageId.
     */
    fun queryNewSpace(head: Head, pageId: String): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryNewSpace"

        val dataJson = JsonObject()
        dataJson.addProperty("pageId", pageId)
        // For pageId "7", the data string sent is {"pageId":"7"}.
        request.data = dataJson
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitNewSpace(jsonObject, it) }
    }
}
