/*
 * Wraps a Retrofit QrcodeService so app code can send signed card, QR, payment, face, news, bus,
 * ticket and meal requests and get each reply through an RxJava Observable. The companion's
 * getInstance keeps one shared instance for a url and key, and init builds the service once. Most
 * public methods write a cmdType into the caller's Head, serialize the body with mGson, sign with
 * priKey through DOSACheck or Request.generateSign, and return Observable.create around a helper
 * that posts to one endpoint. Nothing is sent before subscription, each subscription sends again
 * on the subscribing thread, and transport failures go to NetExceptionHandle.
 */
package com.valteren.whpe.qrcode

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.AckWithoutData
import com.valteren.whpe.qrcode.bean.ack.CardAmountCircleExceptionRotationAckBody
import com.valteren.whpe.qrcode.bean.ack.CheckFaceWithPicBody
import com.valteren.whpe.qrcode.bean.ack.ConsumeDetailAckBody
import com.valteren.whpe.qrcode.bean.ack.ConsumeItem
import com.valteren.whpe.qrcode.bean.ack.LoadQrParamConfigAckBody
import com.valteren.whpe.qrcode.bean.ack.LoginAckBody
import com.valteren.whpe.qrcode.bean.ack.MonthCardApplyRefundAckBody
import com.valteren.whpe.qrcode.bean.ack.MonthCardPayAckBody
import com.valteren.whpe.qrcode.bean.ack.MonthCardPullQrCodeAckBody
import com.valteren.whpe.qrcode.bean.ack.PlatfromUserSyncAckBody
import com.valteren.whpe.qrcode.bean.ack.PullQrcodeAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody2
import com.valteren.whpe.qrcode.bean.ack.TradeItem
import com.valteren.whpe.qrcode.bean.ack.UnifiedOrderAckBody
import com.valteren.whpe.qrcode.bean.request.AgreeVoteRouteBody
import com.valteren.whpe.qrcode.bean.request.ApplyQrcodeRequestBody
import com.valteren.whpe.qrcode.bean.request.ApplyQrcodeV2RequestBody
import com.valteren.whpe.qrcode.bean.request.ApplyRefundBody
import com.valteren.whpe.qrcode.bean.request.ApplySupplementRequestBody
import com.valteren.whpe.qrcode.bean.request.BindCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.BindLaterPaytypeBody
import com.valteren.whpe.qrcode.bean.request.BindUnBindPayWayRequestBody
import com.valteren.whpe.qrcode.bean.request.BleChargeAckCallbackRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleConfirmRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleExceptionRotationRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleRequestBody
import com.valteren.whpe.qrcode.bean.request.CardCarefulRequestBody
import com.valteren.whpe.qrcode.bean.request.CardNewApplyRequstBody
import com.valteren.whpe.qrcode.bean.request.CarefulRecordPostBody
import com.valteren.whpe.qrcode.bean.request.ChangeFaceInfoBody
import com.valteren.whpe.qrcode.bean.request.ChangePaytypeOrderBody
import com.valteren.whpe.qrcode.bean.request.CheckRealNameReqBody
import com.valteren.whpe.qrcode.bean.request.ConsumeDetailRequestBody
import com.valteren.whpe.qrcode.bean.request.ConsumeRecordRequestBody
import com.valteren.whpe.qrcode.bean.request.CustomQueryRouteBody
import com.valteren.whpe.qrcode.bean.request.FoodMealCompanyBody
import com.valteren.whpe.qrcode.bean.request.FoodMealCompanyStationBody
import com.valteren.whpe.qrcode.bean.request.FoodMealDetailBody
import com.valteren.whpe.qrcode.bean.request.FoodMealListBody
import com.valteren.whpe.qrcode.bean.request.FoodOrderListBody
import com.valteren.whpe.qrcode.bean.request.FoodOrderSubmitOrderBody
import com.valteren.whpe.qrcode.bean.request.GenerateTicketOrderInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.GetQrcardListBody
import com.valteren.whpe.qrcode.bean.request.GetRefundRecordBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.HeadWithoutEmptyStringTypeAdapter
import com.valteren.whpe.qrcode.bean.request.InfoRegisterFaceBody
import com.valteren.whpe.qrcode.bean.request.InitAmountBody
import com.valteren.whpe.qrcode.bean.request.LoadQrParamConfigRequestBody
import com.valteren.whpe.qrcode.bean.request.LockTicketBody
import com.valteren.whpe.qrcode.bean.request.LoginRequestBody
import com.valteren.whpe.qrcode.bean.request.LoginTokenBody
import com.valteren.whpe.qrcode.bean.request.MTHtmlRequestBody
import com.valteren.whpe.qrcode.bean.request.NewCardRefundBody
import com.valteren.whpe.qrcode.bean.request.NewCardRequestBody
import com.valteren.whpe.qrcode.bean.request.NewsTitleRequstBody
import com.valteren.whpe.qrcode.bean.request.OrderQueryRequestBody
import com.valteren.whpe.qrcode.bean.request.PayforFaceArrearageBody
import com.valteren.whpe.qrcode.bean.request.PlatfromUserSyncRequestBody
import com.valteren.whpe.qrcode.bean.request.PretreatmentBody
import com.valteren.whpe.qrcode.bean.request.PullQrcodeRequestBody
import com.valteren.whpe.qrcode.bean.request.PullQrcodeV2RequestBody
import com.valteren.whpe.qrcode.bean.request.QrApplyReqBody
import com.valteren.whpe.qrcode.bean.request.QrcodeStatusQueryRequestBody
import com.valteren.whpe.qrcode.bean.request.QrcodeStatusQueryV2RequestBody
import com.valteren.whpe.qrcode.bean.request.QueryBindingCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryBusLinePageRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryCardCarefulRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryCardOrderRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryCardOutletsBody
import com.valteren.whpe.qrcode.bean.request.QueryChargeRecordBody
import com.valteren.whpe.qrcode.bean.request.QueryConsumeRecordRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceArrearageBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceBindRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceCardInfoVTwoBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceIdCardRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFacePhotoRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceRegisterRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryInitAliparamBody
import com.valteren.whpe.qrcode.bean.request.QueryInviteCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryLineDetailRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNearStationRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewCardRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewsContentRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewsListRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryQrcardTypeListBody
import com.valteren.whpe.qrcode.bean.request.QueryRouteDetailBody
import com.valteren.whpe.qrcode.bean.request.QueryRouteRunListBody
import com.valteren.whpe.qrcode.bean.request.QueryRunDateListBody
import com.valteren.whpe.qrcode.bean.request.QuerySearchRequestBody
import com.valteren.whpe.qrcode.bean.request.QuerySmsRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryStationDetailRequestBody
import com.valteren.whpe.qrcode.bean.request.QuerySuggestRequestBody
import com.valteren.whpe.qrcode.bean.request.QuerySupplementListRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryTicketByLineIdRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryTicketByTicketIdRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryUserTicketInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryUserTicketListBody
import com.valteren.whpe.qrcode.bean.request.RealNameApplyInfoBody
import com.valteren.whpe.qrcode.bean.request.RealNameReqBody
import com.valteren.whpe.qrcode.bean.request.RealNamecheckStatusBody
import com.valteren.whpe.qrcode.bean.request.RefundRequestBody
import com.valteren.whpe.qrcode.bean.request.RefundTicketBody
import com.valteren.whpe.qrcode.bean.request.RemoveTicketOrderInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.bean.request.SearchStationOrRouteBody
import com.valteren.whpe.qrcode.bean.request.ShowTicketBody
import com.valteren.whpe.qrcode.bean.request.StudentCardPostBody
import com.valteren.whpe.qrcode.bean.request.StudentCardRefundBody
import com.valteren.whpe.qrcode.bean.request.StudentCardSettingPostBody
import com.valteren.whpe.qrcode.bean.request.SupplementResultConfirmRequestBody
import com.valteren.whpe.qrcode.bean.request.TeamOrderBody
import com.valteren.whpe.qrcode.bean.request.Token
import com.valteren.whpe.qrcode.bean.request.TransparentRequestBody
import com.valteren.whpe.qrcode.bean.request.UnBindPaytypeBody
import com.valteren.whpe.qrcode.bean.request.UnLockTicketBody
import com.valteren.whpe.qrcode.bean.request.UnRegisterFaceBody
import com.valteren.whpe.qrcode.bean.request.UnRegisterQrcodeBody
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderRequestBody
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderV2RequestBody
import com.valteren.whpe.qrcode.bean.request.UploadLogRequestBody
import com.valteren.whpe.qrcode.utils.MD5Util
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.IllformedLocaleException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory


/**
 * Builds signed requests for the QR code service. Each call fills head, data and sign, then posts
 * them when subscribed. The constructor is private, so instances come only from getInstance.
 *
 * The first methods (applyQrCard(Head, QrApplyReqBody) to uploadBody) wrap each service call in an
 * Observable and sign the request with DOSACheck over the JSON of head and body, keyed by priKey.
 * The rest sign with Request.generateSign and send head and data as JSON strings.
 */
class QrcodeRequest private constructor(url: String, key: String, flag: Boolean) {
    /**
     * Created once in init from the url given to the constructor. Every request method posts
     * through it, so assigning baseurl afterwards does not change where requests go. Only a new
     * instance from getInstance does that.
     */
    private var service: QrcodeService
    private val mGson= GsonBuilder().disableHtmlEscaping().create()
    private val mGsonWithFilter = GsonBuilder().registerTypeAdapter(Head::class.java,HeadWithoutEmptyStringTypeAdapter()).create()
    /**
     * Read only in init, where it chooses between the plain client and the body-logging client.
     * getInstance passes BuildConfig.DEBUG here.
     */
    private var netlog_flag: Boolean = flag
    /**
     * getInstance compares this with each requested url to decide whether to build a new instance.
     * The Retrofit service stays bound to the value it saw in init.
     */
    var baseurl: String = url
    /**
     * Read afresh by every request method when it signs, through DOSACheck or generateSign.
     * Assigning it changes the signature of later calls without rebuilding the service.
     * getInstance also builds a new instance when the requested key differs from this value.
     */
    var priKey: String = key
    private var cityCode = ""
    private var appId = ""
    private var appVersion = ""
    /**
     * When true, applyQrCard and applyQrCardV2 emit "{}" (Gson's output for a bare Any()) instead
     * of calling the service, and consumeDetailQuery, pullQrcode, pullQrCodeV2, queryCardInfo,
     * queryCardInfoV2, unifiedOrder, unifiedOrderV2, versionCheck and the 3-argument queryNewsList
     * answer with built-in test data. Nothing sets it, so requests always go out.
     */
    private var FORTEST = false
    init {

        // Read, write and connect each get TIMEOUT, which is 100 seconds. Calls run on the
        // subscribing thread, so a stalled server can hold that thread for up to 100 seconds in
        // each phase.
        val myOkHttpClient = OkHttpClient.Builder()
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .build()

        // With netlog_flag set, an HttpLoggingInterceptor at BODY level is added as a network
        // interceptor. It logs headers and full request and response bodies, sign included,
        // exactly as they go over the wire.
        val okHttpClient = if (netlog_flag){
            OkHttpClient.Builder()
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .addNetworkInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                    .build()
        }else{
            // Without logging, the client built above is reused unchanged.
            myOkHttpClient
        }

        // Retrofit rejects a base URL whose path does not end in '/', so a url passed to
        // getInstance without the trailing slash throws from this constructor. serverUrl may first
        // swap in the scheme, host and port taken from the transit.server property.
        val retrofit = Retrofit.Builder()
            .baseUrl(serverUrl(baseurl))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // Every endpoint used below takes a JsonObject and answers with an Ack, except
        // exportInsurancePolicy, which takes a String and answers with a raw ResponseBody.
        service = retrofit.create(QrcodeService::class.java)
    }

    // Serializes head and body together with their DOSACheck value into the request JSON
    private fun signedJsonObject(head: Head, body: Any): JsonObject {
        // First pass: the Request without a check value is rendered as mGson text and handed to
        // DOSACheck with priKey. The value therefore covers head and body but never itself.
        val DOSAbody = DOSACheck(mGson.toJson(Request(head, body)), priKey)
        // Second pass: the same head and body plus the check value, sent as a nested JSON tree.
        // The generateSign methods further down send head and data as JSON strings instead.
        return mGson.toJsonTree(Request(head, body, DOSAbody)).asJsonObject
    }


    /**
     * 卡二维码申请
     * @param body QrApplyReqBody
     * @return Observable<Any> emitting the ack as a JSON string
     */
    fun applyQrCard(head: Head, body: QrApplyReqBody) : Observable<Any> {
        // A null or empty Token short-circuits: nothing is signed or sent, and the subscriber
        // receives the text "{}" in place of an Ack. In that branch the emitter calls onNext once
        // and never onComplete.
        if (head.Token.isNullOrEmpty()) {
            val o = Observable.create<Any> { emiter ->
                emiter.onNext(mGson.toJson(Any()))
            }
            return o
        }else{
            // The check value is computed eagerly at call time here. supplement and uploadBody
            // compute theirs inside the subscription instead.
            val jsonString =
                    mGson.toJson(Request(head,
                            body
                            ))
            val DOSAbody = DOSACheck(jsonString, priKey)
            val jsonObject = mGson.toJsonTree(Request(head,
                    body,
                    DOSAbody
            )).asJsonObject
            // setDisposable registers the inner service subscription with the emitter, so
            // disposing the caller's subscription also disposes the call in flight. No other
            // wrapper in this class registers its inner Disposable this way.
            val o = Observable.create<Any> { emiter ->
                emiter.setDisposable(service.qrcodeService(jsonObject).subscribe({ data: Ack ->
                    emiter.onNext(mGson.toJson(data))
                }, { throwable: Throwable ->
                    val netExceptionHandle =
                            NetExceptionHandle<Any>()
                    // The success path emits the Ack re-serialized by mGson, not the raw response
                    // text. Anything Retrofit or its converter throws lands here and goes to
                    // NetExceptionHandle with this emitter.
                    netExceptionHandle.handle(emiter, throwable)
                }))
            }
            return o
        }
    }


    //second apply
    fun applyQrCardV2(head: Head, body: QrApplyReqBody) : Observable<Any> {
        // For the same head and body it sends exactly what applyQrCard sends: the same token gate,
        // DOSACheck value and qrcodeService endpoint. Here the inner service subscription is not
        // registered with the emitter.
        if (head.Token.isNullOrEmpty()) {
            val o = Observable.create<Any> { emiter ->
                emiter.onNext(mGson.toJson(Any()))
            }
            return o
        }else{
            val DOSAbody = DOSACheck(mGson.toJson(Request(head,body)), priKey)
            val jsonObject = mGson.toJsonTree(Request(head,
                    body,
                    DOSAbody
            )).asJsonObject
            // The emitter receives one onNext with the Ack as JSON text. The service Observable's
            // completion is not forwarded, so the returned Observable emits once and does not
            // complete.
            val o = Observable.create<Any> { emiter ->
                service.qrcodeService(jsonObject).subscribe({ data: Ack ->
                    emiter.onNext(mGson.toJson(data))
                }, { throwable: Throwable ->
                    val netExceptionHandle =
                            NetExceptionHandle<Any>()
                    netExceptionHandle.handle(emiter, throwable)
                })
            }
            return o
        }
    }

