package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter

/*
 * Private helpers that subscribe to the service calls and pass each response
 * or error on to the request's emitter, either as the Ack itself or as its
 * Gson JSON string.
 */
class QrcodeRequest {

    /**
     * Shared serializer for every String-typed success path, so all JSON replies follow one Gson
     * configuration.
     */
    private val mGson: Gson
    /**
     * Single service instance behind every call in this class.
     */
    private var service: QrcodeService

    /**
     * 短信请求失败时交给异常处理
     */
    private fun <T> querySmsError(emitter: ObservableEmitter<T>, e: Throwable) {
        // A new handler is built for each failure and typed to the emitter's T, so it can report
        // the error through that same emitter whatever its element type.
        NetExceptionHandle<T>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 查询补充列表
     */
    private fun querySupplementList(
            emitter: ObservableEmitter<String>, jsonObject: JsonObject) {
        // Every Ack emitted by the call is forwarded to the emitter, and an error from the call
        // goes to the error handler instead. The two callbacks are the only link between the
        // service stream and the caller's emitter.
        service.cardService(jsonObject)
                .subscribe({
                    querySupplementListSuccess(emitter, it)
                }, {
                    querySupplementListError(emitter, it)
                })
    }

    private fun querySupplementListSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        // Each Ack the call emits is turned into one JSON string with the shared mGson. Only
        // onNext is called here, so no completion is signalled from this method.
        emitter.onNext(mGson.toJson(ack))
    }

    private fun querySupplementListError(emitter: ObservableEmitter<String>, e: Throwable) {
        // The handler is typed to String to match the emitter, so errors reach the same stream the
        // JSON replies use.
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 根据线路id查询票
     */
    private fun queryTicketByLineId(
            emitter: ObservableEmitter<String>, jsonObject: JsonObject) {
        // Several queries share the bus call; only the contents of jsonObject tell which request
        // the server handles.
        service.bus(jsonObject)
                .subscribe({
                    queryTicketByLineIdSuccess(emitter, it)
                }, {
                    queryTicketByLineIdError(emitter, it)
                })
    }

    private fun queryTicketByLineIdSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        emitter.onNext(mGson.toJson(ack))
    }

    private fun queryTicketByLineIdError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 根据票id查询票
     */
    private fun queryTicketByTicketId(
            emitter: ObservableEmitter<String>, jsonObject: JsonObject) {
        // Uses the same bus call as the line-id query, so the ticket-id lookup depends entirely on
        // what jsonObject carries.
        service.bus(jsonObject)
                .subscribe({
                    queryTicketByTicketIdSuccess(emitter, it)
                }, {
                    queryTicketByTicketIdError(emitter, it)
                })
    }

