package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.LoadQrParamConfigAckBody
import com.valteren.whpe.qrcode.bean.ack.LoginAckBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.LoadQrParamConfigRequestBody
import com.valteren.whpe.qrcode.bean.request.LoginRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewsListRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.bean.request.TransparentRequestBody
import com.valteren.whpe.qrcode.bean.request.UnBindPaytypeBody
import com.valteren.whpe.qrcode.bean.request.UnLockTicketBody
import com.valteren.whpe.qrcode.bean.request.UnRegisterFaceBody
import com.valteren.whpe.qrcode.bean.request.UnRegisterQrcodeBody
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderRequestBody
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderV2RequestBody
import com.valteren.whpe.qrcode.bean.request.UploadLogRequestBody
import io.reactivex.Observable
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * Builds signed requests for the QR code service. Each call fills head, data and sign, then posts
 * them when subscribed. The constructor is private, so instances come only from getInstance.
 */
class QrcodeRequest private constructor(
    baseurl: String = "",
    priKey: String = "",
    netlog_flag: Boolean = false
) {
    private val mGson: Gson = Gson()
    private var priKey = priKey
    private var FORTEST = false


    fun transparentWithoutLogin(
        head: Head,
        body: TransparentRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "passThroughFree"
        request.data = mGson.toJsonTree(body).asJsonObject
        // Signing comes after cmdType and data are set. The sign is stored as a value, so a later
        // change to head or data is not reflected in it.
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        // head and data are added as JSON strings, not nested objects, so the posted body carries
        // them escaped, e.g. "head":"{\"cmdType\":...}".
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        // The request and its sign are built once, when the method is called. Each subscription
        // sends that same payload again rather than a fresh one.
        return Observable.create<String> { emitter ->
            if(FORTEST) {
                if(emitter != null) {
                    emitter!!.onNext(e64DecodeToString(mReqObject)!!.toString())
                    emitter!!.onComplete()
                }
            } else {
                postMethod(mReqObject, emitter)
            }
        }
    }

    fun unLockTicket(
        head: Head,
        body: UnLockTicketBody
    ): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "unLockTicket"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            if(FORTEST) {
                val ack = Ack()
                ack.head.errCode = "0000"
                ack.head.errMsg = "error"
                emitter.onNext(ack)
                emitter.onComplete()
            } else {
                val str = postMethod(mReqObject)
                // When postMethod returns null, nothing is emitted and onComplete is not called,
                // so subscribers get neither a value nor completion.
                str?.let {
                    val mAck = addRetcode(it)
                    emitter.onNext(mAck)
                    emitter.onComplete()
                }
            }
        }
    }

    fun unRegister(
        head: Head,
        body: LoginRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "unRegister"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<String> { emitter ->
            postMethod(mReqObject, emitter)
        }
    }

    fun unRegisterFace(
        head: Head,
        body: UnRegisterFaceBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        // All three unregister calls send cmdType "unRegister" and differ only in the body type.
        request.head.cmdType = "unRegister"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<String> { emitter ->
            postMethod(mReqObject, emitter)
        }
    }

    fun unRegisterQrcode(
        head: Head,
        body: UnRegisterQrcodeBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "unRegister"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<String> { emitter ->
            postMethod(mReqObject, emitter)
        }
    }

    fun unbindLaterPaytype(
        head: Head,
        body: UnBindPaytypeBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "unSignAgreement"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<String> { emitter ->
            postMethod(mReqObject, emitter)
        }
    }

    fun unifiedOrder(
        head: Head,
        body: UnifiedOrderRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "appUnifiedOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        if(FORTEST) {
            // Test mode answers locally without sending the request
            return Observable.create<String> { emitter ->
                val ack = Ack()
                ack.head.errCode = "0000"
                ack.head.errMsg = "error"
                emitter.onNext(mGson.toJson(ack))
            }
        }
        return Observable.create<String> { emitter ->
            postMethod(mReqObject, emitter)
        }
    }

    fun unifiedOrderV2(
        head: Head,
        body: UnifiedOrderV2RequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "appUnifiedOrderV2"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        if(FORTEST) {
            // Test mode answers locally without sending the request
            return Observable.create<String> { emitter ->
                val ack = Ack()
                ack.head.errCode = "0000"
                ack.head.errMsg = "error"
                emitter.onNext(mGson.toJson(ack))
            }
        }
        return Observable.create<String> { emitter ->
            postMethod(mReqObject, emitter)
        }
    }

    fun uploadLog(
        head: Head,
        body: UploadLogRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "debugLog"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<String> { emitter ->
            postMethod(mReqObject, emitter)
        }
    }

    fun userCardQuery(head: Head, body: Any): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "userCardQuery"
        // body is typed Any but must serialize to a JSON object. A String or number makes
        // asJsonObject throw IllegalStateException before any request is built.
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            if(FORTEST) {
                val ack = Ack()
                ack.head.errCode = "0000"
                ack.head.errMsg = "userCardQuery success"
                emitter.onNext(ack)
                emitter.onComplete()
            } else {
                val str = postMethod(mReqObject)
                str?.let {
                    emitter.onNext(addRetcode(it))
                    emitter.onComplete()
                }
            }
        }
    }

    fun versionCheck(head: Head): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "versionCheck"
        val mJsonObject = JsonObject()
        // The only data is a fresh random requestNo, so two calls always carry different data.
        mJsonObject.addProperty("requestNo", UUID.randomUUID().toString())
        request.data = mGson.toJsonTree(mJsonObject).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<String> { emitter ->
            if(FORTEST) {
                emitter.onNext("{\"head\":{\"errCode\":\"0000\",\"errMsg\":\"satisfy normal save\"}}")
                emitter.onComplete()
            } else {
                postMethod(mReqObject, emitter)
            }
        }
    }

    fun queryNewsList(head: Head, body: QueryNewsListRequestBody, type: String): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "showNewsContentList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<String> { emitter ->
            if(FORTEST) {
                emitter.onNext("{\"head\":{\"errCode\":\"0000\",\"errMsg\":\"satisfy normal save\"}}")
                emitter.onComplete()
            } else {
                postMethod(mReqObject, emitter)
            }
        }
    }

    companion object {
        private var mInstance: QrcodeRequest? = null
        private lateinit var host: String
        private lateinit var BASEURL: String
        /**
         * Throws UninitializedPropertyAccessException if host has not been assigned.
         */
        fun getHost(): String = host

        /**
         * First call wins. Once an instance exists, every overload returns it and ignores the url,
         * priKey and logflag passed in.
         */
        fun getInstance(url: String): QrcodeRequest {
            if (mInstance == null) {
                // The second null check inside the lock keeps two threads that both passed the
                // first check from each creating an instance.
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = QrcodeRequest(url)
                    }
                }
            }
            return mInstance!!
        }

        fun getInstance(url: String, priKey: String): QrcodeRequest {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = QrcodeRequest(url, priKey)
                    }
                }
            }
            return mInstance!!
        }

        fun getInstance(url: String, priKey: String, logflag: Boolean): QrcodeRequest {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = QrcodeRequest(url, priKey, logflag)
                    }
                }
            }
            return mInstance!!
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val head = Head()
            head.appId = "APP_ID_PLACEHOLDER"
            head.cityCode = "03825310"
            head.appVersion = "1"
            head.cityQrParamVersion = "0010"
            head.appVersion = "=="
            GsonBuilder()
                .disableHtmlEscaping()
                .create()
        }

        // Takes the login reply, stores uid and token in the head, reloads the QR parameters
        // and then places a test order.
        private fun onLoginAck(head: Head, loadQrParamConfigRequestBody: LoadQrParamConfigRequestBody, str: String) {
            var ack: Ack
            ack = Gson().fromJson(str, object :TypeToken<Ack>(){}.type)
            // ack.data is serialized back to JSON and parsed again to map it onto LoginAckBody.
            val body : LoginAckBody = Gson().fromJson(Gson().toJson(ack.data), object :TypeToken<LoginAckBody>(){}.type)
            head.uid = body.uid
            head.token = body.token
            // A new requestNo is set before the reload, so the body is not sent with a number from
            // an earlier request.
            loadQrParamConfigRequestBody.requestNo = UUID.randomUUID().toString()
            // getInstance returns the existing instance if there is one, whatever BASEURL holds.
            // BASEURL must have been assigned, or reading it throws.
            QrcodeRequest.getInstance(BASEURL)
                .loadQrParam(head, loadQrParamConfigRequestBody)
                .subscribe({str ->
                    ack = Gson().fromJson(str, object :TypeToken<Ack>(){}.type)
                    val body : LoadQrParamConfigAckBody = Gson().fromJson(ack.data, object :TypeToken<LoadQrParamConfigAckBody>(){}.type)
                    val body2 = UnifiedOrderRequestBody()
                    body2.payWay = "23"
                    body2.payPurpose = "00"
                    body2.rechargeAmount = 1
                    QrcodeRequest.getInstance(BASEURL)
                        .unifiedOrder(head, body2)
                        .subscribe({str-> },
                        {e-> })
                }, {e ->})
        }
    }
}
