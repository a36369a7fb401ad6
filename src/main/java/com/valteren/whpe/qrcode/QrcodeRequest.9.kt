package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.CardAmountCircleExceptionRotationAckBody
import com.valteren.whpe.qrcode.bean.request.AgreeVoteRouteBody
import com.valteren.whpe.qrcode.bean.request.ApplyQrcodeRequestBody
import com.valteren.whpe.qrcode.bean.request.ApplyQrcodeV2RequestBody
import com.valteren.whpe.qrcode.bean.request.ApplyRefundBody
import com.valteren.whpe.qrcode.bean.request.ApplySupplementRequestBody
import com.valteren.whpe.qrcode.bean.request.BindCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.BindLaterPaytypeBody
import com.valteren.whpe.qrcode.bean.request.BindUnBindPayWayRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleExceptionRotationRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleRequestBody
import com.valteren.whpe.qrcode.bean.request.CardCarefulRequestBody
import com.valteren.whpe.qrcode.bean.request.CardNewApplyRequstBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.NewCardRefundBody
import com.valteren.whpe.qrcode.bean.request.Request
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

// Builds signed requests (head, data, sign) and wraps each service call in an Observable.
class QrcodeRequest(){

    /**
     * When true, applyQrCard and applyQrCardV2 emit "{}" (Gson's output for a bare Any()) instead
     * of calling the service. Every other method ignores this flag.
     */
    private var FORTEST = false
    /**
     * priKey and service must both be assigned before any request method runs. Reading an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var priKey:String
    private lateinit var service:QrcodeService
    /**
     * One Gson instance is shared by all calls, which works because Gson is thread-safe.
     */
    private val mGson: Gson = Gson()

