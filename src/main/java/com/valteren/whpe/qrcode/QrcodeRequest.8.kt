package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.UnifiedOrderAckBody
import io.reactivex.Observable

// Helper functions that forward QR code service calls to an emitter, convert the results
// to JSON or pass them through unchanged, and report errors through NetExceptionHandle.
class QrcodeRequest(private var service: QrcodeService) {
    /**
     * Shared by the companion helpers through their owner argument. Gson instances are
     * thread-safe, so one instance serves every call.
     */
    private val mGson = Gson()

    private companion object {
        private val host = "qrcode.example"

        // Emits a fixed sample order instead of calling the service.
        private fun mockUnifiedOrder(owner: QrcodeRequest): Observable<String> {
            // Emits one serialized sample body and never calls onComplete, so subscribers waiting
            // for completion will not finish.
            return Observable.create<String> { emitter ->
                val mUnifiedOrderAckBody = UnifiedOrderAckBody()
                mUnifiedOrderAckBody.cardNo = "74185296307418529630"
                mUnifiedOrderAckBody.payParam.addProperty("html", "http://$host")
                mUnifiedOrderAckBody.merchantOrderNo = "20181010101010123456789"
                emitter.onNext(owner.mGson.toJson(mUnifiedOrderAckBody))
            }
        }

        // Each subscription to the returned Observable starts a new service.pay call. The result
        // is converted to JSON text before it is emitted. A failure goes to NetExceptionHandle,
        // which reports it on this emitter. On success only onNext is called, never onComplete.
        private fun unifiedOrder(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.pay(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        // Emits a fixed sample order instead of calling the service.
        private fun mockUnifiedOrderV2(owner: QrcodeRequest): Observable<String> {
            return Observable.create<String> { emitter ->
                val mUnifiedOrderAckBody = UnifiedOrderAckBody()
                mUnifiedOrderAckBody.cardNo = "74185296307418529630"
                mUnifiedOrderAckBody.payParam.addProperty("html", "http://$host")
                mUnifiedOrderAckBody.merchantOrderNo = "20181010101010123456789"
                emitter.onNext(owner.mGson.toJson(mUnifiedOrderAckBody))
            }
        }

        // Same request and JSON mapping as unifiedOrder.
        private fun unifiedOrderV2(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.pay(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        private fun transparent(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.meiTuanHtml(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        // Issues the same meiTuanHtml call as transparent with the given param.
        private fun transparentWithoutLogin(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.meiTuanHtml(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        private fun supplementResultConfirm(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.cardService(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        private fun submitMealOrder(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.queryFoodMealList(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        private fun studentChargerefund(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.studentChargeRefund(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        // Passes the Ack through without JSON conversion, so the error handler is typed for Ack as
        // well.
        private fun studentRideRecord(owner: QrcodeRequest, param: JsonObject): Observable<Ack> = Observable.create<Ack> { emitter ->
            owner.service.studentChargeRecord(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
					)
        }

        private fun unbindLaterPaytype(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.unbindPaytype(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        // The team-order, unlock and list helpers all call customBus. Only the param passed in
        // differs between them.
        private fun teamOrderUpdate(owner: QrcodeRequest, param: JsonObject): Observable<Ack> = Observable.create<Ack> { emitter ->
            owner.service.customBus(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
						)
        }

        // The return type is inferred as Observable<Ack> from create<Ack>.
        private fun unLockTicket(owner: QrcodeRequest, param: JsonObject) = Observable.create<Ack> { emitter ->
            owner.service.customBus(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
						)

        }

        private fun teamOrder(owner: QrcodeRequest, param: JsonObject) = Observable.create<Ack> { emitter ->
            owner.service.customBus(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
						)
        }

        private fun teamOrderDelete(owner: QrcodeRequest, param: JsonObject) = Observable.create<Ack> { emitter ->
            owner.service.customBus(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
						)
        }

        private fun teamOrderList(owner: QrcodeRequest, param: JsonObject) = Observable.create<Ack> { emitter ->
            owner.service.customBus(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
						)
        }

        // Like the other String helpers, this serializes the service result to JSON text, and its
        // errors go through NetExceptionHandle<String>.
        private fun unRegister(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.baseService(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        private fun unRegisterFace(owner: QrcodeRequest, param: JsonObject) = Observable.create<String> { emitter ->
            owner.service.unRegisterFace(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        private fun unRegisterQrcode(owner: QrcodeRequest, param: JsonObject) = Observable.create<String> { emitter ->
            owner.service.qrcodeService(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

    }
}
