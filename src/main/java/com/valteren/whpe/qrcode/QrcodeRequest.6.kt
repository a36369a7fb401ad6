package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody2
import io.reactivex.ObservableEmitter

/**
 * Subscription helpers that forward service responses to an emitter, converting them
 * to JSON or typed bodies and routing errors through NetExceptionHandle.
 */
class QrcodeRequest {


    /**
     * A single Gson instance serves every method below; each method reaches it through the passed
     * request rather than through this.
     */
    private val mGson = Gson()
    /**
     * This must be assigned before any subscribe method runs; reading a lateinit property that was
     * never set throws UninitializedPropertyAccessException.
     */
    private lateinit var service: QrcodeService


    /**
     * 简餐列表结果
     */
    private fun queryFoodMealListNext(emitter: ObservableEmitter<Any>, request: QrcodeRequest, ack: Ack?) {
        // Gson writes a null ack as the four-character string "null", so onNext still fires and
        // gets a string rather than a null.
        emitter.onNext(request.mGson.toJson(ack))
    }

    private fun queryFoodMealListError(emitter: ObservableEmitter<Any>, e: Throwable) {
        // Each failure gets a new handler, which passes the throwable to the same emitter, so
        // errors reach subscribers through it.
        val nexh = NetExceptionHandle<Any>()
        nexh.handle(emitter, e)
    }

    /**
     * 发送短信
     */
    private fun subscribeSms(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        // Success is sent as JSON text, while failures go to querySmsError instead of the inline
        // handler used by the other methods.
        request.service.baseService(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(request.mGson.toJson(it)) },
                        { e -> querySmsError(emitter, e) }
                )
    }

    private fun subscribeQrcodeNewsList(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        // The news list and the card type list both call qrcodeService, so the contents of
        // jsonObject alone pick which result comes back.
        request.service.qrcodeService(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(request.mGson.toJson(it)) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /**
     * 二维码类别列表
     */
    private fun subscribeQrcardTypeList(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.qrcodeService(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(request.mGson.toJson(it)) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /**
     * 新卡办理进度查询
     */
    private fun subscribeNewCardProgress(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        // Card progress, payment, invite code and meal calls all emit the response serialized to a
        // JSON string, not the response object.
        request.service.cardService(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(request.mGson.toJson(it)) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /**
     * 支付
     */
    private fun subscribeOder(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.pay(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(request.mGson.toJson(it)) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /**
     * 发布区域列表
     */
    private fun subscribeNewSpace(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        // This forwards the news response object as it is, with no JSON step, so this subscriber
        // gets a different type than the subscribers that receive strings.
        request.service.news(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(it) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /**
     * 资讯列表
     */
    private fun subscribeNewsList(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.news(jsonObject)
                .subscribe(
                        { it ->

                            val json = it?.getData() ?: ""
                            // The data payload is written back to JSON and read again, so its
                            // loose form becomes a QueryNewsListAckBody; the anonymous TypeToken
                            // subclass carries that target type into Gson.
                            emitter.onNext(request.mGson.fromJson(request.mGson.toJson(json), object : TypeToken<QueryNewsListAckBody>() {

                            }.type))
                        },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /**
     * 资讯分页列表
     */
    private fun subscribeNewsListByPage(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.news(jsonObject)
                .subscribe(
                        { it ->

                            val json = it?.getData() ?: ""
                            // The same round trip as the news list, but the target is
                            // QueryNewsListAckBody2, so paged and unpaged lists reach the emitter
                            // as different body types.
                            emitter.onNext(request.mGson.fromJson(request.mGson.toJson(json), object : TypeToken<QueryNewsListAckBody2>() {

                            }.type))
                        },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /**
     * 资讯详情
     */
    private fun subscribeNewsDetail(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.news(jsonObject)
                .subscribe(
                        { ack ->
                            val json = ack?.getData() ?: ""
                            // The detail payload is rebuilt as a QueryNewsContentAckBody, so a
                            // subscriber here gets a typed object rather than a JSON string.
                            emitter.onNext(request.mGson.fromJson(request.mGson.toJson(json), object : TypeToken<QueryNewsContentAckBody>() {

                            }.type))
                        },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }


    /**
     * 路线列表
     */
    private fun subscribeRouteList(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        // Route responses are also emitted unconverted; the emitter is typed as Any, so each
        // subscriber must expect the type its method produces.
        request.service.customBus(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(it) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /**
     * 路线详情
     */
    private fun subscribeRouteDetail(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.customBus(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(it) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /**
     * 路线运行日期
     */
    private fun subscribeRunDateList(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.customBus(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(it) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }


    /**
     * 路线运行信息
     */
    private fun subscribeRouteRunList(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.customBus(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(it) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }


    /**
     * 邀请码查询
     */
    private fun subscribeInvitCode(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.inviteCode(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(request.mGson.toJson(it)) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }


    /**
     * 简餐列表
     */
    private fun subscribeFoodOrderList(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.queryFoodMealList(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(request.mGson.toJson(it)) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /**
     * 简餐详情
     */
    private fun subscribeFoodOrderDetail(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
        request.service.queryFoodMealDetail(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(request.mGson.toJson(it)) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }


}
