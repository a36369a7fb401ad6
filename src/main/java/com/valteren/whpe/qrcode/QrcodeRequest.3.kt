package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter

// Private helpers that forward service call results into an emitter as JSON or as
// acknowledgements, and that route network errors to a shared exception handler.
class QrcodeRequest {
    /**
     * Every request in this class goes to one of this service's endpoints, always reached through
     * a QrcodeRequest passed into the helpers.
     */
    private var service: QrcodeService
    /**
     * Used only by the helpers that emit JSON strings. The Ack-forwarding helpers never touch it.
     */
    private val mGson: Gson

    /**
     * Service and Gson are read from the QrcodeRequest argument, not from this instance. The call
     * therefore runs against whatever service that argument holds.
     */
    private fun facetotalSubscribe(QrcodeRequest: QrcodeRequest,
                                   act: JsonObject, emitter: ObservableEmitter<Any>) {
        // Each reply becomes exactly one onNext. Nothing here calls onComplete, so the emitter
        // stays open after the reply.
        QrcodeRequest.service.faceService(act)
            .subscribe({ ack -> facetotalNext(emitter, QrcodeRequest, ack) },
                { e -> facetotalError(emitter, e) })
    }

    private fun facetotalNext(emitter: ObservableEmitter<Any>,
                              QrcodeRequest: QrcodeRequest, ack: Ack) {
        // Emits the Ack serialized as a JSON string, not the Ack itself. Subscribers to this
        // emitter must parse text, unlike those fed by the Ack-forwarding helpers such as
        // getCardAmountSettingNext.
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun facetotalError(emitter: ObservableEmitter<Any>, e: Throwable) {
        // A fresh handler is built for every failure. All error paths in this class route through
        // the same handling, so failures reach the emitter the same way whichever request failed.
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun generateTicketOrderInfoSubscribe(QrcodeRequest: QrcodeRequest,
                                                 act: JsonObject, emitter: ObservableEmitter<Any>) {
        // The reply from bus is forwarded as JSON text, like the face, QR card type, line detail
        // and QR parameter calls.
        QrcodeRequest.service.bus(act)
            .subscribe({ ack -> generateTicketOrderInfoNext(emitter, QrcodeRequest, ack) },
                { e -> generateTicketOrderInfoError(emitter, e) })
    }

    private fun generateTicketOrderInfoNext(emitter: ObservableEmitter<Any>,
                                            QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun generateTicketOrderInfoError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getCardAmountSettingSubscribe(QrcodeRequest: QrcodeRequest,
                                              act: JsonObject, emitter: ObservableEmitter<Any>) {
        // cardService also serves the mail address and real-name record lookups. Which operation
        // runs depends only on the contents of act.
        QrcodeRequest.service.cardService(act)
            .subscribe({ ack -> getCardAmountSettingNext(emitter, ack) },
                { e -> getCardAmountSettingError(emitter, e) })
    }

    private fun getCardAmountSettingNext(emitter: ObservableEmitter<Any>, ack: Ack) {
        // Emits the Ack object itself rather than its JSON. A subscriber that expects a String
        // here would fail on the cast, so each helper's output type must stay matched to its
        // consumer.
        emitter.onNext(ack)
    }

    private fun getCardAmountSettingError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getMailAddressSubscribe(QrcodeRequest: QrcodeRequest,
                                        act: JsonObject, emitter: ObservableEmitter<Any>) {
        // This is the same endpoint as getCardAmountSetting and getRealNameRecord. Only act tells
        // the operations apart.
        QrcodeRequest.service.cardService(act)
            .subscribe({ ack -> getMailAddressNext(emitter, ack) },
                { e -> getMailAddressError(emitter, e) })
    }

    private fun getMailAddressNext(emitter: ObservableEmitter<Any>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getMailAddressError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getMonthCardParamSubscribe(QrcodeRequest: QrcodeRequest,
                                           act: JsonObject, emitter: ObservableEmitter<Any>) {
        QrcodeRequest.service.getMonthCardParam(act)
            .subscribe({ ack -> getMonthCardParamNext(emitter, ack) },
                { e -> getMonthCardParamError(emitter, e) })
    }

    private fun getMonthCardParamNext(emitter: ObservableEmitter<Any>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getMonthCardParamError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getMonthCardRechargeRecordSubscribe(QrcodeRequest: QrcodeRequest,
                                                    act: JsonObject, emitter: ObservableEmitter<Any>) {
        QrcodeRequest.service.getMonthCardRechargeRecord(act)
            .subscribe({ ack -> getMonthCardRechargeRecordNext(emitter, ack) },
                { e -> getMonthCardRechargeRecordError(emitter, e) })
    }

    private fun getMonthCardRechargeRecordNext(emitter: ObservableEmitter<Any>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getMonthCardRechargeRecordError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getMonthCardUsageInfoSubscribe(QrcodeRequest: QrcodeRequest,
                                               act: JsonObject, emitter: ObservableEmitter<Any>) {
        QrcodeRequest.service.getMonthCardUsageInfo(act)
            .subscribe({ ack -> getMonthCardUsageInfoNext(emitter, ack) },
                { e -> getMonthCardUsageInfoError(emitter, e) })
    }

    private fun getMonthCardUsageInfoNext(emitter: ObservableEmitter<Any>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getMonthCardUsageInfoError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getNewsTitleSubscribe(QrcodeRequest: QrcodeRequest,
                                      act: JsonObject, emitter: ObservableEmitter<Any>) {
        QrcodeRequest.service.getNewsTitle(act)
            .subscribe({ ack -> getNewsTitleNext(emitter, ack) },
                { e -> getNewsTitleError(emitter, e) })
    }

    private fun getNewsTitleNext(emitter: ObservableEmitter<Any>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getNewsTitleError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getQrCardTypeListSubscribe(QrcodeRequest: QrcodeRequest,
                                           act: JsonObject, emitter: ObservableEmitter<Any>) {
        // The reply is forwarded as JSON text, so this result cannot be consumed the way the
        // month-card or refund Acks are.
        QrcodeRequest.service.qrcodeService(act)
            .subscribe({ ack -> getQrCardTypeListNext(emitter, QrcodeRequest, ack) },
                { e -> getQrCardTypeListError(emitter, e) })
    }

    private fun getQrCardTypeListNext(emitter: ObservableEmitter<Any>,
                                      QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun getQrCardTypeListError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getRealNameRecordSubscribe(QrcodeRequest: QrcodeRequest,
                                           act: JsonObject, emitter: ObservableEmitter<Any>) {
        // The shared cardService endpoint is used here too. The caller's act decides that this is
        // a real-name record query.
        QrcodeRequest.service.cardService(act)
            .subscribe({ ack -> getRealNameRecordNext(emitter, ack) },
                { e -> getRealNameRecordError(emitter, e) })
    }

    private fun getRealNameRecordNext(emitter: ObservableEmitter<Any>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getRealNameRecordError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getRefundRecordSubscribe(QrcodeRequest: QrcodeRequest,
                                         act: JsonObject, emitter: ObservableEmitter<Any>) {
        QrcodeRequest.service.getRefundRecord(act)
            .subscribe({ ack -> getRefundRecordNext(emitter, ack) },
                { e -> getRefundRecordError(emitter, e) })
    }

    private fun getRefundRecordNext(emitter: ObservableEmitter<Any>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getRefundRecordError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getStudentCardsInfoSubscribe(QrcodeRequest: QrcodeRequest,
                                             act: JsonObject, emitter: ObservableEmitter<Any>) {
        QrcodeRequest.service.getStudentCardsInfo(act)
            .subscribe({ ack -> getStudentCardsInfoNext(emitter, ack) },
                { e -> getStudentCardsInfoError(emitter, e) })
    }

    private fun getStudentCardsInfoNext(emitter: ObservableEmitter<Any>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getStudentCardsInfoError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getStudentChargeMoneySubscribe(QrcodeRequest: QrcodeRequest,
                                               act: JsonObject, emitter: ObservableEmitter<Any>) {
        QrcodeRequest.service.studentChargeMoneyList(act)
            .subscribe({ ack -> getStudentChargeMoneyNext(emitter, ack) },
                { e -> getStudentChargeMoneyError(emitter, e) })
    }

    private fun getStudentChargeMoneyNext(emitter: ObservableEmitter<Any>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getStudentChargeMoneyError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getinitAliParamSubscribe(QrcodeRequest: QrcodeRequest,
                                         act: JsonObject, emitter: ObservableEmitter<Any>) {
        // faceCardInfo backs this call, and its reply goes out as JSON text.
        QrcodeRequest.service.faceCardInfo(act)
            .subscribe({ ack -> getinitAliParamNext(emitter, QrcodeRequest, ack) },
                { e -> getinitAliParamError(emitter, e) })
    }

    private fun getinitAliParamNext(emitter: ObservableEmitter<Any>,
                                    QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun getinitAliParamError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun infoRegisterFaceSubscribe(QrcodeRequest: QrcodeRequest,
                                          act: JsonObject, emitter: ObservableEmitter<Any>) {
        QrcodeRequest.service.infoRegisterFace(act)
            .subscribe({ ack -> infoRegisterFaceNext(emitter, QrcodeRequest, ack) },
                { e -> infoRegisterFaceError(emitter, e) })
    }

    private fun infoRegisterFaceNext(emitter: ObservableEmitter<Any>,
                                     QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun infoRegisterFaceError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun lineDetailSubscribe(QrcodeRequest: QrcodeRequest,
                                    act: JsonObject, emitter: ObservableEmitter<Any>) {
        // timeBusService backs the line detail request, and its reply is emitted as JSON text.
        QrcodeRequest.service.timeBusService(act)
            .subscribe({ ack -> lineDetailNext(emitter, QrcodeRequest, ack) },
                { e -> lineDetailError(emitter, e) })
    }

    private fun lineDetailNext(emitter: ObservableEmitter<Any>, QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun lineDetailError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun loadQrParamSubscribe(QrcodeRequest: QrcodeRequest,
                                     act: JsonObject, emitter: ObservableEmitter<Any>) {
        // baseService backs the QR parameter load, and its reply is emitted as JSON text like the
        // other Gson-serializing helpers.
        QrcodeRequest.service.baseService(act)
            .subscribe({ ack -> loadQrParamNext(emitter, QrcodeRequest, ack) },
                { e -> loadQrParamError(emitter, e) })
    }

    private fun loadQrParamError(emitter: ObservableEmitter<Any>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun loadQrParamNext(emitter: ObservableEmitter<Any>, QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

}
