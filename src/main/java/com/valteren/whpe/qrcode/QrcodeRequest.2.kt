package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.ConsumeDetailAckBody
import io.reactivex.ObservableEmitter
import okhttp3.ResponseBody

/**
 * Private helpers that forward service responses and errors to an emitter, one group per request.
 */
class QrcodeRequest {
    private val mGson = Gson()
    /**
     * Must be assigned before any helper runs. Otherwise the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: QrcodeService

    private fun consumeRecord(jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // The helpers only call onNext and never onComplete, so the emitter stays open after the
        // single response. String helpers serialize the ack to JSON with the shared Gson.
        service.qrcodeService(jsonObject).subscribe({ ack -> emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    /**
     * Emits an already-fetched body synchronously, without calling the service.
     */
    private fun consumeDetailQuery(ackBody: ConsumeDetailAckBody, emitter: ObservableEmitter<String>) {
        emitter.onNext(mGson.toJson(ackBody))
    }

    private fun consumeDetailQuery(jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        service.qrcodeService(jsonObject).subscribe({ ack -> emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun chargeHistory(jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        service.chargeHistory(jsonObject).subscribe({ ack -> emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun changePaytypeorder(jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        service.unbindPaytype(jsonObject).subscribe({ ack -> emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun checkFaceWithPic(jsonObject: JsonObject,emitter: ObservableEmitter<String>){
        service.checkFaceWithPic(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun changeFaceInfo(jsonObject: JsonObject,emitter: ObservableEmitter<String>){
        service.faceinfoChange(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    /**
     * faceRegister, facePhotoCheck, faceIdcardCheck and faceBind all call faceService. The request
     * differs only by the jsonObject passed in.
     */
    private fun faceRegister(jsonObject: JsonObject,emitter: ObservableEmitter<String>){
        service.faceService(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun facePhotoCheck(jsonObject: JsonObject,emitter: ObservableEmitter<String>){
        service.faceService(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun faceIdcardCheck(jsonObject: JsonObject,emitter: ObservableEmitter<String>){
        service.faceService(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun faceBind(jsonObject: JsonObject,emitter: ObservableEmitter<String>){
        service.faceService(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun checkRealName(jsonObject: JsonObject,emitter: ObservableEmitter<Ack>){
        service.cardService(jsonObject).subscribe({ ack ->  emitter.onNext(ack)
        }, { e -> NetExceptionHandle<Ack>().handle(emitter, e) })
    }

    /**
     * chooseDemandType, chooseCarType and chooseCarNumber share customBus. The caller's jsonObject
     * alone selects the operation.
     */
    private fun chooseDemandType(jsonObject: JsonObject,emitter: ObservableEmitter<Ack>){
        service.customBus(jsonObject).subscribe({ ack ->  emitter.onNext(ack)
        }, { e -> NetExceptionHandle<Ack>().handle(emitter, e) })
    }

    private fun chooseCarType(jsonObject: JsonObject,emitter: ObservableEmitter<Ack>){
        service.customBus(jsonObject).subscribe({ ack ->  emitter.onNext(ack)
        }, { e -> NetExceptionHandle<Ack>().handle(emitter, e) })
    }

    private fun chooseCarNumber(jsonObject: JsonObject,emitter: ObservableEmitter<Ack>){
        service.customBus(jsonObject).subscribe({ ack ->  emitter.onNext(ack)
        }, { e -> NetExceptionHandle<Ack>().handle(emitter, e) })
    }

    /**
     * Only isSuccess is forwarded, so a failed ack still arrives as onNext(false) rather than as
     * an error. Transport failures go through NetExceptionHandle instead.
     */
    private fun cpuAmountCircleConfirm(jsonObject: JsonObject,emitter: ObservableEmitter<Boolean>){
        service.cpuCard(jsonObject).subscribe({ ack -> emitter.onNext(ack.isSuccess)
        }, { e -> NetExceptionHandle<Boolean>().handle(emitter, e) })
    }

    private fun chargeResultCallBack(jsonObject: JsonObject,emitter: ObservableEmitter<Ack>) {
        service.cpuCard(jsonObject).subscribe({ ack ->  emitter.onNext(ack)
        }, { e -> NetExceptionHandle<Ack>().handle(emitter, e) })
    }

    /**
     * Forwards the raw ResponseBody unparsed, so the subscriber reads and closes it.
     */
    private fun exportInsurancePolicy(merchantOrderNo: String,emitter: ObservableEmitter<ResponseBody>){
        service.exportInsurancePolicy(merchantOrderNo).subscribe({ body ->  emitter.onNext(body)
        }, { e -> NetExceptionHandle<ResponseBody>().handle(emitter, e) })
    }
}
