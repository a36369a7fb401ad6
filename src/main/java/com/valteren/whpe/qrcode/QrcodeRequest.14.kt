package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody2
import com.valteren.whpe.qrcode.bean.request.CustomQueryRouteBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.OrderQueryRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewsContentRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewsListRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryQrcardTypeListBody
import com.valteren.whpe.qrcode.bean.request.QueryRouteDetailBody
import com.valteren.whpe.qrcode.bean.request.QueryRouteRunListBody
import com.valteren.whpe.qrcode.bean.request.QueryRunDateListBody
import com.valteren.whpe.qrcode.bean.request.QuerySmsRequestBody
import com.valteren.whpe.qrcode.bean.request.QuerySupplementListRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryTicketByLineIdRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryTicketByTicketIdRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryUserTicketInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryUserTicketListBody
import com.valteren.whpe.qrcode.bean.request.RealNameApplyInfoBody
import com.valteren.whpe.qrcode.bean.request.RealNameReqBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.utils.MD5Util
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

// Each request builder signs its request and hands the packed head/data/sign object,
// together with the emitter, to its subscribe helper.
class QrcodeRequest {
    private val mGson: Gson
    /**
     * Passed unchanged to generateSign by every request builder in this class.
     */
    private var priKey: String? = null          // 私钥
    fun queryNewsDetail(head: Head, body: QueryNewsContentRequestBody): Observable<QueryNewsContentAckBody> {
        val request = Request()
        request.head = head
        // cmdType is written onto the head that was passed in, after it is assigned to
        // request.head. It is the only field of head that this class sets.
        request.head.cmdType = "queryNewsContent"
        // asJsonObject throws if the body serializes to anything but a JSON object. That exception
        // is raised here, when the method is called, not through the Observable.
        request.data = mGson.toJsonTree(body).asJsonObject
        // The sign is generated only after cmdType and data are both assigned. Whatever
        // generateSign reads from the request therefore already holds the final values. Moving
        // this line earlier would sign an incomplete request.
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        // head and data are added as JSON strings, not as nested objects. The sent object looks
        // like {"head":"{\"cmdType\":\"queryNewsContent\",...}","data":"{...}","sign":"..."}, so
        // the receiver must parse each field a second time.
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // The request is built and signed now, when this method is called. Only the send waits for
        // a subscriber. Every subscription passes the same jsonObject, with the same sign, to the
        // helper, so a retry resends an identical payload.
        return Observable.create { emitter: ObservableEmitter<QueryNewsContentAckBody> ->
            queryNewsDetailOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query news list *********************/ // 获取新闻列表
    fun queryNewsList(
        head: Head,
        body: QueryNewsListRequestBody
    ): Observable<QueryNewsListAckBody> {
        val request = Request()
        request.head = head
        request.head.cmdType = "showNewsContentList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<QueryNewsListAckBody> ->
            queryNewsListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query news list by page *********************/ // 根据页码获取新闻列表
    fun queryNewsListByPage(
        head: Head,
        body: QueryNewsListRequestBody
    ): Observable<QueryNewsListAckBody2> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryNewsListByPage"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<QueryNewsListAckBody2> ->
            queryNewsListByPageOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query order *********************/ // 查询订单
    fun queryOder(head: Head, body: OrderQueryRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            queryOderOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query qrcode type list *********************/ // 获取二维码 类型列表
    fun queryQrcardTypeList(
        head: Head,
        body: QueryQrcardTypeListBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "qrcardTypeList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            queryQrcardTypeListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query route detail *********************/ // 查询线路详情
    fun queryRouteDetail(
        head: Head,
        body: QueryRouteDetailBody
    ): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryRouteDetail"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryRouteDetailOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query route list *********************/ // 查询线路
    fun queryRouteList(
        head: Head,
        body: CustomQueryRouteBody
    ): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryRouteList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryRouteListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query route run list *********************/ // 查询线路运营时间
    fun queryRouteRunList(
        head: Head,
        body: QueryRouteRunListBody
    ): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryRouteRunList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryRouteRunListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query run date list *********************/ // 查询线路可选日期
    fun queryRunDateList(
        head: Head,
        body: QueryRunDateListBody
    ): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryRunDateList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryRunDateListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query sms *********************/ // 获取短信验证码
    fun querySms(head: Head, body: QuerySmsRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "sendCheckMsg"
        val md5Util = MD5Util()
        // Always assigned before use, either the digest prefix or the empty string from the catch
        // block.
        var checkValue: String
        try {
            // The check value is the first five characters of md5Digest(md5Digest(cityCode +
            // phoneNum) + currentTime). The inputs are joined as strings, so cityCode "A" and
            // phoneNum "B" hash the text "AB". It must be computed before data is serialized.
            checkValue = md5Util.md5Digest(md5Util.md5Digest(head.cityCode + body.phoneNum) + head.currentTime)
                .substring(0, 5)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a digest shorter than five characters that makes substring
            // throw, leaves checkValue empty. The request is still signed and returned; no error
            // reaches the Observable.
            checkValue = ""
        }
        body.checkvalue = checkValue
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            querySmsOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query supplement list *********************/ // 查询补录订单
    fun querySupplementList(
        head: Head,
        body: QuerySupplementListRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "querySupplementOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // Prints the whole outgoing object, with head, data and sign, to standard output before
        // the Observable is created. This happens even if nobody subscribes.
        println("--> request = " + mGson.toJson(jsonObject))
        return Observable.create { emitter: ObservableEmitter<String> ->
            querySupplementListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query ticket by line id *********************/ // 根据线路查询票券
    fun queryTicketByLineId(
        head: Head,
        body: QueryTicketByLineIdRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryTicketsByLineId"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            queryTicketByLineIdOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query ticket by ticket id *********************/ // 查询指定票券信息
    fun queryTicketByTicketId(
        head: Head,
        body: QueryTicketByTicketIdRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        // The command string is sent exactly as written here, and it differs from the method name.
        // Requests are sent by this string, not by the Kotlin name.
        request.head.cmdType = "querTicketByTicketId"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            queryTicketByTicketIdOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query user ticket info *********************/ // 查询用户票券信息
    fun queryUserTicketInfo(
        head: Head,
        body: QueryUserTicketInfoRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryUserTicketInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            queryUserTicketInfoOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query user ticket list *********************/ // 查询用户票券列表
    fun queryUserTicketList(
        head: Head,
        body: QueryUserTicketListBody
    ): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryUserTicketList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryUserTicketListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query vote route *********************/ // 投票查询路线
    fun queryVoteRoute(head: Head, body: JsonObject): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryVoteRoute"
        // The caller's JsonObject is used as data as it is, with no Gson conversion, so its field
        // names and order are exactly what the caller built. The data string is produced from it
        // right away, so changes the caller makes later do not reach the sent object.
        request.data = body
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryVoteRouteOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query realname *********************/ // 请求实名验证
    fun realName(head: Head, body: RealNameReqBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "realName"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            realNameOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query realname apply info *********************/ // 请求实名申请信息
    fun realNameapplyInfo(
        head: Head,
        body: RealNameApplyInfoBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "applyInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            realNameapplyInfoOnSubscribe(this, jsonObject, emitter)
        }
    }

    init {
        mGson = GsonBuilder().disableHtmlEscaping().create()
    }
}
