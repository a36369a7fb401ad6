package com.valteren.whpe.qrcode

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.AckWithoutData
import com.valteren.whpe.qrcode.bean.ack.CardAmountCircleExceptionRotationAckBody
import com.valteren.whpe.qrcode.bean.request.ApplyRefundBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.HeadWithoutEmptyStringTypeAdapter
import com.valteren.whpe.qrcode.bean.request.QrApplyReqBody
import com.valteren.whpe.qrcode.bean.request.Request
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory


/**
 * Wraps each service call in an Observable and signs the request with DOSACheck over the JSON of
 * head and body, keyed by priKey.
 */
class QrcodeRequest private constructor(url: String, key: String, flag: Boolean) {
    private var service: QrcodeService
    /**
     * The same instance builds both the signed string and the sent tree, so the two serializations
     * share field order.
     */
    private val mGson= GsonBuilder().disableHtmlEscaping().create()
    private val mGsonWithFilter = GsonBuilder().registerTypeAdapter(Head::class.java,HeadWithoutEmptyStringTypeAdapter()).create()
    private var netlog_flag: Boolean = flag
    /**
     * Retrofit reads this once in init; reassigning it later changes only the getInstance
     * comparison, not where requests go. Retrofit rejects a base URL that does not end in '/'.
     */
    var baseurl: String = url
    /**
     * Read at every signing, so reassigning it changes the check of all later requests from this
     * instance.
     */
    var priKey: String = key
    private var cityCode = ""
    private var appId = ""
    private var appVersion = ""
    private var FORTEST = false
    init {

        val myOkHttpClient = OkHttpClient.Builder()
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .build()

        // Body-level logging prints full request and response bodies, head token included;
        // getInstance enables it only for debug builds.
        val okHttpClient = if (netlog_flag){
            OkHttpClient.Builder()
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .addNetworkInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                    .build()
        }else{
            myOkHttpClient
        }

        val retrofit = Retrofit.Builder()
            .baseUrl(baseurl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        service = retrofit.create(QrcodeService::class.java)
    }

    // Serializes head and body together with their DOSACheck value into the request JSON
    private fun signedJsonObject(head: Head, body: Any): JsonObject {
        // The check is computed over the JSON without the check field, then the request is rebuilt
        // with it. Both Request objects must carry the same head and body, or the check covers
        // content other than what is sent.
        val DOSAbody = DOSACheck(mGson.toJson(Request(head, body)), priKey)
        return mGson.toJsonTree(Request(head, body, DOSAbody)).asJsonObject
    }


    /**
     * 卡二维码申请
     * @param body QrApplyReqBody
     * @return Observable<Any> emitting the ack as a JSON string
     */
    fun applyQrCard(head: Head, body: QrApplyReqBody) : Observable<Any> {
        // With no token no request is made. The observable emits "{}", which is Gson of a bare
        // Any, and nothing else.
        if (head.Token.isNullOrEmpty()) {
            val o = Observable.create<Any> { emiter ->
                emiter.onNext(mGson.toJson(Any()))
            }
            return o
        }else{
            val jsonString =
                    mGson.toJson(Request(head,
                            body
                            ))
            val DOSAbody = DOSACheck(jsonString, priKey)
            val jsonObject = mGson.toJsonTree(Request(head,
                    body,
                    DOSAbody
            )).asJsonObject
            // Cold: each subscription sends a new request. Success emits the ack re-encoded as a
            // JSON string. Neither branch here calls onComplete, so subscribers must not wait for
            // completion.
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


    //second apply
    fun applyQrCardV2(head: Head, body: QrApplyReqBody) : Observable<Any> {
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

    fun applyRefund(head: Head, body: ApplyRefundBody): Observable<Ack> {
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
     * Emits only the ack's data, typed as the rotation body; the other ack fields are dropped.
     */
    fun cardAmountCircleExceptionRatation(head: Head, body: Any): Observable<CardAmountCircleExceptionRotationAckBody> {
        val jsonObject = signedJsonObject(head, body)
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

    fun cardType(head: Head, body: Any): Observable<Ack> {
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
        // Goes through uploadBody, so it posts to customBus, the same as cardWriteSuccess.
        return uploadBody(head, body);
    }

    /**
     * 纸卡写卡成功，回调接口
     * @return Observable<ResponseBody>
     */
    fun cardWriteSuccess(head: Head, body: Map<String, String?>): Observable<ResponseBody> {
        return uploadBody(head, body);
    }

    //卡补录
    fun supplement(head: Head, body: Map<String, String?>): Observable<Ack> {
        // This is serialized at call time, while the sent tree is built at subscription from the
        // same map. The map must not change in between, or the check covers different content.
        val jsonString = mGson.toJson(Request(head, body))
        val o = Observable.create<Ack> { emiter ->
            val DOSAbody = DOSACheck(jsonString, priKey)
            // An empty check is reported as a normal ack, not as an error. Its head holds "10000"
            // and a message asking the caller to check the business parameters.
            if (TextUtils.isEmpty(DOSAbody)) {
                val ack_without_data = AckWithoutData(Head("",head.version,"10000","业务参数有误，请检查后再试","",""))
                // The JSON round trip turns AckWithoutData into an Ack that has no data field.
                emiter.onNext(mGson.fromJson(mGson.toJson(ack_without_data), Ack::class.java))
            } else {
                val jsonObject =
                        mGson.toJsonTree(Request(head,
                                body,
                                DOSAbody
                        )).asJsonObject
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
        // Same as supplement, except the request goes to cardService.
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
     * Callers get raw bytes. Synthetic and real acks alike are JSON-encoded in UTF-8 and wrapped
     * as a ResponseBody with no media type.
     */
    private fun uploadBody(head: Head, body: Map<String, String?>): Observable<ResponseBody>{
        // A missing token gives the same parameter-error ack as an empty check, without a network
        // call.
        if (head.Token.isNullOrEmpty()) {
            val o = Observable.create<ResponseBody> { emiter ->
                val cardRespData = AckWithoutData(Head("",head.version,"10000","业务参数有误，请检查后再试","",""))
                emiter.onNext(mGson.toJson(cardRespData).toByteArray(charset("UTF-8")).toResponseBody())
            }
            return o
        }else{
            val o = Observable.create<ResponseBody> { emiter ->
                val jsonString = mGson.toJson(Request(head,
                        body))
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

    companion object {
        private var mInstance: QrcodeRequest? = null
        private const val host = "www.baidu.com"
        private const val HOST = "api.example"
        private const val PATH = "/AppServerWhpe/"
        private val BASEURL = "http://$HOST$PATH"
        /**
         * In seconds, applied separately to connect, read and write.
         */
        private const val TIMEOUT: Long = 100

        /**
         * Returns the shared instance and replaces it when url or key differ from the current one.
         * Objects obtained earlier keep their old url and key.
         */
        fun getInstance(url: String, key: String): QrcodeRequest {
            if (mInstance == null) {
                synchronized(QrcodeRequest::class.java) {
                    if (mInstance == null) {
                        mInstance = QrcodeRequest(url, key, BuildConfig.DEBUG)
                    }
                }
            } else {
                synchronized(QrcodeRequest::class.java) {
                    // Re-checked under the lock so two callers with the same new url and key build
                    // only one instance.
                    if (mInstance == null || mInstance!!.baseurl != url || mInstance!!.priKey != key) {
                        mInstance = QrcodeRequest(url, key, BuildConfig.DEBUG)
                    }
                }
            }
            return mInstance as QrcodeRequest
        }
    }

}
