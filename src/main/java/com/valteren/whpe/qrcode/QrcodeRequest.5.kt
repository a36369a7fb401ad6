package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter

/*
 * Helpers that wire service calls to reactive emitters, with their success and error callbacks.
 * Success callbacks either forward the Ack itself or its JSON form; errors go to NetExceptionHandle.
 */
class QrcodeRequest {

    /**
     * One Gson instance serves every callback. Gson keeps no per-call state, so callbacks arriving
     * on different threads can share it.
     */
    private val mGson: Gson = Gson()

    /**
     * Every helper below reads request.service. Calling one before this is assigned throws
     * UninitializedPropertyAccessException instead of reaching the error callback.
     */
    private lateinit var service: QrcodeService

    /**
     * Success paths differ in what they emit. Some pass the Ack object and others pass the String
     * from mGson.toJson. The emitter is typed Any so both fit, and a subscriber must know which
     * helper fed it before casting.
     */
    companion object {

        /**
         * This helper, querryCardChargeHistory and queryCardOutlets all call chargeHistory. Only
         * the contents of jsonObject tell the requests apart, and all three hand the raw Ack to
         * the emitter.
         */
        private fun querryCardCarefulHistory_lambda_194(request: QrcodeRequest, jsonObject: JsonObject,
                                                        emitter: ObservableEmitter<Any>) {
            // Each Ack the service emits becomes one onNext. Nothing in these helpers calls
            // onComplete on the emitter.
            request.service.chargeHistory(jsonObject)
                .subscribe({ ack1 -> querryCardCarefulHistory_lambda_194_lambda_192(emitter, ack1) },
                    { e -> querryCardCarefulHistory_lambda_194_lambda_193(emitter, e) })
        }

        /**
         * Forwards the Ack unchanged, unlike the queryBindingCode path, which emits its JSON form.
         */
        private fun querryCardCarefulHistory_lambda_194_lambda_192(emitter: ObservableEmitter<Any>, ack1: Ack) {
            emitter.onNext(ack1)
        }

        /**
         * A fresh NetExceptionHandle is built for each failure, so no handler state carries over
         * from one failed request to the next.
         */
        private fun querryCardCarefulHistory_lambda_194_lambda_193(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun querryCardChargeHistory_lambda_191(request: QrcodeRequest, jsonObject: JsonObject,
                                                       emitter: ObservableEmitter<Any>) {
            request.service.chargeHistory(jsonObject)
                .subscribe({ ack1 -> querryCardChargeHistory_lambda_191_lambda_189(emitter, ack1) },
                    { e -> querryCardChargeHistory_lambda_191_lambda_190(emitter, e) })
        }

        private fun querryCardChargeHistory_lambda_191_lambda_189(emitter: ObservableEmitter<Any>, ack1: Ack) {
            emitter.onNext(ack1)
        }

        private fun querryCardChargeHistory_lambda_191_lambda_190(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryBindingCode_lambda_125(request: QrcodeRequest, jsonObject: JsonObject,
                                                emitter: ObservableEmitter<Any>) {
            request.service.inviteCode(jsonObject)
                .subscribe({ ack1 -> queryBindingCode_lambda_125_lambda_123(emitter, request, ack1) },
                    { e -> queryBindingCode_lambda_125_lambda_124(emitter, e) })
        }

        /**
         * Emits a String, not an Ack. Its field names follow Gson's default naming for the fields
         * of Ack.
         */
        private fun queryBindingCode_lambda_125_lambda_123(emitter: ObservableEmitter<Any>, request: QrcodeRequest,
                                                           ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryBindingCode_lambda_125_lambda_124(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryBusLine_lambda_104(request: QrcodeRequest, jsonObject: JsonObject,
                                            emitter: ObservableEmitter<Any>) {
            request.service.bus(jsonObject)
                .subscribe({ ack1 -> queryBusLine_lambda_104_lambda_102(emitter, request, ack1) },
                    { e -> queryBusLine_lambda_104_lambda_103(emitter, e) })
        }

        private fun queryBusLine_lambda_104_lambda_102(emitter: ObservableEmitter<Any>, request: QrcodeRequest,
                                                       ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryBusLine_lambda_104_lambda_103(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        /**
         * This makes the same cardService call as queryCardNewApply and queryCardTypeList. Yet
         * this path serialises the Ack to JSON, while those two forward it as an object.
         */
        private fun queryCardCareful_lambda_134(request: QrcodeRequest, jsonObject: JsonObject,
                                                emitter: ObservableEmitter<Any>) {
            request.service.cardService(jsonObject)
                .subscribe({ ack1 -> queryCardCareful_lambda_134_lambda_132(emitter, request, ack1) },
                    { e -> queryCardCareful_lambda_134_lambda_133(emitter, e) })
        }

        private fun queryCardCareful_lambda_134_lambda_132(emitter: ObservableEmitter<Any>, request: QrcodeRequest,
                                                           ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryCardCareful_lambda_134_lambda_133(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        /**
         * Emits the JSON of a bare Any instance without calling the service. Gson writes that as
         * an empty object, "{}", so a subscriber parsing the string must accept an object with no
         * fields.
         */
        private fun queryCardInfo_lambda_15(request: QrcodeRequest, emitter: ObservableEmitter<Any>) {
            emitter.onNext(request.mGson.toJson(Any()))
        }

        /**
         * queryCardInfo and queryCardInfoV2 issue the same qrcodeService call and emit identical
         * JSON. Any difference between them lies in the jsonObject they are given.
         */
        private fun queryCardInfo_lambda_18(request: QrcodeRequest, jsonObject: JsonObject,
                                            emitter: ObservableEmitter<Any>) {
            request.service.qrcodeService(jsonObject)
                .subscribe({ ack1 -> queryCardInfo_lambda_18_lambda_16(emitter, request, ack1) },
                    { e -> queryCardInfo_lambda_18_lambda_17(emitter, e) })
        }

        private fun queryCardInfo_lambda_18_lambda_16(emitter: ObservableEmitter<Any>, request: QrcodeRequest,
                                                      ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryCardInfo_lambda_18_lambda_17(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        /**
         * Like queryCardInfo_lambda_15, this emits "{}" without a service call.
         */
        private fun queryCardInfoV2_lambda_19(request: QrcodeRequest, emitter: ObservableEmitter<Any>) {
            emitter.onNext(request.mGson.toJson(Any()))
        }

        private fun queryCardInfoV2_lambda_22(request: QrcodeRequest, jsonObject: JsonObject,
                                              emitter: ObservableEmitter<Any>) {
            request.service.qrcodeService(jsonObject)
                .subscribe({ ack1 -> queryCardInfoV2_lambda_22_lambda_20(emitter, request, ack1) },
                    { e -> queryCardInfoV2_lambda_22_lambda_21(emitter, e) })
        }

        private fun queryCardInfoV2_lambda_22_lambda_20(emitter: ObservableEmitter<Any>, request: QrcodeRequest,
                                                        ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryCardInfoV2_lambda_22_lambda_21(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        /**
         * The cardService Ack passes through as an object, so subscribers cast rather than parse.
         */
        private fun queryCardNewApply_lambda_236(request: QrcodeRequest, jsonObject: JsonObject,
                                                 emitter: ObservableEmitter<Any>) {
            request.service.cardService(jsonObject)
                .subscribe({ ack1 -> queryCardNewApply_lambda_236_lambda_234(emitter, ack1) },
                    { e -> queryCardNewApply_lambda_236_lambda_235(emitter, e) })
        }

        private fun queryCardNewApply_lambda_236_lambda_234(emitter: ObservableEmitter<Any>, ack1: Ack) {
            emitter.onNext(ack1)
        }

        private fun queryCardNewApply_lambda_236_lambda_235(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        /**
         * The cpuCard result reaches the emitter as the Ack object itself.
         */
        private fun queryCardOrder_lambda_77(request: QrcodeRequest, jsonObject: JsonObject,
                                             emitter: ObservableEmitter<Any>) {
            request.service.cpuCard(jsonObject)
                .subscribe({ ack1 -> queryCardOrder_lambda_77_lambda_75(emitter, ack1) },
                    { e -> queryCardOrder_lambda_77_lambda_76(emitter, e) })
        }

        private fun queryCardOrder_lambda_77_lambda_75(emitter: ObservableEmitter<Any>, ack1: Ack) {
            emitter.onNext(ack1)
        }

        private fun queryCardOrder_lambda_77_lambda_76(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryCardOutlets_lambda_179(request: QrcodeRequest, jsonObject: JsonObject,
                                                emitter: ObservableEmitter<Any>) {
            request.service.chargeHistory(jsonObject)
                .subscribe({ ack1 -> queryCardOutlets_lambda_179_lambda_177(emitter, ack1) },
                    { e -> queryCardOutlets_lambda_179_lambda_178(emitter, e) })
        }

        private fun queryCardOutlets_lambda_179_lambda_177(emitter: ObservableEmitter<Any>, ack1: Ack) {
            emitter.onNext(ack1)
        }

        private fun queryCardOutlets_lambda_179_lambda_178(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryCardTypeList_lambda_281(request: QrcodeRequest, jsonObject: JsonObject,
                                                 emitter: ObservableEmitter<Any>) {
            request.service.cardService(jsonObject)
                .subscribe({ ack1 -> queryCardTypeList_lambda_281_lambda_279(emitter, ack1) },
                    { e -> queryCardTypeList_lambda_281_lambda_280(emitter, e) })
        }

        private fun queryCardTypeList_lambda_281_lambda_279(emitter: ObservableEmitter<Any>, ack1: Ack) {
            emitter.onNext(ack1)
        }

        private fun queryCardTypeList_lambda_281_lambda_280(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        /**
         * qrcodeService also backs queryCardInfo; here too the Ack goes out as a JSON string.
         */
        private fun queryConsumeRecord_lambda_398(request: QrcodeRequest, jsonObject: JsonObject,
                                                  emitter: ObservableEmitter<Any>) {
            request.service.qrcodeService(jsonObject)
                .subscribe({ ack1 -> queryConsumeRecord_lambda_398_lambda_396(emitter, request, ack1) },
                    { e -> queryConsumeRecord_lambda_398_lambda_397(emitter, e) })
        }

        private fun queryConsumeRecord_lambda_398_lambda_396(emitter: ObservableEmitter<Any>, request: QrcodeRequest,
                                                             ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryConsumeRecord_lambda_398_lambda_397(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        /**
         * The pay response is emitted as JSON, matching the string-emitting helpers rather than
         * the Ack-forwarding ones.
         */
        private fun queryFaceArrearage_lambda_392(request: QrcodeRequest, jsonObject: JsonObject,
                                                  emitter: ObservableEmitter<Any>) {
            request.service.pay(jsonObject)
                .subscribe({ ack1 -> queryFaceArrearage_lambda_392_lambda_390(emitter, request, ack1) },
                    { e -> queryFaceArrearage_lambda_392_lambda_391(emitter, e) })
        }

        private fun queryFaceArrearage_lambda_392_lambda_390(emitter: ObservableEmitter<Any>, request: QrcodeRequest,
                                                             ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryFaceArrearage_lambda_392_lambda_391(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        /**
         * queryFaceInfoV2 has its own service method, and its Ack is emitted as JSON.
         */
        private fun queryFaceInfoV2_lambda_359(request: QrcodeRequest, jsonObject: JsonObject,
                                               emitter: ObservableEmitter<Any>) {
            request.service.queryFaceInfoV2(jsonObject)
                .subscribe({ ack1 -> queryFaceInfoV2_lambda_359_lambda_357(emitter, request, ack1) },
                    { e -> queryFaceInfoV2_lambda_359_lambda_358(emitter, e) })
        }

        private fun queryFaceInfoV2_lambda_359_lambda_357(emitter: ObservableEmitter<Any>, request: QrcodeRequest,
                                                          ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryFaceInfoV2_lambda_359_lambda_358(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        /**
         * queryFoodMealList serves this helper, the station-list helper and
         * queryFoodMealList_lambda_308. The request body alone selects what comes back, and these
         * helpers emit the JSON string rather than the Ack.
         */
        private fun queryFoodMealCompanyList_lambda_311(request: QrcodeRequest, jsonObject: JsonObject,
                                                        emitter: ObservableEmitter<Any>) {
            request.service.queryFoodMealList(jsonObject)
                .subscribe({ ack1 -> queryFoodMealCompanyList_lambda_311_lambda_309(emitter, request, ack1) },
                    { e -> queryFoodMealCompanyList_lambda_311_lambda_310(emitter, e) })
        }

        private fun queryFoodMealCompanyList_lambda_311_lambda_309(emitter: ObservableEmitter<Any>,
                                                                   request: QrcodeRequest, ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryFoodMealCompanyList_lambda_311_lambda_310(emitter: ObservableEmitter<Any>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryFoodMealCompanyStationList_lambda_314(request: QrcodeRequest, jsonObject: JsonObject,
                                                               emitter: ObservableEmitter<Any>) {
            request.service.queryFoodMealList(jsonObject)
                .subscribe({ ack1 -> queryFoodMealCompanyStationList_lambda_314_lambda_312(emitter, request, ack1) },
                    { e -> queryFoodMealCompanyStationList_lambda_314_lambda_313(emitter, e) })
        }

        private fun queryFoodMealCompanyStationList_lambda_314_lambda_312(emitter: ObservableEmitter<Any>,
                                                                          request: QrcodeRequest, ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryFoodMealCompanyStationList_lambda_314_lambda_313(emitter: ObservableEmitter<Any>,
                                                                          e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryFoodMealList_lambda_308(request: QrcodeRequest, jsonObject: JsonObject,
                                                 emitter: ObservableEmitter<Any>) {
            request.service.queryFoodMealList(jsonObject)
                .subscribe({ ack1 -> queryFoodMealList_lambda_308_lambda_306(emitter, request, ack1) },
                    { e -> queryFoodMealList_lambda_308_lambda_307(emitter, e) })
        }
    }
}
