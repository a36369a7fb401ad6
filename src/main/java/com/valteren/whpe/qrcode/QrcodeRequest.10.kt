package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.CheckFaceWithPicBody
import com.valteren.whpe.qrcode.bean.ack.ConsumeDetailAckBody
import com.valteren.whpe.qrcode.bean.ack.ConsumeItem
import com.valteren.whpe.qrcode.bean.ack.TradeItem
import com.valteren.whpe.qrcode.bean.request.BleChargeAckCallbackRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleConfirmRequestBody
import com.valteren.whpe.qrcode.bean.request.ChangeFaceInfoBody
import com.valteren.whpe.qrcode.bean.request.ChangePaytypeOrderBody
import com.valteren.whpe.qrcode.bean.request.CheckRealNameReqBody
import com.valteren.whpe.qrcode.bean.request.ConsumeDetailRequestBody
import com.valteren.whpe.qrcode.bean.request.ConsumeRecordRequestBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.QueryChargeRecordBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceBindRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceIdCardRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFacePhotoRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceRegisterRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import io.reactivex.Observable
import okhttp3.ResponseBody

// Each method assembles a signed request and hands it to an emitter helper.
class QrcodeRequest(private val mGson: Gson) {
    /**
     * When true, consumeDetailQuery answers from built-in sample data instead of calling an
     * emitter that receives the request; no other method reads this flag.
     */
    private var FORTEST = false

    /**
     * Passed to every generateSign call in this class.
     */
    private var priKey: String? = null