    /**
     * When the argument's static type is AgreeVoteRouteBody, Kotlin picks the agreeVoteRoute
     * overload further down, which posts to baseService. This overload takes any other body, signs
     * it with DOSACheck, posts to customBus and emits the Ack object itself.
     */
    fun agreeVoteRoute(head: Head, body: Any): Observable<Ack> {
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Ack> { emiter ->
            service.customBus(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(data)
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Ack>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    // DOSACheck-signed twin of applyRefund(Head, ApplyRefundBody) below, which the callers use; it
    // posts to the applyRefund endpoint.
    fun applyRefundWithCheck(head: Head, body: ApplyRefundBody): Observable<Ack> {
        // The subscriber receives the parsed Ack unchanged and must check respCode itself. Only
        // transport and conversion failures reach NetExceptionHandle.
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Ack> { emiter ->
            service.applyRefund(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(data)
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Ack>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    /**
     * Chosen only when the body's static type is not ApplySupplementRequestBody. It posts to
     * cardService and emits the Ack as mGson JSON text, so values arriving through Observable<Any>
     * are Strings.
     */
    fun applySupplement(head: Head, body: Any): Observable<Any> {
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Any> { emiter ->
            service.cardService(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(mGson.toJson(data))
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Any>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    /**
     * Posts to inviteCode, the endpoint queryBindingCode and queryInvitCode also use. The typed
     * bindCode overload goes to baseService with cmdType bindingCode instead.
     */
    fun bindCode(head: Head, body: Any): Observable<Any> {
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Any> { emiter ->
            service.inviteCode(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(mGson.toJson(data))
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Any>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    /**
     * Posts to bindPaytype with whatever cmdType the caller's head already carries. The
     * BindLaterPaytypeBody overload sets signAgreement and posts to baseService.
     */
    fun bindLaterPaytype(head: Head, body: Any): Observable<Any> {
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Any> { emiter ->
            service.bindPaytype(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(mGson.toJson(data))
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Any>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    /**
     * Posts to pay, the endpoint shared with the arrearage, order, refund and unified-order calls.
     * In what is sent, those requests differ only in their head and body.
     */
    fun bindOrUnbindPayWay(head: Head, body: Any): Observable<Any> {
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Any> { emiter ->
            service.pay(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(mGson.toJson(data))
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Any>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    /**
     * Posts to cpuCard. The reply's data is parsed into the rotation ack body, whereas the typed
     * overload further down parses the whole Ack into that class.
     */
    fun cardAmountCircleExceptionRatation(head: Head, body: Any): Observable<CardAmountCircleExceptionRotationAckBody> {
        val jsonObject = signedJsonObject(head, body)
        // If ack or its data is null, the Elvis operator serializes "", and Gson finds a JSON
        // string where it needs an object and throws JsonSyntaxException inside onNext. RxJava's
        // lambda observer passes that exception to the error lambda, so it reaches
        // NetExceptionHandle instead of the subscriber's onNext.
        val o = Observable.create<CardAmountCircleExceptionRotationAckBody> { emiter ->
            service.cpuCard(jsonObject).subscribe({ ack: Ack? ->
                // Re-reads the ack's data field as the rotation ack body
                emiter.onNext(mGson.fromJson<CardAmountCircleExceptionRotationAckBody>(mGson.toJson(ack?.data ?: ""),
                        object : TypeToken<CardAmountCircleExceptionRotationAckBody>() {}.type))
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<CardAmountCircleExceptionRotationAckBody>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    /**
     * Posts to cpuCard and emits the Ack itself. The CardAmountCircleRequestBody overload instead
     * sets cmdType cpuSupplement and posts to baseService.
     */
    fun cardAmountCircleRequest(head: Head, body: Any): Observable<Ack> {
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Ack> { emiter ->
            service.cpuCard(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(data)
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Ack>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    /**
     * Posts to cardService and emits JSON text. The typed overload sends cmdType cardReview to
     * baseService.
     */
    fun cardCareful(head: Head, body: Any): Observable<Any> {
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Any> { emiter ->
            service.cardService(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(mGson.toJson(data))
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Any>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    /**
     * Posts to cardService without setting cmdType, so only the head and body the caller supplies
     * tell this request apart from cardNewApplyRefund(Head, Any), which uses the same endpoint.
     */
    fun cardNewApply(head: Head, body: Any): Observable<Ack> {
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Ack> { emiter ->
            service.cardService(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(data)
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Ack>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    /**
     * Same endpoint, signing and emission as cardNewApply(Head, Any). Only the caller's head and
     * body make the two requests differ.
     */
    fun cardNewApplyRefund(head: Head, body: Any): Observable<Ack> {
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Ack> { emiter ->
            service.cardService(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(data)
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Ack>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    // DOSACheck-signed twin of cardType(Head, Any) below, which the callers use.
    fun cardTypeWithCheck(head: Head, body: Any): Observable<Ack> {
        val jsonObject = signedJsonObject(head, body)
        val o = Observable.create<Ack> { emiter ->
            service.cardService(jsonObject).subscribe({ data: Ack ->
                emiter.onNext(data)
            }, { throwable: Throwable ->
                val netExceptionHandle =
                        NetExceptionHandle<Ack>()
                netExceptionHandle.handle(emiter, throwable)
            })
        }
        return o
    }

    /**
     * 查询纸卡内部码
     * @return Observable<ResponseBody>
     */
    fun cardQuery(head: Head, body: Map<String, String?>): Observable<ResponseBody> {
        // Goes through uploadBody, so the reply arrives as a ResponseBody holding Ack JSON. Map
        // entries whose value is null are left out, because mGson does not serialize nulls:
        // mapOf("a" to "1", "b" to null) is signed and sent as {"a":"1"}.
        return uploadBody(head, body);
    }

    /**
     * 纸卡写卡成功，回调接口
     * @return Observable<ResponseBody>
     */
    fun cardWriteSuccess(head: Head, body: Map<String, String?>): Observable<ResponseBody> {
        // Takes the same path as cardQuery through uploadBody and customBus. Only the map contents
        // tell the two requests apart in what is sent.
        return uploadBody(head, body);
    }

    //卡补录
    fun supplement(head: Head, body: Map<String, String?>): Observable<Ack> {
        // This text is captured at call time, but the tree below is built at subscription time
        // from the same head and body objects. If either is changed in between, the signed text
        // and the sent tree differ.
        val jsonString = mGson.toJson(Request(head, body))
        val o = Observable.create<Ack> { emiter ->
            val DOSAbody = DOSACheck(jsonString, priKey)
            // TextUtils.isEmpty is true for null as well as "". In that case no request goes out.
            // The subscriber instead gets an Ack carrying the fixed code "10000" and a Chinese
            // message asking the user to check the parameters and retry.
            if (TextUtils.isEmpty(DOSAbody)) {
                val ack_without_data = AckWithoutData(Head("",head.version,"10000","业务参数有误，请检查后再试","",""))
                // The AckWithoutData goes through mGson JSON to become an Ack, so every consumer
                // sees the same type on both paths. Its data is left unset.
                emiter.onNext(mGson.fromJson(mGson.toJson(ack_without_data), Ack::class.java))
            } else {
                val jsonObject =
                        mGson.toJsonTree(Request(head,
                                body,
                                DOSAbody
                        )).asJsonObject
                // supplement posts to qrcodeService, while supplementV2, otherwise identical,
                // posts to cardService.
                service.qrcodeService(jsonObject).subscribe({ data: Ack ->
                    emiter.onNext(data)
                }, { throwable: Throwable ->
                    val netExceptionHandle =
                            NetExceptionHandle<Ack>()
                    netExceptionHandle.handle(emiter, throwable)
                })
            }
        }
        return o
    }

    //卡补录
    fun supplementV2(head: Head, body: Map<String, String?>): Observable<Ack> {
        // Same capture order and empty-check fallback as supplement. The only difference is the
        // cardService endpoint below.
        val jsonString = mGson.toJson(Request(head, body))
        val o = Observable.create<Ack> { emiter ->
            val DOSAbody = DOSACheck(jsonString, priKey)
            if (TextUtils.isEmpty(DOSAbody)) {
                val ack_without_data = AckWithoutData(Head("",head.version,"10000","业务参数有误，请检查后再试","",""))
                emiter.onNext(mGson.fromJson(mGson.toJson(ack_without_data), Ack::class.java))
            } else {
                val jsonObject =
                        mGson.toJsonTree(Request(head,
                                body,
                                DOSAbody
                        )).asJsonObject
                service.cardService(jsonObject).subscribe({ data: Ack ->
                    emiter.onNext(data)
                }, { throwable: Throwable ->
                    val netExceptionHandle =
                            NetExceptionHandle<Ack>()
                    netExceptionHandle.handle(emiter, throwable)
                })
            }
        }
        return o
    }

    /**
     * Serves cardQuery and cardWriteSuccess. A missing token and an empty check value both answer
     * locally with the same AckWithoutData JSON. A real reply is the Ack re-serialized. Either way
     * the bytes are UTF-8 JSON, so readers parse the body the same way in all three cases.
     */
    private fun uploadBody(head: Head, body: Map<String, String?>): Observable<ResponseBody>{
        if (head.Token.isNullOrEmpty()) {
            val o = Observable.create<ResponseBody> { emiter ->
                val cardRespData = AckWithoutData(Head("",head.version,"10000","业务参数有误，请检查后再试","",""))
                // toResponseBody with no media type leaves contentType() null. Readers should call
                // string() or bytes() and not rely on the content type.
                emiter.onNext(mGson.toJson(cardRespData).toByteArray(charset("UTF-8")).toResponseBody())
            }
            return o
        }else{
            val o = Observable.create<ResponseBody> { emiter ->
                val jsonString = mGson.toJson(Request(head,
                        body))
                // Here the check value is computed per subscription, so resubscribing signs the
                // current head and body again.
                val DOSAbody = DOSACheck(jsonString, priKey)
                if (TextUtils.isEmpty(DOSAbody)) {
                    val cardRespData = AckWithoutData(Head("",head.version,"10000","业务参数有误，请检查后再试","",""))
                    emiter.onNext(mGson.toJson(cardRespData).toByteArray(charset("UTF-8")).toResponseBody())
                } else {
                    val jsonObject =
                            mGson.toJsonTree(Request(head,
                                    body,
                                    DOSAbody
                            )).asJsonObject
                    // customBus is the endpoint the route, ticket and team-order calls also use.
                    service.customBus(jsonObject).subscribe({ data: Ack ->
                        emiter.onNext(mGson.toJson(data).toByteArray(charset("UTF-8")).toResponseBody())
                    }, { throwable: Throwable ->
                        val netExceptionHandle =
                                NetExceptionHandle<ResponseBody>()
                        netExceptionHandle.handle(emiter, throwable)
                    })
                }
            }
            return o
        }
    }

    /*
     * Private helpers that forward service responses and errors to an emitter, one group per request.
     */

    private fun consumeRecordEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // consumeRecord reaches qrcodeService through here. queryConsumeRecord sends the same
        // cmdType, consumeRecord, to the same endpoint through emitConsumeRecord, so the two
        // differ only in their body classes.
        service.qrcodeService(jsonObject).subscribe({ ack -> emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun consumeDetailQueryAckEmitter(qrcodeRequest: QrcodeRequest, ackBody: ConsumeDetailAckBody, emitter: ObservableEmitter<String>) {
        // Used by consumeDetailQuery when FORTEST is set. It emits the canned ConsumeDetailAckBody
        // as JSON, which is the body alone rather than an Ack wrapping it, and it never calls
        // onComplete.
        emitter.onNext(mGson.toJson(ackBody))
    }

    private fun consumeDetailQueryEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // The live branch of consumeDetailQuery. It emits the whole Ack as JSON, so consumers get
        // a different string shape from the canned branch.
        service.qrcodeService(jsonObject).subscribe({ ack -> emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun chargeHistoryEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // chargeHistory is also the endpoint of querryCardChargeHistory, querryCardCarefulHistory
        // and queryCardOutlets. This helper emits JSON text, while those three emit the Ack.
        service.chargeHistory(jsonObject).subscribe({ ack -> emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun changePaytypeorderEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // Posts to unbindPaytype, the endpoint unbindLaterPaytype also uses. cmdType reorderPayWay
        // or unSignAgreement tells them apart.
        service.unbindPaytype(jsonObject).subscribe({ ack -> emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun checkFaceWithPicEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>){
        // The reply is forwarded as mGson JSON whatever its respCode. Only transport failures take
        // the error path.
        service.checkFaceWithPic(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun changeFaceInfoEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>){
        // Posts to faceinfoChange for changeFaceInfo, whose head carries cmdType modifyFaceInfo.
        service.faceinfoChange(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun faceRegisterEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>){
        // faceRegister, facePhotoCheck, faceIdcardCheck, faceBind and facetotal all post to
        // faceService. In what is sent they differ only by cmdType (register, personImageEnable,
        // idNoUnique, bindCard, queryRegister) and by body.
        service.faceService(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun facePhotoCheckEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>){
        service.faceService(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun faceIdcardCheckEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>){
        service.faceService(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun faceBindEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>){
        service.faceService(jsonObject).subscribe({ ack ->  emitter.onNext(mGson.toJson(ack))
        }, { e -> NetExceptionHandle<String>().handle(emitter, e) })
    }

    private fun checkRealNameEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>){
        // Emits the parsed Ack itself, not JSON text, so checkRealName subscribers read respCode
        // and data from the object.
        service.cardService(jsonObject).subscribe({ ack ->  emitter.onNext(ack)
        }, { e -> NetExceptionHandle<Ack>().handle(emitter, e) })
    }

    private fun chooseDemandTypeEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>){
        // The three choose helpers are identical posts to customBus. Only the cmdType set by
        // chooseDemandType, chooseCarType or chooseCarNumber distinguishes them.
        service.customBus(jsonObject).subscribe({ ack ->  emitter.onNext(ack)
        }, { e -> NetExceptionHandle<Ack>().handle(emitter, e) })
    }

    private fun chooseCarTypeEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>){
        service.customBus(jsonObject).subscribe({ ack ->  emitter.onNext(ack)
        }, { e -> NetExceptionHandle<Ack>().handle(emitter, e) })
    }

    private fun chooseCarNumberEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>){
        service.customBus(jsonObject).subscribe({ ack ->  emitter.onNext(ack)
        }, { e -> NetExceptionHandle<Ack>().handle(emitter, e) })
    }

    private fun cpuAmountCircleConfirmEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Boolean>){
        // Only ack.isSuccess is passed on, so the subscriber sees true or false. respCode, message
        // and data of the reply are dropped.
        service.cpuCard(jsonObject).subscribe({ ack -> emitter.onNext(ack.isSuccess)
        }, { e -> NetExceptionHandle<Boolean>().handle(emitter, e) })
    }

    private fun chargeResultCallBackEmitter(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // Forwards the cpuCard reply for chargeResultCallBack as the Ack object.
        service.cpuCard(jsonObject).subscribe({ ack ->  emitter.onNext(ack)
        }, { e -> NetExceptionHandle<Ack>().handle(emitter, e) })
    }

    private fun exportInsurancePolicyEmitter(qrcodeRequest: QrcodeRequest, merchantOrderNo: String, emitter: ObservableEmitter<ResponseBody>){
        // The only endpoint here fed a plain String. There is no Head, no signature and no JSON
        // body, and the reply is the raw ResponseBody, which the subscriber must read and close.
        service.exportInsurancePolicy(merchantOrderNo).subscribe({ body ->  emitter.onNext(body)
        }, { e -> NetExceptionHandle<ResponseBody>().handle(emitter, e) })
    }

    // Private helpers that forward service call results into an emitter as JSON or as
    // acknowledgements, and that route network errors to a shared exception handler.
    private fun facetotalEmitter(QrcodeRequest: QrcodeRequest,
                                   act: JsonObject, emitter: ObservableEmitter<String>) {
        // The parameter named QrcodeRequest shadows the class name inside these helpers, so
        // QrcodeRequest.service reads the field of the instance passed in, not a static member.
        QrcodeRequest.service.faceService(act)
            .subscribe({ ack -> facetotalNext(emitter, QrcodeRequest, ack) },
                { e -> facetotalError(emitter, e) })
    }

    private fun facetotalNext(emitter: ObservableEmitter<String>,
                              QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun facetotalError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun generateTicketOrderInfoSubscribe(QrcodeRequest: QrcodeRequest,
                                                 act: JsonObject, emitter: ObservableEmitter<String>) {
        // bus is the endpoint shared with queryBusLine, queryTicketByLineId,
        // queryTicketByTicketId, queryUserTicketInfo and removeTicketOrderInfo. Each request
        // differs in its cmdType.
        QrcodeRequest.service.bus(act)
            .subscribe({ ack -> generateTicketOrderInfoNext(emitter, QrcodeRequest, ack) },
                { e -> generateTicketOrderInfoError(emitter, e) })
    }

    private fun generateTicketOrderInfoNext(emitter: ObservableEmitter<String>,
                                            QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun generateTicketOrderInfoError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getCardAmountSettingSubscribe(QrcodeRequest: QrcodeRequest,
                                              act: JsonObject, emitter: ObservableEmitter<Ack>) {
        // cardService for getCardAmountSetting, whose head carries cmdType cardAmountSetting. The
        // Ack passes through unconverted.
        QrcodeRequest.service.cardService(act)
            .subscribe({ ack -> getCardAmountSettingNext(emitter, ack) },
                { e -> getCardAmountSettingError(emitter, e) })
    }

    private fun getCardAmountSettingNext(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getCardAmountSettingError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getMailAddressSubscribe(QrcodeRequest: QrcodeRequest,
                                        act: JsonObject, emitter: ObservableEmitter<Ack>) {
        // Also cardService. getMailAddress sets cmdType address, and that is what tells this
        // request apart from the other cardService calls.
        QrcodeRequest.service.cardService(act)
            .subscribe({ ack -> getMailAddressNext(emitter, ack) },
                { e -> getMailAddressError(emitter, e) })
    }

    private fun getMailAddressNext(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getMailAddressError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getMonthCardParamSubscribe(QrcodeRequest: QrcodeRequest,
                                           act: JsonObject, emitter: ObservableEmitter<Ack>) {
        // getMonthCardParam sets no cmdType and sends an empty data object. Only the endpoint and
        // the head the caller prepared identify this request.
        QrcodeRequest.service.getMonthCardParam(act)
            .subscribe({ ack -> getMonthCardParamNext(emitter, ack) },
                { e -> getMonthCardParamError(emitter, e) })
    }

    private fun getMonthCardParamNext(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getMonthCardParamError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getMonthCardRechargeRecordSubscribe(QrcodeRequest: QrcodeRequest,
                                                    act: JsonObject, emitter: ObservableEmitter<Ack>) {
        // Same shape as the parameter helper, for the getMonthCardRechargeRecord endpoint.
        QrcodeRequest.service.getMonthCardRechargeRecord(act)
            .subscribe({ ack -> getMonthCardRechargeRecordNext(emitter, ack) },
                { e -> getMonthCardRechargeRecordError(emitter, e) })
    }

    private fun getMonthCardRechargeRecordNext(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getMonthCardRechargeRecordError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getMonthCardUsageInfoSubscribe(QrcodeRequest: QrcodeRequest,
                                               act: JsonObject, emitter: ObservableEmitter<Ack>) {
        // Same shape again, for getMonthCardUsageInfo. The Ack passes through unconverted.
        QrcodeRequest.service.getMonthCardUsageInfo(act)
            .subscribe({ ack -> getMonthCardUsageInfoNext(emitter, ack) },
                { e -> getMonthCardUsageInfoError(emitter, e) })
    }

    private fun getMonthCardUsageInfoNext(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getMonthCardUsageInfoError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getNewsTitleSubscribe(QrcodeRequest: QrcodeRequest,
                                      act: JsonObject, emitter: ObservableEmitter<Ack>) {
        // getNewsTitle posts cmdType queryNewSpace to its own getNewsTitle endpoint. queryNewSpace
        // sends the same cmdType to the news endpoint.
        QrcodeRequest.service.getNewsTitle(act)
            .subscribe({ ack -> getNewsTitleNext(emitter, ack) },
                { e -> getNewsTitleError(emitter, e) })
    }

    private fun getNewsTitleNext(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getNewsTitleError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getQrCardTypeListSubscribe(QrcodeRequest: QrcodeRequest,
                                           act: JsonObject, emitter: ObservableEmitter<String>) {
        // getQrCardTypeList and queryQrcardTypeList both send cmdType qrcardTypeList to
        // qrcodeService. Their requests differ only through their body classes.
        QrcodeRequest.service.qrcodeService(act)
            .subscribe({ ack -> getQrCardTypeListNext(emitter, QrcodeRequest, ack) },
                { e -> getQrCardTypeListError(emitter, e) })
    }

    private fun getQrCardTypeListNext(emitter: ObservableEmitter<String>,
                                      QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun getQrCardTypeListError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getRealNameRecordSubscribe(QrcodeRequest: QrcodeRequest,
                                           act: JsonObject, emitter: ObservableEmitter<Ack>) {
        // getRealNameRecord's cardService call, emitting the Ack itself.
        QrcodeRequest.service.cardService(act)
            .subscribe({ ack -> getRealNameRecordNext(emitter, ack) },
                { e -> getRealNameRecordError(emitter, e) })
    }

    private fun getRealNameRecordNext(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getRealNameRecordError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getRefundRecordSubscribe(QrcodeRequest: QrcodeRequest,
                                         act: JsonObject, emitter: ObservableEmitter<Ack>) {
        // Posts to getRefundRecord. The method that builds this request sets no cmdType, so the
        // caller's head must already carry one if the request needs it.
        QrcodeRequest.service.getRefundRecord(act)
            .subscribe({ ack -> getRefundRecordNext(emitter, ack) },
                { e -> getRefundRecordError(emitter, e) })
    }

    private fun getRefundRecordNext(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getRefundRecordError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getStudentCardsInfoSubscribe(QrcodeRequest: QrcodeRequest,
                                             act: JsonObject, emitter: ObservableEmitter<Ack>) {
        // getStudentCardsInfo posts cmdType queryInfo to its own endpoint.
        QrcodeRequest.service.getStudentCardsInfo(act)
            .subscribe({ ack -> getStudentCardsInfoNext(emitter, ack) },
                { e -> getStudentCardsInfoError(emitter, e) })
    }

    private fun getStudentCardsInfoNext(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getStudentCardsInfoError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getStudentChargeMoneySubscribe(QrcodeRequest: QrcodeRequest,
                                               act: JsonObject, emitter: ObservableEmitter<Ack>) {
        // getStudentChargeMoney posts cmdType faceCardSetting to studentChargeMoneyList.
        QrcodeRequest.service.studentChargeMoneyList(act)
            .subscribe({ ack -> getStudentChargeMoneyNext(emitter, ack) },
                { e -> getStudentChargeMoneyError(emitter, e) })
    }

    private fun getStudentChargeMoneyNext(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun getStudentChargeMoneyError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun getinitAliParamSubscribe(QrcodeRequest: QrcodeRequest,
                                         act: JsonObject, emitter: ObservableEmitter<String>) {
        // getinitAliParam posts cmdType initAliParam to faceCardInfo and emits the Ack as JSON
        // text.
        QrcodeRequest.service.faceCardInfo(act)
            .subscribe({ ack -> getinitAliParamNext(emitter, QrcodeRequest, ack) },
                { e -> getinitAliParamError(emitter, e) })
    }

    private fun getinitAliParamNext(emitter: ObservableEmitter<String>,
                                    QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun getinitAliParamError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun infoRegisterFaceSubscribe(QrcodeRequest: QrcodeRequest,
                                          act: JsonObject, emitter: ObservableEmitter<String>) {
        // Posts to infoRegisterFace. The reply is emitted as JSON text whatever its respCode.
        QrcodeRequest.service.infoRegisterFace(act)
            .subscribe({ ack -> infoRegisterFaceNext(emitter, QrcodeRequest, ack) },
                { e -> infoRegisterFaceError(emitter, e) })
    }

    private fun infoRegisterFaceNext(emitter: ObservableEmitter<String>,
                                     QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun infoRegisterFaceError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun lineDetailSubscribe(QrcodeRequest: QrcodeRequest,
                                    act: JsonObject, emitter: ObservableEmitter<String>) {
        // timeBusService carries lineDetail, nearby, stationDetail and search requests, told apart
        // by cmdType.
        QrcodeRequest.service.timeBusService(act)
            .subscribe({ ack -> lineDetailNext(emitter, QrcodeRequest, ack) },
                { e -> lineDetailError(emitter, e) })
    }

    private fun lineDetailNext(emitter: ObservableEmitter<String>, QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }

    private fun lineDetailError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun loadQrParamSubscribe(QrcodeRequest: QrcodeRequest,
                                     act: JsonObject, emitter: ObservableEmitter<String>) {
        // loadQrParam sends cmdType cityParamConfig to baseService, the endpoint most generateSign
        // methods use.
        QrcodeRequest.service.baseService(act)
            .subscribe({ ack -> loadQrParamNext(emitter, QrcodeRequest, ack) },
                { e -> loadQrParamError(emitter, e) })
    }

    private fun loadQrParamError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }

    private fun loadQrParamNext(emitter: ObservableEmitter<String>, QrcodeRequest: QrcodeRequest, ack: Ack) {
        emitter.onNext(QrcodeRequest.mGson.toJson(ack))
    }


    private fun emitLockTicket(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // lockTicket's customBus call. unLockTicket uses the same endpoint with cmdType
        // unLockTicket.
        qrcodeRequest.service.customBus(jsonObject)
            .subscribe({ it -> emitter.onNext(it) },
                { e ->
                    val ex = NetExceptionHandle<Ack>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitLogin(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // Used by login and, through postMethod, by uploadLog, versionCheck and the three-argument
        // queryNewsList. All of them post to baseService and emit the Ack as mGson JSON text.
        qrcodeRequest.service.baseService(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMeiTuanHtml(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // meiTuanHtml posts cmdType mtHtmlBackUrl here. transparent and transparentWithoutLogin
        // reach the same endpoint with passThrough and passThroughFree.
        qrcodeRequest.service.meiTuanHtml(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMessage(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // message sets cmdType submitSuggest before reaching suggest.
        qrcodeRequest.service.suggest(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMessageNew(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // The same endpoint and conversion as emitMessage. messageNew sets no cmdType, so the
        // caller's head decides what the suggest endpoint receives.
        qrcodeRequest.service.suggest(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMonthCardApplyRefund(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // monthCardApplyRefund's own endpoint. The Ack is forwarded unconverted.
        qrcodeRequest.service.monthCardApplyRefund(jsonObject)
            .subscribe({ it -> emitter.onNext(it) },
                { e ->
                    val ex = NetExceptionHandle<Ack>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMonthCardPay(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // monthCardPay's endpoint. No cmdType is set for it before signing.
        qrcodeRequest.service.monthCardPay(jsonObject)
            .subscribe({ it -> emitter.onNext(it) },
                { e ->
                    val ex = NetExceptionHandle<Ack>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitMonthCardPullQrCode(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // monthCardPullQrCode's endpoint, again with the caller's cmdType left as it was.
        qrcodeRequest.service.monthCardPullQrCode(jsonObject)
            .subscribe({ it -> emitter.onNext(it) },
                { e ->
                    val ex = NetExceptionHandle<Ack>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitNearStation(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // nearStation sends cmdType nearby to timeBusService.
        qrcodeRequest.service.timeBusService(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitNewCard(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // newCard sends cmdType newCardApply to cardService and receives JSON text.
        qrcodeRequest.service.cardService(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitOneClickLogin(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, gson: Gson, emitter: ObservableEmitter<String>) {
        // Serializes the reply with the gson handed in, the default-configured one from
        // oneClickLogin, so HTML characters in the reply text come out escaped, unlike the mGson
        // output elsewhere.
        qrcodeRequest.service.baseService(jsonObject)
            .subscribe({ it -> emitter.onNext(gson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitPayForFaceArrearage(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // payForFaceArrearage sends cmdType repayWithholdOrder to pay.
        qrcodeRequest.service.pay(jsonObject)
            .subscribe({ it -> emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitPlatfromLogin(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<PlatfromUserSyncAckBody>) {
        // Turns a business failure into an error. A successful Ack yields its data parsed as
        // PlatfromUserSyncAckBody, and any other Ack ends the stream with onError.
        qrcodeRequest.service.baseService(jsonObject)
            .subscribe({ it ->
                    if (it.isSuccess) {
                        // A null data becomes "", which Gson cannot read as an object. The
                        // resulting exception is routed to the error lambda and on to
                        // NetExceptionHandle.
                        emitter.onNext(qrcodeRequest.mGson.fromJson(qrcodeRequest.mGson.toJson(it.data ?: ""), object : TypeToken<PlatfromUserSyncAckBody>() {}.type))
                    } else {
                        // The respCode is the exception message and respMsg is the message of its
                        // cause, so a subscriber recovers them as e.message and e.cause?.message.
                        // For example, respCode "9999" gives message "9999".
                        emitter.onError(IllegalArgumentException("${it.respCode}", IllformedLocaleException("${it.respMsg}")))
                    }
                },
                { e ->
                    val ex = NetExceptionHandle<PlatfromUserSyncAckBody>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitPretreatment(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // pretreatment's qrcodeService call, emitting the Ack as JSON text.
        qrcodeRequest.service.qrcodeService(jsonObject)
            .subscribe({ emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitPullQrCodeV2Ack(qrcodeRequest: QrcodeRequest, ackBody: PullQrcodeAckBody, it: ObservableEmitter<String>) {
        it.onNext(qrcodeRequest.mGson.toJson(ackBody))
    }

    private fun emitPullQrCodeV2(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // The live branch of pullQrCodeV2. It emits the whole Ack as JSON and, unlike the FORTEST
        // branch, never calls onComplete.
        qrcodeRequest.service.qrcodeService(jsonObject)
            .subscribe({ emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    private fun emitPullQrcodeAck(qrcodeRequest: QrcodeRequest, ackBody: PullQrcodeAckBody, it: ObservableEmitter<String>) {
        it.onNext(qrcodeRequest.mGson.toJson(ackBody))
    }

    private fun emitPullQrcode(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // The live branch of pullQrcode, the same as its V2 counterpart apart from the cmdType set
        // by the caller.
        qrcodeRequest.service.qrcodeService(jsonObject)
            .subscribe({ emitter.onNext(qrcodeRequest.mGson.toJson(it)) },
                { e ->
                    val ex = NetExceptionHandle<String>()
                    ex.handle(emitter, e)
                })
    }

    /*
     * Helpers that wire service calls to reactive emitters, with their success and error callbacks.
     * Success callbacks either forward the Ack itself or its JSON form; errors go to NetExceptionHandle.
     */

    private fun emitQueryCardCareful(jsonObject: JsonObject,
                                     emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // request defaults to this, so callers pass only the JSON and the emitter. The cardService
        // reply is emitted as JSON text through a companion helper.
        request.service.cardService(jsonObject)
            .subscribe({ ack1 -> queryCardCareful_lambda_134_lambda_132(emitter, request, ack1) },
                { e -> queryCardCareful_lambda_134_lambda_133(emitter, e) })
    }

    private fun emitQueryCardInfoForTest(emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // The FORTEST answer for queryCardInfo. It emits "{}", which has no head or data, and
        // never completes.
        emitter.onNext(request.mGson.toJson(Any()))
    }

    private fun emitQueryCardInfo(jsonObject: JsonObject,
                                  emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // queryCardInfo sends cmdType cardInfoCheck to qrcodeService.
        request.service.qrcodeService(jsonObject)
            .subscribe({ ack1 -> queryCardInfo_lambda_18_lambda_16(emitter, request, ack1) },
                { e -> queryCardInfo_lambda_18_lambda_17(emitter, e) })
    }

    /**
     * Like emitQueryCardInfoForTest, this emits "{}" without a service call.
     */
    private fun emitQueryCardInfoV2ForTest(emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        emitter.onNext(request.mGson.toJson(Any()))
    }

    private fun emitQueryCardInfoV2(jsonObject: JsonObject,
                                    emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // queryCardInfoV2 sends cmdType cardInfoCheckV2 to the same endpoint as queryCardInfo.
        request.service.qrcodeService(jsonObject)
            .subscribe({ ack1 -> queryCardInfoV2_lambda_22_lambda_20(emitter, request, ack1) },
                { e -> queryCardInfoV2_lambda_22_lambda_21(emitter, e) })
    }

    private fun emitQueryCardNewApply(jsonObject: JsonObject,
                                      emitter: ObservableEmitter<Ack>, request: QrcodeRequest = this) {
        // queryCardNewApply sends cmdType queryCardNewApply to cardService. The Ack passes through
        // unconverted.
        request.service.cardService(jsonObject)
            .subscribe({ ack1 -> queryCardNewApply_lambda_236_lambda_234(emitter, ack1) },
                { e -> queryCardNewApply_lambda_236_lambda_235(emitter, e) })
    }

    private fun emitQueryCardOrder(jsonObject: JsonObject,
                                   emitter: ObservableEmitter<Ack>, request: QrcodeRequest = this) {
        // queryCardOrder sends cmdType querySupplementOrder to cpuCard, while querySupplementList
        // sends the same cmdType to cardService and receives JSON text.
        request.service.cpuCard(jsonObject)
            .subscribe({ ack1 -> queryCardOrder_lambda_77_lambda_75(emitter, ack1) },
                { e -> queryCardOrder_lambda_77_lambda_76(emitter, e) })
    }

    private fun emitQueryCardOutlets(jsonObject: JsonObject,
                                     emitter: ObservableEmitter<Ack>, request: QrcodeRequest = this) {
        // queryCardOutlets uses the chargeHistory endpoint with its own cmdType, queryCardOutlets.
        request.service.chargeHistory(jsonObject)
            .subscribe({ ack1 -> queryCardOutlets_lambda_179_lambda_177(emitter, ack1) },
                { e -> queryCardOutlets_lambda_179_lambda_178(emitter, e) })
    }

    private fun emitQueryCardTypeList(jsonObject: JsonObject,
                                      emitter: ObservableEmitter<Ack>, request: QrcodeRequest = this) {
        // queryCardTypeList sends cmdType cardType to cardService. cardType sends the same cmdType
        // to baseService.
        request.service.cardService(jsonObject)
            .subscribe({ ack1 -> queryCardTypeList_lambda_281_lambda_279(emitter, ack1) },
                { e -> queryCardTypeList_lambda_281_lambda_280(emitter, e) })
    }

    private fun emitConsumeRecord(jsonObject: JsonObject,
                                  emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // The queryConsumeRecord path to qrcodeService, with the same cmdType as consumeRecord.
        request.service.qrcodeService(jsonObject)
            .subscribe({ ack1 -> queryConsumeRecord_lambda_398_lambda_396(emitter, request, ack1) },
                { e -> queryConsumeRecord_lambda_398_lambda_397(emitter, e) })
    }

    private fun emitFaceArrearage(jsonObject: JsonObject,
                                  emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // queryFaceArrearage sends cmdType queryWithholdOrder to pay.
        request.service.pay(jsonObject)
            .subscribe({ ack1 -> queryFaceArrearage_lambda_392_lambda_390(emitter, request, ack1) },
                { e -> queryFaceArrearage_lambda_392_lambda_391(emitter, e) })
    }

    private fun emitFaceInfoV2(jsonObject: JsonObject,
                               emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // queryFaceInfoV2 has an endpoint of its own. The reply comes back as JSON text.
        request.service.queryFaceInfoV2(jsonObject)
            .subscribe({ ack1 -> queryFaceInfoV2_lambda_359_lambda_357(emitter, request, ack1) },
                { e -> queryFaceInfoV2_lambda_359_lambda_358(emitter, e) })
    }

    /**
     * queryFoodMealList serves this helper, the station-list helper and
     * emitFoodMealList. The request body alone selects what comes back, and these
     * helpers emit the JSON string rather than the Ack.
     */
    private fun emitFoodMealCompanyList(jsonObject: JsonObject,
                                        emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        request.service.queryFoodMealList(jsonObject)
            .subscribe({ ack1 -> queryFoodMealCompanyList_lambda_311_lambda_309(emitter, request, ack1) },
                { e -> queryFoodMealCompanyList_lambda_311_lambda_310(emitter, e) })
    }

    private fun emitFoodMealCompanyStationList(jsonObject: JsonObject,
                                               emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // companyList, stationList and mealList all go to the queryFoodMealList endpoint, told
        // apart by cmdType.
        request.service.queryFoodMealList(jsonObject)
            .subscribe({ ack1 -> queryFoodMealCompanyStationList_lambda_314_lambda_312(emitter, request, ack1) },
                { e -> queryFoodMealCompanyStationList_lambda_314_lambda_313(emitter, e) })
    }

    private fun emitFoodMealList(jsonObject: JsonObject,
                                 emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // The meal-list helper. Its companion success function accepts a nullable Ack.
        request.service.queryFoodMealList(jsonObject)
            .subscribe({ ack1 -> queryFoodMealList_lambda_308_lambda_306(emitter, request, ack1) },
                { e -> queryFoodMealList_lambda_308_lambda_307(emitter, e) })
    }

    /*
     * Subscription helpers that forward service responses to an emitter, converting them
     * to JSON or typed bodies and routing errors through NetExceptionHandle.
     */

    /**
     * 发送短信
     */
    private fun querySmsOnSubscribe(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // querySms posts cmdType sendCheckMsg to baseService. Errors go through the generic
        // querySmsError.
        request.service.baseService(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(request.mGson.toJson(it)) },
                        { e -> querySmsError(emitter, e) }
                )
    }

    private fun subscribeQrcodeNewsList(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Any>) {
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
    private fun queryQrcardTypeListOnSubscribe(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // queryQrcardTypeList's qrcodeService call, emitting the Ack as JSON text.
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
    private fun emitNewCardProgress(jsonObject: JsonObject, emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // queryNewCardProgress sends cmdType queryNewCardApply to cardService.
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
    private fun queryOderOnSubscribe(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // queryOder sends cmdType queryOrder to pay and emits JSON text.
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
    private fun emitNewSpace(jsonObject: JsonObject, emitter: ObservableEmitter<Ack>, request: QrcodeRequest = this) {
        // queryNewSpace's news call. The Ack is emitted as it is, without conversion.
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
    private fun queryNewsListOnSubscribe(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<QueryNewsListAckBody>) {
        // showNewsContentList replies are narrowed to their data, parsed as QueryNewsListAckBody.
        // respCode and message are not passed on.
        request.service.news(jsonObject)
                .subscribe(
                        { it ->

                            val json = it?.data ?: ""
                            // A null ack or data turns into "", so Gson throws, and RxJava routes
                            // the exception to the error lambda instead of emitting an empty body.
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
    private fun queryNewsListByPageOnSubscribe(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<QueryNewsListAckBody2>) {
        // Same narrowing as the list helper, parsed as QueryNewsListAckBody2 for
        // queryNewsListByPage.
        request.service.news(jsonObject)
                .subscribe(
                        { it ->

                            val json = it?.data ?: ""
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
    private fun queryNewsDetailOnSubscribe(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<QueryNewsContentAckBody>) {
        // queryNewsDetail's reply data is parsed as QueryNewsContentAckBody, under the same null
        // rule as the list helpers.
        request.service.news(jsonObject)
                .subscribe(
                        { ack ->
                            val json = ack?.data ?: ""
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
    private fun queryRouteListOnSubscribe(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // Route responses are also emitted unconverted, as the Ack itself.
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
    private fun queryRouteDetailOnSubscribe(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // queryRouteDetail's customBus call, forwarding the Ack.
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
    private fun queryRunDateListOnSubscribe(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // queryRunDateList's customBus call, forwarding the Ack.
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
    private fun queryRouteRunListOnSubscribe(request: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // queryRouteRunList's customBus call, forwarding the Ack.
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
    private fun emitInvitCode(jsonObject: JsonObject, emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // queryInvitCode sends cmdType queryInviteCode to the inviteCode endpoint.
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
    private fun emitFoodOrderList(jsonObject: JsonObject, emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // queryFoodOrderList sends cmdType mealOrderList to the shared queryFoodMealList endpoint.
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
    private fun emitFoodOrderDetail(jsonObject: JsonObject, emitter: ObservableEmitter<String>, request: QrcodeRequest = this) {
        // queryFoodOrderDetail sends cmdType mealDetail to its own queryFoodMealDetail endpoint.
        request.service.queryFoodMealDetail(jsonObject)
                .subscribe(
                        { it -> emitter.onNext(request.mGson.toJson(it)) },
                        { e ->
                            val nexh = NetExceptionHandle<Any>()
                            nexh.handle(emitter, e)
                        })
    }

    /*
     * Private helpers that subscribe to the service calls and pass each response
     * or error on to the request's emitter, either as the Ack itself or as its
     * Gson JSON string.
     */

    /**
     * 短信请求失败时交给异常处理
     */
    private fun <T> querySmsError(emitter: ObservableEmitter<T>, e: Throwable) {
        // T is inferred from the emitter, so the same helper fits any emitter type.
        NetExceptionHandle<T>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 查询补充列表
     */
    private fun querySupplementListOnSubscribe(
            qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // Uses this class's own service and mGson. The qrcodeRequest parameter does not affect
        // where the request goes.
        service.cardService(jsonObject)
                .subscribe({
                    querySupplementListSuccess(emitter, it)
                }, {
                    querySupplementListError(emitter, it)
                })
    }

    private fun querySupplementListSuccess(emitter: ObservableEmitter<String>, ack: Ack) {
        emitter.onNext(mGson.toJson(ack))
    }

    private fun querySupplementListError(emitter: ObservableEmitter<String>, e: Throwable) {
        NetExceptionHandle<String>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 根据线路id查询票
     */
    private fun queryTicketByLineIdOnSubscribe(
            qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // queryTicketByLineId sends cmdType queryTicketsByLineId to bus.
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
    private fun queryTicketByTicketIdOnSubscribe(
            qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // queryTicketByTicketId sends cmdType querTicketByTicketId, spelled as it is sent, to bus.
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
    private fun queryUserTicketInfoOnSubscribe(
            qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // queryUserTicketInfo sends cmdType queryUserTicketInfo to bus and emits JSON text.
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
    private fun queryUserTicketListOnSubscribe(
            qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // queryUserTicketList goes to customBus, not bus like the other ticket queries, and emits
        // the Ack.
        service.customBus(jsonObject)
                .subscribe({
                    queryUserTicketListSuccess(emitter, it)
                }, {
                    queryUserTicketListError(emitter, it)
                })
    }

    private fun queryUserTicketListSuccess(emitter: ObservableEmitter<Ack>, ack: Ack) {
        emitter.onNext(ack)
    }

    private fun queryUserTicketListError(emitter: ObservableEmitter<Ack>, e: Throwable) {
        NetExceptionHandle<Ack>().let {
            it.handle(emitter, e)
        }
    }

    /**
     * 查询路线信息
     */
    private fun queryVoteRouteOnSubscribe(
            qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // queryVoteRoute's customBus call, forwarding the Ack.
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
    private fun realNameOnSubscribe(qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<Ack>) {
        // realName sends cmdType realName to cardService and forwards the Ack.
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
    private fun realNameapplyInfoOnSubscribe(
            qrcodeRequest: QrcodeRequest, jsonObject: JsonObject, emitter: ObservableEmitter<String>) {
        // realNameapplyInfo shares the realNamecheckStatus endpoint. cmdType applyInfo or
        // checkStatus tells the two apart.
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
        // This private overload takes an emitter and a JsonObject. The public
        // realNamecheckStatus(Head, RealNamecheckStatusBody) resolves to it by argument types. The
        // same pairing holds for refund, refundTicket, removeTicketOrderInfo, searchStation,
        // showTicket, stationDetail, stationOrLineSearch and studentChargeRecord.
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
        // refund sends cmdType rebackDeposit to pay and emits JSON text.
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
        // refundTicket's customBus call, forwarding the Ack.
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
        // removeTicketOrderInfo's bus call, emitting JSON text.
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
        // searchStation goes to customBus. stationOrLineSearch, a similar search, goes to
        // timeBusService.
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
        // showTicket's customBus call, forwarding the Ack.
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
        // stationDetail's timeBusService call, emitting JSON text.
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
        // stationOrLineSearch sends cmdType search to timeBusService.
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
        // studentChargeRecord's endpoint. studentRideRecord posts to the same one with cmdType
        // byCarRecord instead of rechargeRecord.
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

    // Builds signed requests (head, data, sign) and wraps each service call in an Observable.

    fun agreeVoteRoute(head: Head, body: AgreeVoteRouteBody): Observable<Ack> {
        // Overload for AgreeVoteRouteBody: generateSign style, posting to baseService rather than
        // customBus.
        var request = Request()
        request.head = head
        // request.head is the caller's object, so this assignment changes the Head the caller
        // holds.
        request.head.cmdType = "agreeVoteRoute"
        request.data = mGson.toJsonTree(body).asJsonObject
        // Signed after cmdType and data are in place and before anything is serialized.
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        // addProperty with a String stores head and data as JSON string values, not nested
        // objects. A head like {"cmdType":"agreeVoteRoute"} travels as the string
        // "{\"cmdType\":\"agreeVoteRoute\"}".
        jsonObject.addProperty("head",mGson.toJson(request.head))
        jsonObject.addProperty("data",mGson.toJson(request.data))
        jsonObject.addProperty("sign",request.sign)
        // The emitter receives the Ack object. The outer Observable never completes, because the
        // inner onComplete is not forwarded.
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
     * Chosen when the body is ApplyQrcodeRequestBody. It sends cmdType openQrCard to baseService
     * and emits the Ack as JSON text.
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

        // FORTEST is read at call time here, after the request has already been built and signed.
        if (FORTEST){
            // test mode answers without calling the service
            return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
                emitter.onNext(mGson.toJson(Any()))
            })
        }else{
            // The live branch. A subscriber gets the Ack as mGson JSON, so it parses the string
            // again to read respCode.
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
     * Same steps as applyQrCard with ApplyQrcodeRequestBody, but cmdType openQrCardV2.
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

        // Read at call time, as in applyQrCard.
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
     * No cmdType is set, so the head must arrive carrying the command. A head reused from an
     * earlier call keeps the cmdType that call wrote.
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
     * cmdType cpuSupplement, the same value cardAmountCircleRequest sends, so the two requests
     * differ only in their bodies.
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
        // Writes the whole outgoing JSON, sign included, to standard output on every call.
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
     * cmdType bindingCode to baseService. The Any overload goes to inviteCode with DOSACheck
     * instead.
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
     * cmdType signAgreement. unbindLaterPaytype sends unSignAgreement.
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
     * cmdType operateUserPayWay to baseService, emitting JSON text.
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
     * cmdType cpuExceptionBack to baseService.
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
                emitter.onNext(cardAck)
            }, { e: Throwable ->
                val handle = NetExceptionHandle<Any>()
                handle.handle(emitter, e)
            })
        })
    }

    /**
     * cmdType cpuSupplement, the same as applySupplement. This one emits the Ack object, while
     * applySupplement emits JSON text.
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
     * cmdType cardReview. Its query partner queryCardCareful sends queryCardReview to cardService.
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
     * cmdType cardNewApply to baseService, emitting the Ack.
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
     * cmdType cardNewApplyRefund to baseService, emitting the Ack.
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
     * body is Any, so toJsonTree(...).asJsonObject throws IllegalStateException at call time,
     * outside the Observable, if it serializes to something other than a JSON object, such as a
     * String or a list.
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

    // Each method assembles a signed request and hands it to an emitter helper.
    /**
     * 变更人脸信息
     */
    fun changeFaceInfo(head: Head, body: ChangeFaceInfoBody): Observable<String> {
        // cmdType modifyFaceInfo. The helper posts to faceinfoChange.
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "modifyFaceInfo"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)


        // The emitter helper is called on subscription with this instance.
        return Observable.create<String> { emitter ->
            changeFaceInfoEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 调整支付方式顺序
     */
    fun changePaytypeorder(head: Head, body: ChangePaytypeOrderBody): Observable<String> {
        // cmdType reorderPayWay. The helper posts to unbindPaytype.
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "reorderPayWay"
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
        // cmdType entityChargeHistory, also sent by querryCardChargeHistory and
        // querryCardCarefulHistory. This method emits JSON text, while they emit Acks.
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
        // cmdType bluetoolthRsultConfirm, sent spelled exactly so, to cpuCard.
        val boardRequest = Request()
        boardRequest.head = head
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
        // cmdType checkFaceWithPic to its own endpoint.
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
        // cmdType checkRealName to cardService, emitting the Ack.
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
        // The data object holds only interfaceVersion, as a JSON number. For 2 it is sent as the
        // string "{\"interfaceVersion\":2}".
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "chooseCarNumber"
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
        // Same data shape as chooseCarNumber, with cmdType chooseCarType.
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "chooseCarType"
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
        // Same data shape again, with cmdType chooseDemandType.
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "chooseDemandType"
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
        // cmdType sourceDetailed. In test mode body.sourceType chooses which canned list gets one
        // item.
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "sourceDetailed"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)


        // Test mode answers with canned data instead of calling the server
        if (FORTEST) {

            // Built at call time. All three lists start empty, so an unknown sourceType yields an
            // ack body with nothing in them.
            val ackBody =  ConsumeDetailAckBody()
            // The sourceType values "oweData", "tradeData" and "budData" fill oweData, tradeData
            // and busData respectively. The comparison is exact and case-sensitive.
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


            // Emits the canned body, not an Ack, and does not complete.
            return Observable.create<String> { emitter ->
                consumeDetailQueryAckEmitter(this, ackBody, emitter)
            }
        }

        // Live path. The reply comes back as JSON text of the whole Ack.
        return Observable.create<String> { emitter ->
            consumeDetailQueryEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 消费记录请求
     */
    fun consumeRecord(head: Head, body: ConsumeRecordRequestBody): Observable<String> {
        // cmdType consumeRecord to qrcodeService, the same command queryConsumeRecord sends.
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
        // cmdType cpuResultMakeSure to cpuCard. supplementResultConfirm sends the same cmdType to
        // cardService and emits JSON text instead of a Boolean.
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "cpuResultMakeSure"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)


        // The value is ack.isSuccess, so the stream carries true or false only.
        return Observable.create<Boolean> { emitter ->
            cpuAmountCircleConfirmEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 导出保单
     */
    fun exportInsurancePolicy(merchantOrderNo: String): Observable<ResponseBody> {
        // Nothing is signed and no Head is involved. merchantOrderNo is passed to the service
        // unchanged.
        return Observable.create<ResponseBody> { emitter ->
            exportInsurancePolicyEmitter(this, merchantOrderNo, emitter)
        }
    }

    /**
     * 建立人脸库对应关系
     */
    fun faceBind(head: Head, body: QueryFaceBindRequestBody): Observable<String> {
        // cmdType bindCard to faceService.
        val boardRequest = Request()
        boardRequest.head = head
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
        // cmdType idNoUnique to faceService.
        val boardRequest = Request()
        boardRequest.head = head
        boardRequest.head.cmdType = "idNoUnique"
        boardRequest.data = mGson.toJsonTree(body).asJsonObject
        boardRequest.sign = boardRequest.generateSign(priKey)
        val requestJson = JsonObject()
        requestJson.addProperty("head", mGson.toJson(boardRequest.head))
        requestJson.addProperty("data", mGson.toJson(boardRequest.data))
        requestJson.addProperty("sign", boardRequest.sign)
        return Observable.create<String> { emitter ->
            faceIdcardCheckEmitter(this, requestJson, emitter)
        }
    }

    /**
     * 检查人脸照片是否可用
     */
    fun facePhotoCheck(head: Head, body: QueryFacePhotoRequestBody): Observable<String> {
        // cmdType personImageEnable to faceService.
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
        // cmdType register to faceService.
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
        // cmdType queryRegister to faceService.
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

    // Each call signs its request with priKey and sends the head, data and sign
    // as JSON strings inside one object.
    /**
     * Builds and signs the request when called, but the network call runs only when the Observable
     * is subscribed, and again for each subscriber. It emits the ack as JSON text.
     */
    fun generateTicketOrderInfo(head: Head, body: GenerateTicketOrderInfoRequestBody): Observable<String> {
        val request= Request()
        request.head=head
        request.head.cmdType= "generateTicketOrderInfo"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // jsonObject is built once and captured, so a retry or a second subscription resends the
        // same body and sign.
        return Observable.create { e: ObservableEmitter<String> ->
            generateTicketOrderInfoSubscribe(this, jsonObject, e)
        }
    }

    /**
     * Emits the whole Ack, unlike the String-returning calls, which emit it as JSON text. The caller
     * reads respCode; only transport failures arrive as onError.
     */
    fun getCardAmountSetting(head: Head, body: InitAmountBody): Observable<Ack> {
        val request= Request()
        request.head=head
        request.head.cmdType= "cardAmountSetting"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            getCardAmountSettingSubscribe(this, jsonObject, e)
        }
    }

    /**
     * cmdType address to cardService. body is Any, so a body that does not serialize to a JSON
     * object throws at call time.
     */
    fun getMailAddress(head: Head, body: Any): Observable<Ack> {
        val request= Request()
        request.head=head
        request.head.cmdType= "address"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            getMailAddressSubscribe(this, jsonObject, e)
        }
    }

    /**
     * Sends {} as data, which travels as the string "{}", and sets no cmdType, relying on the
     * caller's head.
     */
    fun getMonthCardParam(head: Head): Observable<Ack> {
        val request= Request()
        request.head=head
        // A fresh empty object, so the signature covers an empty data section.
        request.data= JsonObject()
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            getMonthCardParamSubscribe(this, jsonObject, e)
        }
    }

    /**
     * Same empty data and caller-supplied head as getMonthCardParam, posting to
     * getMonthCardRechargeRecord.
     */
    fun getMonthCardRechargeRecord(head: Head): Observable<Ack> {
        val request= Request()
        request.head=head
        request.data= JsonObject()
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            getMonthCardRechargeRecordSubscribe(this, jsonObject, e)
        }
    }

    /**
     * Same empty data and caller-supplied head again, posting to getMonthCardUsageInfo.
     */
    fun getMonthCardUsageInfo(head: Head): Observable<Ack> {
        val request= Request()
        request.head=head
        request.data= JsonObject()
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            getMonthCardUsageInfoSubscribe(this, jsonObject, e)
        }
    }

    /**
     * cmdType queryNewSpace to the getNewsTitle endpoint, emitting the Ack.
     */
    fun getNewsTitle(head: Head, body: NewsTitleRequstBody): Observable<Ack> {
        val request= Request()
        request.head=head
        request.head.cmdType= "queryNewSpace"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            getNewsTitleSubscribe(this, jsonObject, e)
        }
    }

    /**
     * Emits the Ack as JSON text rather than the Ack, so callers parse the card type list from that string.
     */
    fun getQrCardTypeList(head: Head, body: GetQrcardListBody): Observable<String> {
        val request= Request()
        request.head=head
        request.head.cmdType= "qrcardTypeList"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { e: ObservableEmitter<String> ->
            getQrCardTypeListSubscribe(this, jsonObject, e)
        }
    }

    /**
     * cmdType queryCardRealName to cardService. body is Any, with the same object-only rule as
     * cardType.
     */
    fun getRealNameRecord(head: Head, body: Any): Observable<Ack> {
        val request= Request()
        request.head=head
        request.head.cmdType= "queryCardRealName"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            getRealNameRecordSubscribe(this, jsonObject, e)
        }
    }

    /**
     * No cmdType is set before signing. The body is the only request-specific content.
     */
    fun getRefundRecord(head: Head, body: GetRefundRecordBody): Observable<Ack> {
        val request= Request()
        request.head=head
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            getRefundRecordSubscribe(this, jsonObject, e)
        }
    }

    /**
     * cmdType queryInfo to getStudentCardsInfo.
     */
    fun getStudentCardsInfo(head: Head, body: StudentCardPostBody): Observable<Ack> {
        val request= Request()
        request.head=head
        request.head.cmdType= "queryInfo"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            getStudentCardsInfoSubscribe(this, jsonObject, e)
        }
    }

    /**
     * cmdType faceCardSetting to studentChargeMoneyList.
     */
    fun getStudentChargeMoney(head: Head, body: StudentCardSettingPostBody): Observable<Ack> {
        val request= Request()
        request.head=head
        request.head.cmdType= "faceCardSetting"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            getStudentChargeMoneySubscribe(this, jsonObject, e)
        }
    }

    /**
     * Emits the ack as a JSON string.
     */
    fun getinitAliParam(head: Head, body: QueryInitAliparamBody): Observable<String> {
        val request= Request()
        request.head=head
        request.head.cmdType= "initAliParam"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<String> ->
            getinitAliParamSubscribe(this, jsonObject, e)
        }
    }

    /**
     * The result is the ack as a JSON string, whatever its respCode.
     */
    fun infoRegisterFace(head: Head, body: InfoRegisterFaceBody): Observable<String> {
        val request= Request()
        request.head=head
        request.head.cmdType= "infoRegister"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<String> ->
            infoRegisterFaceSubscribe(this, jsonObject, e)
        }
    }

    /**
     * cmdType lineDetail to timeBusService, emitting JSON text.
     */
    fun lineDetail(head: Head, body: QueryLineDetailRequestBody): Observable<String> {
        val request= Request()
        request.head=head
        request.head.cmdType= "lineDetail"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { e: ObservableEmitter<String> ->
            lineDetailSubscribe(this, jsonObject, e)
        }
    }

    /**
     * cmdType cityParamConfig to baseService, emitting JSON text.
     */
    fun loadQrParam(head: Head, body: LoadQrParamConfigRequestBody): Observable<String> {
        val request= Request()
        request.head=head
        request.head.cmdType= "cityParamConfig"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { e: ObservableEmitter<String> ->
            loadQrParamSubscribe(this, jsonObject, e)
        }
    }

    /**
     * cmdType lockTicket to customBus, emitting the Ack.
     */
    fun lockTicket(head: Head, body: LockTicketBody): Observable<Ack> {
        val request= Request()
        request.head=head
        request.head.cmdType= "lockTicket"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            emitLockTicket(this, jsonObject, e)
        }
    }

    /**
     * Emits the ack as a JSON string. Any exception from the network or parsing, including an empty
     * response, arrives as onError, not as an empty string.
     */
    fun login(head: Head, body: LoginRequestBody): Observable<String> {
        val request= Request()
        request.head=head
        request.head.cmdType= "toLogin"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<String> ->
            emitLogin(this, jsonObject, e)
        }
    }

    /**
     * Emits the ack as JSON text, as the other String-returning calls do. The request is built
     * and signed at call time, and it is sent once per subscription.
     */
    fun meiTuanHtml(head: Head, body: MTHtmlRequestBody): Observable<String> {
        val request= Request()
        request.head=head
        request.head.cmdType= "mtHtmlBackUrl"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<String> ->
            emitMeiTuanHtml(this, jsonObject, e)
        }

    }

    /*
     * Every call follows the same pattern. It sets cmdType on the caller's Head, serializes the body,
     * signs the request, and hands it to an emitter helper in an Observable. The Head object is
     * changed in place, so a Head reused across calls keeps the last cmdType written to it.
     */

    /**
     * 平台签到
     */
    fun platfromLogin(head: Head, body: PlatfromUserSyncRequestBody): Observable<PlatfromUserSyncAckBody> {
        val request = Request()
        request.head = head
        request.head.cmdType = "userSynchro"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // Nothing is sent until subscription. Every subscription sends the same pre-built body and
        // sign again.
        return Observable.create { emitter ->
            emitPlatfromLogin(this, jsonObject, emitter)
        }
    }

    /**
     * Unlike the other methods, this one serializes the ack with its own local Gson.
     */
    fun oneClickLogin(head: Head, body: LoginTokenBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "oneClickLogin"

        // This local Gson uses the default configuration, so unlike mGson it escapes HTML
        // characters in the JSON it produces.
        val gson = Gson()
        val json = gson.toJsonTree(body).asJsonObject

        request.data = json
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        // head and data strings come from the same local gson, so both are written with escaping.
        jsonObject.addProperty("head", gson.toJson(request.head))
        jsonObject.addProperty("data", gson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitter ->
            emitOneClickLogin(this, jsonObject, gson, emitter)
        }
    }

    /**
     * cmdType submitSuggest to suggest.
     */
    fun message(head: Head, body: QuerySuggestRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "submitSuggest"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitMessage(this, jsonObject, emitter)
        }
    }

    /**
     * No cmdType is written. Otherwise the same as message, posting to the same suggest endpoint.
     */
    fun messageNew(head: Head, body: QuerySuggestRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitMessageNew(this, jsonObject, emitter)
        }
    }
    /**
     * 拉取动态码
     */
    fun pullQrcode(head: Head, body: PullQrcodeRequestBody): Observable<String> {

        // cmdType pullQrCode to qrcodeService.
        val request = Request()
        request.head = head
        request.head.cmdType = "pullQrCode"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        // In this branch the request is still built and signed but never sent. The emitted value
        // is the Gson JSON of a bare PullQrcodeAckBody, while the network branch emits the whole
        // ack as JSON, so consumers see two different string shapes.
        if (FORTEST) {
            val ackBody = PullQrcodeAckBody()
            ackBody.qrData = "80020810000000000000011000000000000000000110000001100000010100050000F8410BABB61F04CE4E2636CDC8D537791309DC98338C52BDA309A4EBDA444B912030123101200101001FBAA596B117344870418AE00C3AFA0BC43F5602E406259EA94F96DD2D7C734E4275D91DB83F5AB56271404EF50322BB7592FBCDD74BBD0FBFCCC08898CE94994A911A2300A177C6FBF2C9F01390A5ED8325716B5AAA8C893D4BDC459EB4623A9C4A309AEC60FE28082A9CA68D16C3FB5BD6DC7F7DEED7BAE6A948DA9A3374E5D74C4B68E9"
            return Observable.create { emitter ->
                emitter.onNext(mGson.toJson(ackBody))
                // The test branch completes after one value. The live branch emits once and never
                // completes.
                emitter.onComplete()
            }
        } else {
            return Observable.create { emitter ->
                emitPullQrcode(this, jsonObject, emitter)
            }
        }
    }

    /**
     * 拉取动态码
     */
    fun pullQrCodeV2(head: Head, body: PullQrcodeV2RequestBody): Observable<String> {

        // cmdType pullQrCodeV2, with the same test and live split as pullQrcode.
        val request = Request()
        request.head = head
        request.head.cmdType = "pullQrCodeV2"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        if (FORTEST) {
            val ackBody = PullQrcodeAckBody()
            ackBody.qrData = "80020810000000000000011000000000000000000110000001100000010100050000F8410BABB61F04CE4E2636CDC8D537791309DC98338C52BDA309A4EBDA444B912030123101200101001FBAA596B117344870418AE00C3AFA0BC43F5602E406259EA94F96DD2D7C734E4275D91DB83F5AB56271404EF50322BB7592FBCDD74BBD0FBFCCC08898CE94994A911A2300A177C6FBF2C9F01390A5ED8325716B5AAA8C893D4BDC459EB4623A9C4A309AEC60FE28082A9CA68D16C3FB5BD6DC7F7DEED7BAE6A948DA9A3374E5D74C4B68E9"
            return Observable.create { emitter ->
                emitter.onNext(mGson.toJson(ackBody))
                // As in pullQrcode, only the test branch completes.
                emitter.onComplete()
            }
        } else {
            return Observable.create { emitter ->
                emitPullQrCodeV2(this, jsonObject, emitter)
            }
        }
    }

    /**
     * The ack is emitted as JSON text, as in the two pullQrcode variants.
     */
    fun pretreatment(head: Head, body: PretreatmentBody): Observable<String> {

        val request = Request()
        request.head = head
        request.head.cmdType = "pretreatment"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitter ->
            emitPretreatment(this, jsonObject, emitter)
        }
    }

    /**
     * cmdType queryBusLinePage to bus, through a companion helper.
     */
    fun queryBusLine(head: Head, body: QueryBusLinePageRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryBusLinePage"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            queryBusLine_lambda_104(this, jsonObject, emitter)
        }

    }

    /**
     * 查询附近站点
     */
    fun nearStation(head: Head, body: QueryNearStationRequestBody): Observable<String> {
        // cmdType nearby to timeBusService.
        val request = Request()
        request.head = head
        request.head.cmdType = "nearby"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitNearStation(this, jsonObject, emitter)
        }
    }

    /**
     * cmdType newCardApply to cardService, emitting JSON text.
     */
    fun newCard(head: Head, body: NewCardRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "newCardApply"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitNewCard(this, jsonObject, emitter)
        }
    }

    /**
     * cmdType queryBindingCode to the inviteCode endpoint, through a companion helper.
     */
    fun queryBindingCode(head: Head, body: QueryBindingCodeRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryBindingCode"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            queryBindingCode_lambda_125(this, jsonObject, emitter)
        }
    }

    /**
     * cmdType entityChargeHistory to chargeHistory, emitting the Ack. body is Any, so a body that
     * does not serialize to a JSON object throws at call time.
     */
    fun querryCardChargeHistory(head: Head, body: Any): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "entityChargeHistory"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            querryCardChargeHistory_lambda_191(this, jsonObject, emitter)
        }
    }


    /**
     * The data comes from CarefulRecordPostBody, but the command is set the same way as in
     * querryCardChargeHistory, and both go to the chargeHistory endpoint.
     */
    fun querryCardCarefulHistory(head: Head, body: CarefulRecordPostBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "entityChargeHistory"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            querryCardCarefulHistory_lambda_194(this, jsonObject, emitter)
        }
    }

    /**
     * The cmdType and interfaceType strings are written on head before it is attached, which has
     * the same effect as writing them afterwards, since request.head is the same object.
     */
    fun monthCardApplyRefund(head: Head, body: MonthCardApplyRefundAckBody): Observable<Ack> {
        val request = Request()
        head.cmdType = "xxxx"
        head.interfaceType = "xxxx"
        request.head = head
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitMonthCardApplyRefund(this, jsonObject, emitter)
        }
    }

    /**
     * No cmdType is set. The monthCardPay endpoint and the caller's head identify the request.
     */
    fun monthCardPay(head: Head, body: MonthCardPayAckBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitMonthCardPay(this, jsonObject, emitter)
        }
    }

    /**
     * No cmdType is set, as in monthCardPay.
     */
    fun monthCardPullQrCode(head: Head, body: MonthCardPullQrCodeAckBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitMonthCardPullQrCode(this, jsonObject, emitter)
        }
    }

    /**
     * cmdType repayWithholdOrder to pay, emitting JSON text.
     */
    fun payForFaceArrearage(head: Head, body: PayforFaceArrearageBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "repayWithholdOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitPayForFaceArrearage(this, jsonObject, emitter)
        }
    }

    // Each query signs its request and sends head, data and sign as JSON strings.

    fun queryCardCareful(head: Head, body: QueryCardCarefulRequestBody): Observable<String> {
        // cmdType queryCardReview to cardService, emitting JSON text.
        val request = Request()

        request.head = head
        request.head.cmdType = "queryCardReview"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        // it is the emitter. request keeps its default of this.
        return Observable.create { emitQueryCardCareful(jsonObject, it) }
    }

    /**
     * cmdType cardInfoCheck. FORTEST is read at call time, after signing.
     */
    fun queryCardInfo(head: Head, body: QrcodeStatusQueryRequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "cardInfoCheck"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        // The test branch emits "{}" and never calls the service.
        if (FORTEST)
            return Observable.create { emitQueryCardInfoForTest(it) }
        else
            return Observable.create { emitQueryCardInfo(jsonObject, it) }
    }

    /**
     * Same structure as queryCardInfo, with cmdType cardInfoCheckV2.
     */
    fun queryCardInfoV2(head: Head, body: QrcodeStatusQueryV2RequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "cardInfoCheckV2"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        if (FORTEST)
            return Observable.create { emitQueryCardInfoV2ForTest(it) }
        else
            return Observable.create { emitQueryCardInfoV2(jsonObject, it) }
    }

    /**
     * cmdType queryCardNewApply to cardService. body is Any, with the same object-only rule.
     */
    fun queryCardNewApply(head: Head, body: Any): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryCardNewApply"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitQueryCardNewApply(jsonObject, it) }
    }

    /**
     * cmdType querySupplementOrder to cpuCard, emitting the Ack.
     */
    fun queryCardOrder(head: Head, body: QueryCardOrderRequestBody): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "querySupplementOrder"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitQueryCardOrder(jsonObject, it) }
    }

    /**
     * cmdType queryCardOutlets to chargeHistory.
     */
    fun queryCardOutlets(head: Head, body: QueryCardOutletsBody): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryCardOutlets"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitQueryCardOutlets(jsonObject, it) }
    }

    /**
     * cmdType cardType to cardService, emitting the Ack.
     */
    fun queryCardTypeList(head: Head, body: Any): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "cardType"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitQueryCardTypeList(jsonObject, it) }
    }

    /**
     * cmdType consumeRecord to qrcodeService, emitting JSON text.
     */
    fun queryConsumeRecord(head: Head, body: QueryConsumeRecordRequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "consumeRecord"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitConsumeRecord(jsonObject, it) }
    }

    /**
     * cmdType queryWithholdOrder to pay.
     */
    fun queryFaceArrearage(head: Head, body: QueryFaceArrearageBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryWithholdOrder"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFaceArrearage(jsonObject, it) }
    }

    /**
     * cmdType queryInfoV2 to queryFaceInfoV2.
     */
    fun queryFaceInfoV2(head: Head, body: QueryFaceCardInfoVTwoBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryInfoV2"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFaceInfoV2(jsonObject, it) }
    }

    /**
     * cmdType companyList to the shared meal endpoint.
     */
    fun queryFoodMealCompanyList(head: Head, body: FoodMealCompanyBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "companyList"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFoodMealCompanyList(jsonObject, it) }
    }

    /**
     * cmdType stationList to the shared meal endpoint.
     */
    fun queryFoodMealCompanyStationList(head: Head, body: FoodMealCompanyStationBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "stationList"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFoodMealCompanyStationList(jsonObject, it) }
    }

    /**
     * cmdType mealList to the shared meal endpoint.
     */
    fun queryFoodMealList(head: Head, body: FoodMealListBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "mealList"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFoodMealList(jsonObject, it) }
    }

    /**
     * cmdType mealDetail to queryFoodMealDetail.
     */
    fun queryFoodOrderDetail(head: Head, body: FoodMealDetailBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "mealDetail"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFoodOrderDetail(jsonObject, it) }
    }

    /**
     * cmdType mealOrderList to the shared meal endpoint.
     */
    fun queryFoodOrderList(head: Head, body: FoodOrderListBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "mealOrderList"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitFoodOrderList(jsonObject, it) }
    }

    /**
     * cmdType queryInviteCode to inviteCode.
     */
    fun queryInvitCode(head: Head, body: QueryInviteCodeRequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryInviteCode"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitInvitCode(jsonObject, it) }
    }

    /**
     * cmdType queryNewCardApply to cardService.
     */
    fun queryNewCardProgress(head: Head, body: QueryNewCardRequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryNewCardApply"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitNewCardProgress(jsonObject, it) }
    }

    /**
     * The data holds pageId only, as a JSON string. For "home" it travels as
     * "{\"pageId\":\"home\"}".
     */
    fun queryNewSpace(head: Head, pageId: String): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryNewSpace"

        val dataJson = JsonObject()
        dataJson.addProperty("pageId", pageId)
        request.data = dataJson
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        // The news endpoint's Ack is emitted as it is.
        return Observable.create { emitNewSpace(jsonObject, it) }
    }

    // Each request builder signs its request and hands the packed head/data/sign object,
    // together with the emitter, to its subscribe helper.
    fun queryNewsDetail(head: Head, body: QueryNewsContentRequestBody): Observable<QueryNewsContentAckBody> {
        val request = Request()
        request.head = head
        // cmdType is written onto the head that was passed in, after it is assigned to
        // request.head. It is the only field of head that this method sets.
        request.head.cmdType = "queryNewsContent"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<QueryNewsContentAckBody> ->
            queryNewsDetailOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query news list *********************/ // 获取新闻列表
    fun queryNewsList(
        head: Head,
        body: QueryNewsListRequestBody
    ): Observable<QueryNewsListAckBody> {
        // cmdType showNewsContentList. The subscriber receives only the parsed data, never
        // respCode or the message.
        val request = Request()
        request.head = head
        request.head.cmdType = "showNewsContentList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<QueryNewsListAckBody> ->
            queryNewsListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query news list by page *********************/ // 根据页码获取新闻列表
    fun queryNewsListByPage(
        head: Head,
        body: QueryNewsListRequestBody
    ): Observable<QueryNewsListAckBody2> {
        // cmdType queryNewsListByPage. The data is parsed as QueryNewsListAckBody2.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryNewsListByPage"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<QueryNewsListAckBody2> ->
            queryNewsListByPageOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query order *********************/ // 查询订单
    fun queryOder(head: Head, body: OrderQueryRequestBody): Observable<String> {
        // cmdType queryOrder to pay, emitting JSON text.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            queryOderOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query qrcode type list *********************/ // 获取二维码 类型列表
    fun queryQrcardTypeList(
        head: Head,
        body: QueryQrcardTypeListBody
    ): Observable<String> {
        // cmdType qrcardTypeList, the same command getQrCardTypeList sends to the same endpoint.
        val request = Request()
        request.head = head
        request.head.cmdType = "qrcardTypeList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            queryQrcardTypeListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query route detail *********************/ // 查询线路详情
    fun queryRouteDetail(
        head: Head,
        body: QueryRouteDetailBody
    ): Observable<Ack> {
        // cmdType queryRouteDetail to customBus.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryRouteDetail"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryRouteDetailOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query route list *********************/ // 查询线路
    fun queryRouteList(
        head: Head,
        body: CustomQueryRouteBody
    ): Observable<Ack> {
        // cmdType queryRouteList to customBus.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryRouteList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryRouteListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query route run list *********************/ // 查询线路运营时间
    fun queryRouteRunList(
        head: Head,
        body: QueryRouteRunListBody
    ): Observable<Ack> {
        // cmdType queryRouteRunList to customBus.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryRouteRunList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryRouteRunListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query run date list *********************/ // 查询线路可选日期
    fun queryRunDateList(
        head: Head,
        body: QueryRunDateListBody
    ): Observable<Ack> {
        // cmdType queryRunDateList to customBus.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryRunDateList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryRunDateListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query sms *********************/ // 获取短信验证码
    fun querySms(head: Head, body: QuerySmsRequestBody): Observable<String> {
        // cmdType sendCheckMsg. Before signing, a short check value derived from cityCode, the
        // phone number and currentTime is written into the caller's body.
        val request = Request()
        request.head = head
        request.head.cmdType = "sendCheckMsg"
        val md5Util = MD5Util()
        var checkValue: String
        try {
            // The inner digest is over cityCode followed by phoneNum, and the outer digest over
            // that digest followed by currentTime. The first five characters are kept. For
            // cityCode "A" and phoneNum "B", the inner input is "AB".
            checkValue = md5Util.md5Digest(md5Util.md5Digest(head.cityCode + body.phoneNum) + head.currentTime)
                .substring(0, 5)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including a digest shorter than five characters making substring
            // throw, leaves checkvalue as "". The request is still sent.
            checkValue = ""
        }
        // This writes to the caller's body object, so the same body reused later still carries
        // this value.
        body.checkvalue = checkValue
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            querySmsOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query supplement list *********************/ // 查询补录订单
    fun querySupplementList(
        head: Head,
        body: QuerySupplementListRequestBody
    ): Observable<String> {
        // cmdType querySupplementOrder to cardService, emitting JSON text.
        val request = Request()
        request.head = head
        request.head.cmdType = "querySupplementOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // Prints the whole request, sign included, to standard output on each call.
        println("--> request = " + mGson.toJson(jsonObject))
        return Observable.create { emitter: ObservableEmitter<String> ->
            querySupplementListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query ticket by line id *********************/ // 根据线路查询票券
    fun queryTicketByLineId(
        head: Head,
        body: QueryTicketByLineIdRequestBody
    ): Observable<String> {
        // cmdType queryTicketsByLineId to bus.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryTicketsByLineId"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            queryTicketByLineIdOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query ticket by ticket id *********************/ // 查询指定票券信息
    fun queryTicketByTicketId(
        head: Head,
        body: QueryTicketByTicketIdRequestBody
    ): Observable<String> {
        // cmdType querTicketByTicketId, sent spelled exactly as written, to bus.
        val request = Request()
        request.head = head
        request.head.cmdType = "querTicketByTicketId"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            queryTicketByTicketIdOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query user ticket info *********************/ // 查询用户票券信息
    fun queryUserTicketInfo(
        head: Head,
        body: QueryUserTicketInfoRequestBody
    ): Observable<String> {
        // cmdType queryUserTicketInfo to bus.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryUserTicketInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            queryUserTicketInfoOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query user ticket list *********************/ // 查询用户票券列表
    fun queryUserTicketList(
        head: Head,
        body: QueryUserTicketListBody
    ): Observable<Ack> {
        // cmdType queryUserTicketList to customBus, emitting the Ack.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryUserTicketList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryUserTicketListOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query vote route *********************/ // 投票查询路线
    fun queryVoteRoute(head: Head, body: JsonObject): Observable<Ack> {
        // The caller's JsonObject becomes data as it is, without going through mGson. Since data
        // is serialized at call time, changes the caller makes afterwards are not sent.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryVoteRoute"
        request.data = body
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            queryVoteRouteOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query realname *********************/ // 请求实名验证
    fun realName(head: Head, body: RealNameReqBody): Observable<Ack> {
        // cmdType realName to cardService, emitting the Ack.
        val request = Request()
        request.head = head
        request.head.cmdType = "realName"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<Ack> ->
            realNameOnSubscribe(this, jsonObject, emitter)
        }
    }

    /********************* query realname apply info *********************/ // 请求实名申请信息
    fun realNameapplyInfo(
        head: Head,
        body: RealNameApplyInfoBody
    ): Observable<String> {
        // cmdType applyInfo to realNamecheckStatus.
        val request = Request()
        request.head = head
        request.head.cmdType = "applyInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter: ObservableEmitter<String> ->
            realNameapplyInfoOnSubscribe(this, jsonObject, emitter)
        }
    }

    // Each request sets the command type on the head, signs head and data with priKey,
    // and sends head, data and sign as JSON strings inside one object.

    fun realNamecheckStatus(head : Head, body: RealNamecheckStatusBody): Observable<String> {
        // cmdType checkStatus. The call below resolves to the private emitter overload.
        val request = Request()
        request.head = head
        request.head.cmdType =  "checkStatus"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            realNamecheckStatus(emitter, jsonObject)
        }
    }


    /**
     * cmdType rebackDeposit to pay, through the private refund(emitter, json) overload.
     */
    fun refund(head : Head, body: RefundRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "rebackDeposit"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            refund(emitter, jsonObject)
        }
    }


    /**
     * cmdType refundTicket to customBus.
     */
    fun refundTicket(head : Head, body: RefundTicketBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "refundTicket"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            refundTicket(emitter, jsonObject)
        }
    }


    /**
     * cmdType removeTicketOrderInfo to bus.
     */
    fun removeTicketOrderInfo(head : Head, body: RemoveTicketOrderInfoRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "removeTicketOrderInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            removeTicketOrderInfo(emitter, jsonObject)
        }
    }


    /**
     * cmdType searchStation to customBus.
     */
    fun searchStation(head : Head, body: SearchStationOrRouteBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "searchStation"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            searchStation(emitter, jsonObject)
        }
    }


    /**
     * cmdType showTicket to customBus.
     */
    fun showTicket(head : Head, body: ShowTicketBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "showTicket"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            showTicket(emitter, jsonObject)
        }
    }
    /**
     * cmdType stationDetail to timeBusService.
     */
    fun stationDetail(head : Head, body: QueryStationDetailRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "stationDetail"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            stationDetail(emitter, jsonObject)
        }
    }

    /**
     * cmdType search to timeBusService.
     */
    fun stationOrLineSearch(head : Head, body: QuerySearchRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "search"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            stationOrLineSearch(emitter, jsonObject)
        }
    }


    /**
     * cmdType rechargeRecord to studentChargeRecord.
     */
    fun studentChargeRecord(head : Head, body: StudentCardPostBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "rechargeRecord"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            studentChargeRecord(emitter, jsonObject)
        }
    }


    /**
     * cmdType refundOrder. The call below goes to the companion's studentChargerefund, which posts
     * to studentChargeRefund.
     */
    fun studentChargerefund(head : Head, body: StudentCardRefundBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "refundOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return studentChargerefund(this, jsonObject)
    }


    /**
     * cmdType byCarRecord, sent to the studentChargeRecord endpoint by the companion helper.
     */
    fun studentRideRecord(head : Head, body: StudentCardPostBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "byCarRecord"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return studentRideRecord(this, jsonObject)
    }


    /**
     * cmdType submitMealOrder, posted to the queryFoodMealList endpoint used by the meal queries.
     */
    fun submitMealOrder(head: Head, body: FoodOrderSubmitOrderBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "submitMealOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return submitMealOrder(this, jsonObject)
    }


    fun supplementResultConfirm(
        head: Head,
        body: SupplementResultConfirmRequestBody
    ): Observable<String> {
        // cmdType cpuResultMakeSure to cardService, emitting JSON text rather than the Boolean
        // cpuAmountCircleConfirm gives.
        val request = Request()
        request.head = head
        request.head.cmdType = "cpuResultMakeSure"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // Prints the full request, sign included, to standard output.
        println("--> request = ${mGson.toJson(jsonObject)}")
        return supplementResultConfirm(this, jsonObject)
    }

     /**
      * cmdType teamOrder. The call resolves to the companion's teamOrder(QrcodeRequest,
      * JsonObject).
      */
     fun teamOrder(head : Head, body: TeamOrderBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "teamOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return teamOrder(this, jsonObject)
    }


    /**
     * data holds interfaceVersion and id, both as JSON numbers. For 1 and 42 it travels as
     * "{\"interfaceVersion\":1,\"id\":42}".
     */
    fun teamOrderDelete(head : Head, interfaceVersion: Int, id:Int): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "teamOrderDelete"
        val data = JsonObject()
        data.addProperty("interfaceVersion", interfaceVersion)
        data.addProperty("id", id)
        request.data = data
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return teamOrderDelete(this, jsonObject)
    }


    /**
     * data holds interfaceVersion as a number and ticketType as a string.
     */
    fun teamOrderList(head : Head, interfaceVersion: Int, ticketType:String): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "teamOrderList"
        val data = JsonObject()
        data.addProperty("interfaceVersion", interfaceVersion)
        data.addProperty("ticketType", ticketType)
        request.data = data
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return teamOrderList(this, jsonObject)
    }


    /**
     * cmdType teamOrderUpdate. The body has the same class as teamOrder's.
     */
    fun teamOrderUpdate(head : Head, body: TeamOrderBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType =  "teamOrderUpdate"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return teamOrderUpdate(this, jsonObject)
    }


    fun transparent(head : Head, body: TransparentRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The command type sent is "passThrough". The ack is returned as JSON text, not parsed.
        request.head.cmdType =  "passThrough"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // Resolves to the companion's transparent, which posts to the meiTuanHtml endpoint.
        return transparent(this, jsonObject)
    }


    /**
     * cmdType passThroughFree, sent to the same endpoint as transparent. Only the cmdType differs
     * in what is sent.
     */
    fun transparentWithoutLogin(
        head: Head,
        body: TransparentRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "passThroughFree"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return transparentWithoutLogin(this, mReqObject)
    }

    /**
     * cmdType unLockTicket to customBus, emitting the Ack.
     */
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

        return unLockTicket(this, mReqObject)
    }

    /**
     * cmdType unRegister to baseService. unRegisterFace and unRegisterQrcode send the same cmdType
     * to other endpoints.
     */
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

        return unRegister(this, mReqObject)
    }

    /**
     * cmdType unRegister to the unRegisterFace endpoint.
     */
    fun unRegisterFace(
        head: Head,
        body: UnRegisterFaceBody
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

        return unRegisterFace(this, mReqObject)
    }

    /**
     * cmdType unRegister to qrcodeService.
     */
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

        return unRegisterQrcode(this, mReqObject)
    }

    /**
     * cmdType unSignAgreement to unbindPaytype.
     */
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

        return unbindLaterPaytype(this, mReqObject)
    }

    /**
     * cmdType appUnifiedOrder to pay.
     */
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

        // Read at call time. The test answer is a bare UnifiedOrderAckBody as JSON, not a full
        // Ack.
        if(FORTEST) {
            // Test mode answers locally without sending the request
            return mockUnifiedOrder(this)
        }
        return unifiedOrder(this, mReqObject)
    }

    /**
     * cmdType appUnifiedOrderV2, with the same test and live split as unifiedOrder.
     */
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
            return mockUnifiedOrderV2(this)
        }
        return unifiedOrderV2(this, mReqObject)
    }

    /**
     * cmdType debugLog, posted to baseService through postMethod.
     */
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

    /**
     * cmdType userCardQuery. The reply is fetched with a blocking call inside the subscription.
     * body is Any, with the same object-only rule.
     */
    fun userCardQuery(head: Head, body: Any): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "userCardQuery"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            val str = postMethod(mReqObject)
            // mGson.toJson always returns a String, so the let body runs whenever no exception is
            // thrown.
            str?.let {
                // This path emits once and then completes, unlike the non-blocking wrappers.
                emitter.onNext(addRetcode(it))
                emitter.onComplete()
            }
        }
    }

    /**
     * cmdType versionCheck. data carries only a random requestNo.
     */
    fun versionCheck(head: Head): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "versionCheck"
        val mJsonObject = JsonObject()
        // A new UUID for each call, so two calls never sign the same data. One Observable
        // subscribed twice resends the same requestNo.
        mJsonObject.addProperty("requestNo", UUID.randomUUID().toString())
        request.data = mGson.toJsonTree(mJsonObject).asJsonObject
        request.sign = request.generateSign(priKey)

        val mReqObject = JsonObject()
        mReqObject.addProperty("head", mGson.toJson(request.head))
        mReqObject.addProperty("data", mGson.toJson(request.data))
        mReqObject.addProperty("sign", request.sign)

        return Observable.create<String> { emitter ->
            if(FORTEST) {
                // The canned text holds only head.errCode and head.errMsg, and the emitter
                // completes after it.
                emitter.onNext("{\"head\":{\"errCode\":\"0000\",\"errMsg\":\"satisfy normal save\"}}")
                emitter.onComplete()
            } else {
                postMethod(mReqObject, emitter)
            }
        }
    }

    /**
     * cmdType showNewsContentList, like the two-argument queryNewsList, but the result is the
     * whole Ack as JSON text rather than the parsed data.
     */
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

    /**
     * Sends a signed request whose command has no endpoint of its own (versionCheck, uploadLog, the
     * 3-argument queryNewsList) to baseService, where the server tells commands apart by
     * head.cmdType, and emits the ack as JSON text: the job emitLogin does for that endpoint.
     */
    private fun postMethod(mReqObject: JsonObject, emitter: ObservableEmitter<String>) {
        emitLogin(this, mReqObject, emitter)
    }

    /**
     * Blocking form of postMethod for userCardQuery: waits on the subscribing thread for the reply
     * and returns it as JSON text. A failure is thrown, and Observable.create passes it to onError.
     */
    private fun postMethod(mReqObject: JsonObject): String? {
        // blockingFirst throws if the service fails or ends without a value. The caller relies on
        // Observable.create to turn that into onError.
        return mGson.toJson(service.baseService(mReqObject).blockingFirst())
    }

    /**
     * Reads the JSON text that postMethod returns back into an Ack.
     */
    private fun addRetcode(str: String): Ack {
        // mGson reads the text back into an Ack, the reverse of postMethod's serialization.
        return mGson.fromJson(str, Ack::class.java)
    }

    companion object {
        /**
         * The single shared instance. getInstance replaces it when url or key change, and holders
         * of an older instance keep using that one.
         */
        private var mInstance: QrcodeRequest? = null
        private const val HOST = "api.example"
        private const val PATH = "/AppServerWhpe/"
        private val BASEURL = "http://$HOST$PATH"
        /**
         * Seconds, applied to read, write and connect in init.
         */
        private const val TIMEOUT: Long = 100

        fun getInstance(url: String, key: String): QrcodeRequest {
            // Locks on the class object, so concurrent callers never build two instances for the
            // same url and key.
            synchronized(QrcodeRequest::class.java) {
                // Checked under the lock so two callers with the same new url and key build only
                // one instance, and each gets the instance for its own url and key.
                if (mInstance == null || mInstance!!.baseurl != url || mInstance!!.priKey != key) {
                    // Debug builds get the body-logging client.
                    mInstance = QrcodeRequest(url, key, BuildConfig.DEBUG)
                }
                return mInstance as QrcodeRequest
            }
        }

        /**
         * The host that the test orders of mockUnifiedOrder and mockUnifiedOrderV2 point at.
         */
        fun getHost(): String = host

        /**
         * The instance for url with no key of its own, so requests are signed with
         * Base.getPriKey(). Like getInstance(url, key), it is rebuilt when url changes.
         */
        fun getInstance(url: String): QrcodeRequest {
            // Passes "" as the key. A later getInstance(url, key) with a non-empty key for the
            // same url builds a new instance, so mixing the two forms keeps rebuilding.
            return getInstance(url, "")
        }

        /**
         * url with its scheme, host and port replaced by the system property transit.server (for
         * example "http://127.0.0.1:8765"), its path kept; url itself when the property is unset.
         * This points the app at a server of the developer's choice, such as the stand-in in stubs/.
         */
        @JvmStatic
        fun serverUrl(url: String): String {
            // Read on each call. Setting the property after an instance exists affects only
            // instances built later.
            val server = System.getProperty("transit.server")
            if (server.isNullOrEmpty()) return url
            // toHttpUrl throws IllegalArgumentException for a malformed property value, which then
            // escapes from init.
            val target = server.toHttpUrl()
            // A url that OkHttp cannot parse is returned unchanged, and Retrofit then rejects it
            // in init.
            val source = url.toHttpUrlOrNull() ?: return url
            return source.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build().toString()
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
            // ack.data is rendered to JSON and parsed again, converting whatever Gson made of data
            // into LoginAckBody.
            val body : LoginAckBody = Gson().fromJson(Gson().toJson(ack.data), object :TypeToken<LoginAckBody>(){}.type)
            head.uid = body.uid
            head.token = body.token
            loadQrParamConfigRequestBody.requestNo = UUID.randomUUID().toString()
            // getInstance returns the shared instance for BASEURL, rebuilt if it pointed elsewhere.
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


        /*
         * Success paths differ in what they emit. Some pass the Ack object and others pass the String
         * from mGson.toJson. Each emitter is typed to what its helper emits.
         */

        private fun querryCardCarefulHistory_lambda_194(request: QrcodeRequest, jsonObject: JsonObject,
                                                        emitter: ObservableEmitter<Ack>) {
            // chargeHistory endpoint for querryCardCarefulHistory, forwarding the Ack.
            request.service.chargeHistory(jsonObject)
                .subscribe({ ack1 -> querryCardCarefulHistory_lambda_194_lambda_192(emitter, ack1) },
                    { e -> querryCardCarefulHistory_lambda_194_lambda_193(emitter, e) })
        }

        private fun querryCardCarefulHistory_lambda_194_lambda_192(emitter: ObservableEmitter<Ack>, ack1: Ack) {
            emitter.onNext(ack1)
        }

        private fun querryCardCarefulHistory_lambda_194_lambda_193(emitter: ObservableEmitter<Ack>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun querryCardChargeHistory_lambda_191(request: QrcodeRequest, jsonObject: JsonObject,
                                                       emitter: ObservableEmitter<Ack>) {
            // chargeHistory endpoint for querryCardChargeHistory. It is the same call as the
            // careful-history helper, and only the request body differs.
            request.service.chargeHistory(jsonObject)
                .subscribe({ ack1 -> querryCardChargeHistory_lambda_191_lambda_189(emitter, ack1) },
                    { e -> querryCardChargeHistory_lambda_191_lambda_190(emitter, e) })
        }

        private fun querryCardChargeHistory_lambda_191_lambda_189(emitter: ObservableEmitter<Ack>, ack1: Ack) {
            emitter.onNext(ack1)
        }

        private fun querryCardChargeHistory_lambda_191_lambda_190(emitter: ObservableEmitter<Ack>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryBindingCode_lambda_125(request: QrcodeRequest, jsonObject: JsonObject,
                                                emitter: ObservableEmitter<String>) {
            // queryBindingCode's inviteCode call, emitting JSON text.
            request.service.inviteCode(jsonObject)
                .subscribe({ ack1 -> queryBindingCode_lambda_125_lambda_123(emitter, request, ack1) },
                    { e -> queryBindingCode_lambda_125_lambda_124(emitter, e) })
        }

        private fun queryBindingCode_lambda_125_lambda_123(emitter: ObservableEmitter<String>, request: QrcodeRequest,
                                                           ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryBindingCode_lambda_125_lambda_124(emitter: ObservableEmitter<String>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryBusLine_lambda_104(request: QrcodeRequest, jsonObject: JsonObject,
                                            emitter: ObservableEmitter<String>) {
            // queryBusLine's bus call, emitting JSON text.
            request.service.bus(jsonObject)
                .subscribe({ ack1 -> queryBusLine_lambda_104_lambda_102(emitter, request, ack1) },
                    { e -> queryBusLine_lambda_104_lambda_103(emitter, e) })
        }

        private fun queryBusLine_lambda_104_lambda_102(emitter: ObservableEmitter<String>, request: QrcodeRequest,
                                                       ack1: Ack) {
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryBusLine_lambda_104_lambda_103(emitter: ObservableEmitter<String>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryCardCareful_lambda_134_lambda_132(emitter: ObservableEmitter<String>, request: QrcodeRequest,
                                                           ack1: Ack) {
            // queryCardCareful's success path, emitting the Ack as mGson JSON.
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryCardCareful_lambda_134_lambda_133(emitter: ObservableEmitter<String>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryCardInfo_lambda_18_lambda_16(emitter: ObservableEmitter<String>, request: QrcodeRequest,
                                                      ack1: Ack) {
            // queryCardInfo's success path, emitting JSON text.
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryCardInfo_lambda_18_lambda_17(emitter: ObservableEmitter<String>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryCardInfoV2_lambda_22_lambda_20(emitter: ObservableEmitter<String>, request: QrcodeRequest,
                                                        ack1: Ack) {
            // queryCardInfoV2's success path, emitting JSON text.
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryCardInfoV2_lambda_22_lambda_21(emitter: ObservableEmitter<String>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryCardNewApply_lambda_236_lambda_234(emitter: ObservableEmitter<Ack>, ack1: Ack) {
            // queryCardNewApply's success path, forwarding the Ack.
            emitter.onNext(ack1)
        }

        private fun queryCardNewApply_lambda_236_lambda_235(emitter: ObservableEmitter<Ack>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryCardOrder_lambda_77_lambda_75(emitter: ObservableEmitter<Ack>, ack1: Ack) {
            // queryCardOrder's success path, forwarding the Ack.
            emitter.onNext(ack1)
        }

        private fun queryCardOrder_lambda_77_lambda_76(emitter: ObservableEmitter<Ack>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryCardOutlets_lambda_179_lambda_177(emitter: ObservableEmitter<Ack>, ack1: Ack) {
            // queryCardOutlets's success path, forwarding the Ack.
            emitter.onNext(ack1)
        }

        private fun queryCardOutlets_lambda_179_lambda_178(emitter: ObservableEmitter<Ack>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryCardTypeList_lambda_281_lambda_279(emitter: ObservableEmitter<Ack>, ack1: Ack) {
            // queryCardTypeList's success path, forwarding the Ack.
            emitter.onNext(ack1)
        }

        private fun queryCardTypeList_lambda_281_lambda_280(emitter: ObservableEmitter<Ack>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryConsumeRecord_lambda_398_lambda_396(emitter: ObservableEmitter<String>, request: QrcodeRequest,
                                                             ack1: Ack) {
            // queryConsumeRecord's success path, emitting JSON text.
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryConsumeRecord_lambda_398_lambda_397(emitter: ObservableEmitter<String>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryFaceArrearage_lambda_392_lambda_390(emitter: ObservableEmitter<String>, request: QrcodeRequest,
                                                             ack1: Ack) {
            // queryFaceArrearage's success path, emitting JSON text.
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryFaceArrearage_lambda_392_lambda_391(emitter: ObservableEmitter<String>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryFaceInfoV2_lambda_359_lambda_357(emitter: ObservableEmitter<String>, request: QrcodeRequest,
                                                          ack1: Ack) {
            // queryFaceInfoV2's success path, emitting JSON text.
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryFaceInfoV2_lambda_359_lambda_358(emitter: ObservableEmitter<String>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryFoodMealCompanyList_lambda_311_lambda_309(emitter: ObservableEmitter<String>,
                                                                   request: QrcodeRequest, ack1: Ack) {
            // Company-list success path, emitting JSON text.
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryFoodMealCompanyList_lambda_311_lambda_310(emitter: ObservableEmitter<String>, e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        private fun queryFoodMealCompanyStationList_lambda_314_lambda_312(emitter: ObservableEmitter<String>,
                                                                          request: QrcodeRequest, ack1: Ack) {
            // Station-list success path, emitting JSON text.
            emitter.onNext(request.mGson.toJson(ack1))
        }

        private fun queryFoodMealCompanyStationList_lambda_314_lambda_313(emitter: ObservableEmitter<String>,
                                                                          e: Throwable) {
            val handle = NetExceptionHandle<Any>()
            handle.handle(emitter, e)
        }

        /**
         * 简餐列表结果
         */
        private fun queryFoodMealList_lambda_308_lambda_306(emitter: ObservableEmitter<String>, request: QrcodeRequest, ack: Ack?) {
            // ack is nullable here, and mGson.toJson(null) yields the text "null", which is
            // emitted as a value.
            emitter.onNext(request.mGson.toJson(ack))
        }

        private fun queryFoodMealList_lambda_308_lambda_307(emitter: ObservableEmitter<String>, e: Throwable) {
            val nexh = NetExceptionHandle<Any>()
            nexh.handle(emitter, e)
        }

        // Helper functions that forward QR code service calls to an emitter, convert the results
        // to JSON or pass them through unchanged, and report errors through NetExceptionHandle.
        private val host = "qrcode.example"

        // Emits a fixed sample order instead of calling the service.
        private fun mockUnifiedOrder(owner: QrcodeRequest): Observable<String> {
            // Emits fixed order values without contacting the service, and never completes.
            return Observable.create<String> { emitter ->
                val mUnifiedOrderAckBody = UnifiedOrderAckBody()
                mUnifiedOrderAckBody.cardNo = "74185296307418529630"
                mUnifiedOrderAckBody.payParam.addProperty("html", "http://$host")
                mUnifiedOrderAckBody.merchantOrderNo = "20181010101010123456789"
                emitter.onNext(owner.mGson.toJson(mUnifiedOrderAckBody))
            }
        }

        /**
         * Posts the request built by unifiedOrder to pay and emits the Ack as JSON text.
         */
        private fun unifiedOrder(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.pay(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        // Emits a fixed sample order instead of calling the service.
        private fun mockUnifiedOrderV2(owner: QrcodeRequest): Observable<String> {
            // Same canned order as mockUnifiedOrder. The V2 test answer is indistinguishable from
            // the V1 one.
            return Observable.create<String> { emitter ->
                val mUnifiedOrderAckBody = UnifiedOrderAckBody()
                mUnifiedOrderAckBody.cardNo = "74185296307418529630"
                mUnifiedOrderAckBody.payParam.addProperty("html", "http://$host")
                mUnifiedOrderAckBody.merchantOrderNo = "20181010101010123456789"
                emitter.onNext(owner.mGson.toJson(mUnifiedOrderAckBody))
            }
        }

        /**
         * Same pay endpoint as unifiedOrder. Only the cmdType and body class differ.
         */
        private fun unifiedOrderV2(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.pay(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        /**
         * passThrough requests go to meiTuanHtml, and the Ack comes back as JSON text.
         */
        private fun transparent(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.meiTuanHtml(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        /**
         * passThroughFree requests take the same route as transparent.
         */
        private fun transparentWithoutLogin(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.meiTuanHtml(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        /**
         * cardService for supplementResultConfirm, emitting JSON text.
         */
        private fun supplementResultConfirm(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.cardService(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        /**
         * submitMealOrder shares the queryFoodMealList endpoint. Its cmdType tells it apart from
         * the meal queries.
         */
        private fun submitMealOrder(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.queryFoodMealList(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        /**
         * Posts refundOrder requests to studentChargeRefund.
         */
        private fun studentChargerefund(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.studentChargeRefund(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        /**
         * byCarRecord requests use the studentChargeRecord endpoint and emit the Ack.
         */
        private fun studentRideRecord(owner: QrcodeRequest, param: JsonObject): Observable<Ack> = Observable.create<Ack> { emitter ->
            owner.service.studentChargeRecord(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
					)
        }

        /**
         * unSignAgreement requests go to unbindPaytype.
         */
        private fun unbindLaterPaytype(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.unbindPaytype(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        /**
         * teamOrderUpdate's customBus call, forwarding the Ack.
         */
        private fun teamOrderUpdate(owner: QrcodeRequest, param: JsonObject): Observable<Ack> = Observable.create<Ack> { emitter ->
            owner.service.customBus(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
						)
        }

        /**
         * unLockTicket's customBus call. The return type Observable<Ack> is inferred.
         */
        private fun unLockTicket(owner: QrcodeRequest, param: JsonObject) = Observable.create<Ack> { emitter ->
            owner.service.customBus(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
						)

        }

        /**
         * teamOrder's customBus call, forwarding the Ack.
         */
        private fun teamOrder(owner: QrcodeRequest, param: JsonObject) = Observable.create<Ack> { emitter ->
            owner.service.customBus(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
						)
        }

        /**
         * teamOrderDelete's customBus call, forwarding the Ack.
         */
        private fun teamOrderDelete(owner: QrcodeRequest, param: JsonObject) = Observable.create<Ack> { emitter ->
            owner.service.customBus(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
						)
        }

        /**
         * teamOrderList's customBus call, forwarding the Ack.
         */
        private fun teamOrderList(owner: QrcodeRequest, param: JsonObject) = Observable.create<Ack> { emitter ->
            owner.service.customBus(param)
				.subscribe(
					{ emitter.onNext(it) },
					{ NetExceptionHandle<Ack>().handle(emitter, it) }
						)
        }

        /**
         * unRegister with a LoginRequestBody goes to baseService.
         */
        private fun unRegister(owner: QrcodeRequest, param: JsonObject): Observable<String> = Observable.create<String> { emitter ->
            owner.service.baseService(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        /**
         * The face variant of unRegister goes to its own endpoint.
         */
        private fun unRegisterFace(owner: QrcodeRequest, param: JsonObject) = Observable.create<String> { emitter ->
            owner.service.unRegisterFace(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }

        /**
         * The QR variant of unRegister goes to qrcodeService. In what is sent, the three
         * unRegister calls differ only in endpoint and body.
         */
        private fun unRegisterQrcode(owner: QrcodeRequest, param: JsonObject) = Observable.create<String> { emitter ->
            owner.service.qrcodeService(param)
				.subscribe(
					{ emitter.onNext(owner.mGson.toJson(it)) },
					{ NetExceptionHandle<String>().handle(emitter, it) }
						)
        }
    }

}