    private fun queryTicketByTicketIdSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        emitter.onNext(mGson.toJson(ack))
    }

    private fun queryTicketByTicketIdError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 查询用户票信息
     */
    private fun queryUserTicketInfo(
            emitter: ObservableEmitter<String>, jsonObject: JsonObject) {
        service.bus(jsonObject)
                .subscribe({
                    queryUserTicketInfoSuccess(emitter, it)
                }, {
                    queryUserTicketInfoError(emitter, it)
                })
    }

    private fun queryUserTicketInfoSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        emitter.onNext(mGson.toJson(ack))
    }

    private fun queryUserTicketInfoError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 查询用户票列表
     */
    private fun queryUserTicketList(
            emitter: ObservableEmitter<Ack>, jsonObject: JsonObject) {
        // Several list, route, station and refund queries share customBus; the payload decides
        // which one the server runs.
        service.customBus(jsonObject)
                .subscribe({
                    queryUserTicketListSuccess(emitter, it)
                }, {
                    queryUserTicketListError(emitter, it)
                })
    }

    private fun queryUserTicketListSuccess(emitter: ObservableEmitter<Ack>, ack: Ack) {
        // Ack-typed emitters receive the response object itself, with no JSON step. As with the
        // String variants, onComplete is not called here.
        emitter.onNext(ack)
    }

    private fun queryUserTicketListError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        // The handler is typed to Ack to match the emitter that receives raw responses.
        NetExceptionHandle<Ack>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 查询路线信息
     */
    private fun queryVoteRoute(
            emitter: ObservableEmitter<Ack>, jsonObject: JsonObject) {
        service.customBus(jsonObject)
                .subscribe({
                    queryVoteRouteSuccess(emitter, it)
                }, {
                    queryVoteRouteError(emitter, it)
                })
    }

    private fun queryVoteRouteSuccess(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun queryVoteRouteError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Ack>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 实名制
     */
    private fun realName(emitter: ObservableEmitter<Ack>, jsonObject: JsonObject) {
        // Uses the same cardService call as the supplement-list query, but emits the Ack object
        // rather than its JSON.
        service.cardService(jsonObject)
                .subscribe({
                    realNameSuccess(emitter, it)
                }, {
                    realNameError(emitter, it)
                })
    }

    private fun realNameSuccess(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun realNameError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Ack>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 实名申请信息
     */
    private fun realNameApplyInfo(
            emitter: ObservableEmitter<String>, jsonObject: JsonObject) {
        service.realNamecheckStatus(jsonObject)
                .subscribe({
                    realNameApplyInfoSuccess(emitter, it)
                }, {
                    realNameApplyInfoError(emitter, it)
                })
    }

    private fun realNameApplyInfoSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        emitter.onNext(mGson.toJson(ack))
    }

    private fun realNameApplyInfoError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }
    /**
     * 实名审核状态查询
     */
    private fun realNamecheckStatus(
            emitter: ObservableEmitter<String>, jsonObject: JsonObject) {
        // Audit-status replies are passed on as JSON strings.
        service.realNamecheckStatus(jsonObject)
                .subscribe({
                    realNamecheckStatusSuccess(emitter, it)
                }, {
                    realNamecheckStatusError(emitter, it)
                })
    }

    private fun realNamecheckStatusSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        emitter.onNext(mGson.toJson(ack))
    }

    private fun realNamecheckStatusError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 退款
     */
    private fun refund(emitter: ObservableEmitter<String>, jsonObject: JsonObject) {
        // The refund goes through the pay call; its reply is passed on as JSON.
        service.pay(jsonObject)
                .subscribe({
                    refundSuccess(emitter, it)
                }, {
                    refundError(emitter, it)
                })
    }

    private fun refundSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        emitter.onNext(mGson.toJson(ack))
    }

    private fun refundError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 退票申请
     */
    private fun refundTicket(
            emitter: ObservableEmitter<Ack>, jsonObject: JsonObject) {
        // The refund-ticket request uses customBus and emits the Ack object, unlike refund, which
        // emits JSON from the pay call.
        service.customBus(jsonObject)
                .subscribe({
                    refundTicketSuccess(emitter, it)
                }, {
                    refundTicketError(emitter, it)
                })
    }

    private fun refundTicketSuccess(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun refundTicketError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Ack>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 移除售票订单信息
     */
    private fun removeTicketOrderInfo(
            emitter: ObservableEmitter<String>, jsonObject: JsonObject) {
        // Removing an order also uses the bus call; its reply is passed on as JSON.
        service.bus(jsonObject)
                .subscribe({
                    removeTicketOrderInfoSuccess(emitter, it)
                }, {
                    removeTicketOrderInfoError(emitter, it)
                })
    }

    private fun removeTicketOrderInfoSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        emitter.onNext(mGson.toJson(ack))
    }

    private fun removeTicketOrderInfoError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 站点查询
     */
    private fun searchStation(
            emitter: ObservableEmitter<Ack>, jsonObject: JsonObject) {
        service.customBus(jsonObject)
                .subscribe({
                    searchStationSuccess(emitter, it)
                }, {
                    searchStationError(emitter, it)
                })
    }

    private fun searchStationSuccess(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun searchStationError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Ack>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 票信息查询
     */
    private fun showTicket(emitter: ObservableEmitter<Ack>, jsonObject: JsonObject) {
        service.customBus(jsonObject)
                .subscribe({
                    showTicketSuccess(emitter, it)
                }, {
                    showTicketError(emitter, it)
                })
    }

    private fun showTicketSuccess(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun showTicketError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Ack>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 站点详情
     */
    private fun stationDetail(
            emitter: ObservableEmitter<String>, jsonObject: JsonObject) {
        // Station detail and station-or-line search both use timeBusService and differ only in
        // jsonObject.
        service.timeBusService(jsonObject)
                .subscribe({
                    stationDetailSuccess(emitter, it)
                }, {
                    stationDetailError(emitter, it)
                })
    }

    private fun stationDetailSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        emitter.onNext(mGson.toJson(ack))
    }

    private fun stationDetailError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 站点或线路搜索
     */
    private fun stationOrLineSearch(
            emitter: ObservableEmitter<String>, jsonObject: JsonObject) {
        service.timeBusService(jsonObject)
                .subscribe({
                    stationOrLineSearchSuccess(emitter, it)
                }, {
                    stationOrLineSearchError(emitter, it)
                })
    }

    private fun stationOrLineSearchSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        emitter.onNext(mGson.toJson(ack))
    }

    private fun stationOrLineSearchError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 学生卡充值记录
     */
    private fun studentChargeRecord(
            emitter: ObservableEmitter<Ack>, jsonObject: JsonObject) {
        // Student charge records use their own service call and emit the Ack object unchanged.
        service.studentChargeRecord(jsonObject)
                .subscribe({
                    studentChargeRecordSuccess(emitter, it)
                }, {
                    studentChargeRecordError(emitter, it)
                })
    }

    private fun studentChargeRecordSuccess(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun studentChargeRecordError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Ack>().let {
            it.handle(emitter, e)
        }
    }
}