    /**
     * 变更人脸信息
     */
    fun changeFaceInfo(head: Head, body: ChangeFaceInfoBody): Observable<String> {
        val boardRequest = Request()
        boardRequest.head = head
        // Writing cmdType goes into the Head the caller passed in, so each method stamps its own
        // command name on that shared head before signing.
        boardRequest.head.cmdType = "modifyFaceInfo"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        // The sign is computed once, here, after cmdType and data are in place. Any change to head
        // or data after this line would not be reflected in the stored sign.
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        // head and data are added as JSON strings, not as nested objects, so the outer object
        // carries them double-encoded. For example, "head" becomes a string such as
        // "{\"cmdType\":\"modifyFaceInfo\",...}" rather than an object.
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        // The outer object always has exactly these three members: head, data and sign.
        requestJson.addProperty("sign", boardRequest.sign)


        // The request is built and signed eagerly, when this method is called. The emitter helper
        // runs only when the Observable is subscribed, and once per subscription, so subscribing
        // again resends the same signed JSON.
        return Observable.create<String> { emitter ->
            changeFaceInfoEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 调整支付方式顺序
     */
    fun changePaytypeorder(head: Head, body: ChangePaytypeOrderBody): Observable<String> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "reorderPayWay"
        // The body is turned into a JSON tree and read as an object. This requires the body to
        // serialise to a JSON object rather than a primitive or array.
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)


        return Observable.create<String> { emitter ->
            changePaytypeorderEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 实体卡充值记录
     */
    fun chargeHistory(head: Head, body: QueryChargeRecordBody): Observable<String> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "entityChargeHistory"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)


        return Observable.create<String> { emitter ->
            chargeHistoryEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 蓝牙充值结果确认
     */
    fun chargeResultCallBack(head: Head, body: BleChargeAckCallbackRequestBody): Observable<Ack> {
        val boardRequest = Request()
        boardRequest.head = head
        // Apart from cmdType, the body type and the emitter, this method builds the request
        // exactly as changeFaceInfo does.
        boardRequest.head.cmdType = "bluetoolthRsultConfirm"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)


        return Observable.create<Ack> { emitter ->
            chargeResultCallBackEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 根据照片验证人脸
     */
    fun checkFaceWithPic(head: Head, body: CheckFaceWithPicBody): Observable<String> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "checkFaceWithPic"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)

        return Observable.create<String> { emitter ->
            checkFaceWithPicEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 实名校验
     */
    fun checkRealName(head: Head, body: CheckRealNameReqBody): Observable<Ack> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "checkRealName"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)
        return Observable.create<Ack> { emitter ->
            checkRealNameEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 选择车牌
     */
    fun chooseCarNumber(head: Head, interfaceVersion: Int): Observable<Ack> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "chooseCarNumber"
        // This command has no body class; data is a one-member object. For interfaceVersion 2 it
        // serialises to {"interfaceVersion":2}.
        val tmpJson = JsonObject().apply {
            addProperty("interfaceVersion", interfaceVersion)
        }
        boardRequest.data = tmpJson
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)

        return Observable.create<Ack> { emitter ->
            chooseCarNumberEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 选择车型
     */
    fun chooseCarType(head: Head, interfaceVersion: Int): Observable<Ack> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "chooseCarType"
        // Same data shape as chooseCarNumber; only cmdType and the emitter differ.
        val tmpJson = JsonObject().apply {
            addProperty("interfaceVersion", interfaceVersion)
        }
        boardRequest.data = tmpJson
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)

        return Observable.create<Ack> { emitter ->
            chooseCarTypeEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 需求类型选择
     */
    fun chooseDemandType(head: Head, interfaceVersion: Int): Observable<Ack> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "chooseDemandType"
        // Same data shape as chooseCarNumber; only cmdType and the emitter differ.
        val tmpJson = JsonObject().apply {
            addProperty("interfaceVersion", interfaceVersion)
        }
        boardRequest.data = tmpJson
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)

        return Observable.create<Ack> { emitter ->
            chooseDemandTypeEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 消费明细查询
     */
    fun consumeDetailQuery(head: Head, body: ConsumeDetailRequestBody): Observable<String> {
        val boardRequest = Request()
        boardRequest.head = head
        // The request is still built and signed even when test mode returns early below; in that
        // case it is never sent.
        boardRequest.head.cmdType = "sourceDetailed"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)


        // Test mode answers with canned data instead of calling the server
        if (FORTEST) {

            // Which sample list gets filled depends on body.sourceType. Any other value, including
            // null, leaves every list in ackBody empty.
            val ackBody =  ConsumeDetailAckBody()
            // The string literal comes first, so a null sourceType compares as false instead of
            // throwing.
            if ("oweData" == body.sourceType) {
                val ConsumeItem =  ConsumeItem()
                ConsumeItem.tableTradeNo = "123456789"
                ConsumeItem.amount =100
                ConsumeItem.orderStatus = "00"
                ConsumeItem.consumeTime = "20181010121010"
                ConsumeItem.routeNo = "100"
                ConsumeItem.terminalNo = "64001000"
                ConsumeItem.cityCode = "0027"
                ConsumeItem.cityCode = "武汉"
                ackBody.oweData.add(ConsumeItem)
            } else if ("tradeData" == body.sourceType) {
                // tradeData samples use TradeItem, while the other two branches use ConsumeItem.
                val TradeItem = TradeItem()
                TradeItem.tradeTime = "20181001120000"
                TradeItem.tradeType = "00"
                TradeItem.tradePayWay = "01"
                TradeItem.tradeAmount =200
                ackBody.tradeData.add(TradeItem)
            }else if ("budData" == body.sourceType) {
                val ConsumeItem =  ConsumeItem()
                ConsumeItem.tableTradeNo = "123456789"
                ConsumeItem.amount =100
                ConsumeItem.orderStatus = "00"
                ConsumeItem.consumeTime = "20181010121010"
                ConsumeItem.routeNo = "100"
                ConsumeItem.terminalNo = "64001000"
                ConsumeItem.cityCode = "0027"
                ConsumeItem.cityCode = "武汉"
                ackBody.busData.add(ConsumeItem)
            }


            // In test mode the emitter receives the prepared ack body instead of requestJson, so
            // no signed request reaches it.
            return Observable.create<String> { emitter ->
                consumeDetailQueryAckEmitter(this, ackBody, emitter)
            }
        }

        // This is reached only when FORTEST is false.
        return Observable.create<String> { emitter ->
            consumeDetailQueryEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 消费记录请求
     */
    fun consumeRecord(head: Head, body: ConsumeRecordRequestBody): Observable<String> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "consumeRecord"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)

        return Observable.create<String> { emitter ->
            consumeRecordEmitter(this, requestJson, emitter)
        }
    }

    /**
     * CPU卡圈存结果确认
     */
    fun cpuAmountCircleConfirm(head: Head, body: CardAmountCircleConfirmRequestBody): Observable<Boolean> {
        val boardRequest = Request()
        boardRequest.head = head
        // This is the only method here whose Observable emits Boolean.
        boardRequest.head.cmdType = "cpuResultMakeSure"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)


        return Observable.create<Boolean> { emitter ->
            cpuAmountCircleConfirmEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 导出保单
     */
    fun exportInsurancePolicy(merchantOrderNo: String): Observable<ResponseBody> {
        // Unlike every other method, this one builds no Head, data or sign. The order number goes
        // to the emitter as given, and the result is the raw ResponseBody.
        return Observable.create<ResponseBody> { emitter ->
            exportInsurancePolicyEmitter(this, merchantOrderNo, emitter)
        }
    }

    /**
     * 建立人脸库对应关系
     */
    fun faceBind(head: Head, body: QueryFaceBindRequestBody): Observable<String> {
        val boardRequest = Request()
        boardRequest.head = head
        // The same shared head is stamped with "bindCard" here, so the last method called decides
        // the cmdType left on a reused Head.
        boardRequest.head.cmdType = "bindCard"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)

        return Observable.create<String> { emitter ->
            faceBindEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 根据身份证判断是否存在人脸信息
     */
    fun faceIdcardCheck(head: Head, body: QueryFaceIdCardRequestBody): Observable<String> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "idNoUnique"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)
        // Here the Observable is returned without a blank line before it, but the steps are the
        // same as in the other methods.
        return Observable.create<String> { emitter ->
            faceIdcardCheckEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 检查人脸照片是否可用
     */
    fun facePhotoCheck(head: Head, body: QueryFacePhotoRequestBody): Observable<String> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "personImageEnable"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)
        return Observable.create<String> { emitter ->
            facePhotoCheckEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 添加新的人脸图片
     */
    fun faceRegister(head: Head, body: QueryFaceRegisterRequestBody): Observable<String> {
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "register"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)

        return Observable.create<String> { emitter ->
            faceRegisterEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 查询人脸注册信息
     */
    fun facetotal(head: Head, body: QueryFaceRequestBody): Observable<String> {
        // Like every method above, this one builds the request in four steps, in this order: head
        // with cmdType, data from the body, sign over both, and finally the three-member outer
        // object.
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "queryRegister"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)

        return Observable.create<String> { emitter ->
            facetotalEmitter(this, requestJson, emitter)
        }
    }

}
