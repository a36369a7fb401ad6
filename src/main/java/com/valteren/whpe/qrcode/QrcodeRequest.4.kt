package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.PlatfromUserSyncAckBody
import com.valteren.whpe.qrcode.bean.ack.PullQrcodeAckBody
import io.reactivex.ObservableEmitter
import java.util.IllformedLocaleException

/**
 * Wraps QrcodeService calls and forwards each result or failure into an ObservableEmitter. Methods
 * with a String emitter re-serialise the response with Gson, and methods with an Ack emitter pass
 * it through unchanged. None of these methods call onComplete, so each call only ever pushes one
 * value or one error.
 */
class QrcodeRequest {
    private var service: QrcodeService
    private val mGson: Gson

    private fun emitLockTicket(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // The Ack is forwarded as received, so callers must check its result fields themselves.
        qrcodeRequest.service.customBus(jsonObject)
            .subscribe({ it -> emitter.onNext(it) },
                { e ->
                    val ex = NetExceptionHandle<Ack>()
                    // Transport and parse errors go through NetExceptionHandle, which is typed to
                    // the emitter's element type.
                    ex.handle(emitter, e)
                })
    }

    private fun emitLogin(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.baseService(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMeiTuanHtml(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.meiTuanHtml(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMessage(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.suggest(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    /**
     * It calls the same suggest endpoint as emitMessage and emits the same JSON.
     */
    private fun emitMessageNew(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.suggest(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMonthCardApplyRefund(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        qrcodeRequest.service.monthCardApplyRefund(jsonObject)
            .subscribe({ it -> emitter.onNext(it) },
                { e ->
                    val ex = NetExceptionHandle<Ack>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMonthCardPay(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        qrcodeRequest.service.monthCardPay(jsonObject)
            .subscribe({ it -> emitter.onNext(it) },
                { e ->
                    val ex = NetExceptionHandle<Ack>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMonthCardPullQrCode(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        qrcodeRequest.service.monthCardPullQrCode(jsonObject)
            .subscribe({ it -> emitter.onNext(it) },
                { e ->
                    val ex = NetExceptionHandle<Ack>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitNearStation(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.timeBusService(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitNewCard(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.cardService(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    /**
     * This uses the caller-supplied Gson instead of mGson, so that instance's settings decide the
     * emitted JSON.
     */
    private fun emitOneClickLogin(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, gson: Gson, emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.baseService(jsonObject)
            .subscribe({ it -> emitter.onNext(gson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitPayForFaceArrearage(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.pay(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitPlatfromLogin(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<PlatfromUserSyncAckBody>) {
        // Unlike the other wrappers, this one checks isSuccess and emits only the unwrapped data.
        qrcodeRequest.service.baseService(jsonObject)
            .subscribe({ it ->
                    if (it.isSuccess) {
                        // The data field is serialised and parsed again so that a loosely typed
                        // payload comes out as a typed PlatfromUserSyncAckBody.
                        emitter.onNext(qrcodeRequest.mGson.fromJson(qrcodeRequest.mGson.toJson(it.data ?: ""), object : TypeToken<PlatfromUserSyncAckBody>() {}.type))
                    } else {
                        // A failure reply becomes an error rather than a value. The respCode is
                        // the exception message, and respMsg travels as the cause's message, so
                        // handlers must read both places.
                        emitter.onError(IllegalArgumentException("${it.respCode}", IllformedLocaleException("${it.respMsg}")))
                    }
                },
                { e ->
                    val ex = NetExceptionHandle<PlatfromUserSyncAckBody>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitPretreatment(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // The whole response, including any failure code, is emitted as JSON, and callers decide
        // success from its fields.
        qrcodeRequest.service.qrcodeService(jsonObject)
            .subscribe({ emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    /**
     * No network call is made here. The already-built body is only serialised and emitted.
     */
    private fun emitPullQrCodeV2Ack(qrcodeRequest: QrcodeRequest, ackBody: PullQrcodeAckBody, it: ObservableEmitter<String>) {
        it.onNext(qrcodeRequest.mGson.toJson(ackBody))
    }

    private fun emitPullQrCodeV2(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.qrcodeService(jsonObject)
            .subscribe({ emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    /**
     * This emits a ready-made ack body as JSON without contacting the service.
     */
    private fun emitPullQrcodeAck(qrcodeRequest: QrcodeRequest, ackBody: PullQrcodeAckBody, it: ObservableEmitter<String>) {
        it.onNext(qrcodeRequest.mGson.toJson(ackBody))
    }

    private fun emitPullQrcode(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.qrcodeService(jsonObject)
            .subscribe({ emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

}