    /**
     * Sends cmdType "agreeVoteRoute" and passes the service's Ack through unchanged.
     */
    fun agreeVoteRoute(head: Head, body: AgreeVoteRouteBody): Observable<Ack> {
        var request = Request()
        request.head = head
        // cmdType is fixed per method and overwrites whatever value the caller put in the head.
        request.head.cmdType = "agreeVoteRoute"
        // asJsonObject throws IllegalStateException unless the body serializes to a JSON object. A
        // null body becomes JsonNull and throws here.
        request.data = mGson.toJsonTree(body).asJsonObject
        // generateSign is called only after head and data hold their final values, so any field it
        // reads is current. Assigning head or data after this line would leave sign computed from
        // earlier state.
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        // head and data are added as JSON-encoded strings, not nested objects, because addProperty
        // with a String stores a string value. The server receives, for example,
        // "head":"{\"cmdType\":\"agreeVoteRoute\",...}".
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        // The payload is built and signed once, when this method is called. The service call
        // happens only on subscribe, and every new subscription resends the same signed
        // jsonObject.
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Ack> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(ack)
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                // Failures go to NetExceptionHandle along with this emitter, and it decides what
                // the subscriber receives.
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * Sends cmdType "openQrCard" and emits the Ack serialized back into a JSON string.
     */
    fun applyQrCard(head: Head, body: ApplyQrcodeRequestBody): Observable<String>{
        var request = Request()
        request.head = head
        request.head.cmdType = "openQrCard"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)

        // This check comes after signing, so test mode still needs priKey to be set.
        if (FORTEST){
            // test mode answers without calling the service
            return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
                emitter.onNext(mGson.toJson(Any()))
            })
        }else{
            return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
                service.baseService(jsonObject).subscribe({ ack: Ack ->
                    emitter.onNext(mGson.toJson(ack))
                }, { e: Throwable ->
                    val handle = NetExceptionHandle<Any>()
                    handle.handle(emitter, e)
                })
            })
        }
    }

    /**
     * Same flow as applyQrCard, but with cmdType "openQrCardV2" and the V2 body.
     */
    fun applyQrCardV2(head: Head, body: ApplyQrcodeV2RequestBody): Observable<String>{
        var request = Request()
        request.head = head
        request.head.cmdType = "openQrCardV2"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)

        if (FORTEST){
            // test mode answers without calling the service
            return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
                emitter.onNext(mGson.toJson(Any()))
            })
        }else{
            return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
                service.baseService(jsonObject).subscribe({ ack: Ack ->
                    emitter.onNext(mGson.toJson(ack))
                }, { e: Throwable ->
                    val handle = NetExceptionHandle<Any>()
                    handle.handle(emitter, e)
                })
            })
        }
    }

    /**
     * No cmdType is set here, so the value already in head is sent and signed.
     */
    fun applyRefund(head: Head, body: ApplyRefundBody): Observable<Ack> {
        var request = Request()
        request.head = head
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Ack> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(ack)
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * Uses cmdType "cpuSupplement", the same as cardAmountCircleRequest. This method takes
     * ApplySupplementRequestBody and emits the Ack as a JSON string.
     */
    fun applySupplement(head: Head, body: ApplySupplementRequestBody): Observable<String> {
        var request = Request()
        request.head = head
        request.head.cmdType = "cpuSupplement"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        println("--> request = "+mGson.toJson(jsonObject))
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(mGson.toJson(ack))
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * Sends cmdType "bindingCode" and emits the Ack as a JSON string.
     */
    fun bindCode(head: Head, body: BindCodeRequestBody): Observable<String>{
        var request = Request()
        request.head = head
        request.head.cmdType = "bindingCode"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(mGson.toJson(ack))
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * Sends cmdType "signAgreement" and emits the Ack as a JSON string.
     */
    fun bindLaterPaytype(head: Head, body: BindLaterPaytypeBody): Observable<String> {
        var request = Request()
        request.head = head
        request.head.cmdType = "signAgreement"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(mGson.toJson(ack))
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * Sends cmdType "operateUserPayWay" and emits the Ack as a JSON string.
     */
    fun bindOrUnbindPayWay(head: Head, body: BindUnBindPayWayRequestBody): Observable<String> {
        var request = Request()
        request.head = head
        request.head.cmdType = "operateUserPayWay"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(mGson.toJson(ack))
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * Sends cmdType "cpuExceptionBack" and emits the reply converted into
     * CardAmountCircleExceptionRotationAckBody.
     */
    fun cardAmountCircleExceptionRatation(head: Head, body: CardAmountCircleExceptionRotationRequestBody): Observable<CardAmountCircleExceptionRotationAckBody> {
        var request = Request()
        request.head = head
        request.head.cmdType = "cpuExceptionBack"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<CardAmountCircleExceptionRotationAckBody> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                var cardAck = mGson.fromJson<CardAmountCircleExceptionRotationAckBody>(mGson.toJson(ack), CardAmountCircleExceptionRotationAckBody::class.java)
                // cardAck comes from a round trip of the Ack through JSON. Fields whose names
                // match CardAmountCircleExceptionRotationAckBody are filled, and Gson leaves the
                // rest unset.
                emitter.onNext(cardAck)
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * Shares cmdType "cpuSupplement" with applySupplement. It differs only in taking
     * CardAmountCircleRequestBody and emitting the raw Ack.
     */
    fun cardAmountCircleRequest(head: Head, body: CardAmountCircleRequestBody): Observable<Ack> {
        var request = Request()
        request.head = head
        request.head.cmdType = "cpuSupplement"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Ack> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(ack)
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * Sends cmdType "cardReview" and emits the Ack as a JSON string.
     */
    fun cardCareful(head: Head, body: CardCarefulRequestBody): Observable<String> {
        var request = Request()
        request.head = head
        request.head.cmdType = "cardReview"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(mGson.toJson(ack))
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * Sends cmdType "cardNewApply" and passes the Ack through unchanged.
     */
    fun cardNewApply(head: Head, body: CardNewApplyRequstBody): Observable<Ack> {
        var request = Request()
        request.head = head
        request.head.cmdType = "cardNewApply"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Ack> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(ack)
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * Sends cmdType "cardNewApplyRefund" and passes the Ack through unchanged.
     */
    fun cardNewApplyRefund(head: Head, body: NewCardRefundBody): Observable<Ack>{
        var request = Request()
        request.head = head
        request.head.cmdType = "cardNewApplyRefund"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Ack> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(ack)
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * body is typed Any but must still serialize to a JSON object. A String, number or null body
     * throws at asJsonObject before anything is sent.
     */
    fun cardType(head: Head, body: Any): Observable<Ack> {
        var request = Request()
        request.head = head
        request.head.cmdType = "cardType"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Ack> ->
            service.baseService(jsonObject).subscribe({ ack: Ack ->
                emitter.onNext(ack)
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

}
