package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.request.GenerateTicketOrderInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.GetQrcardListBody
import com.valteren.whpe.qrcode.bean.request.GetRefundRecordBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.InfoRegisterFaceBody
import com.valteren.whpe.qrcode.bean.request.InitAmountBody
import com.valteren.whpe.qrcode.bean.request.LoadQrParamConfigRequestBody
import com.valteren.whpe.qrcode.bean.request.LockTicketBody
import com.valteren.whpe.qrcode.bean.request.LoginRequestBody
import com.valteren.whpe.qrcode.bean.request.MTHtmlRequestBody
import com.valteren.whpe.qrcode.bean.request.NewsTitleRequstBody
import com.valteren.whpe.qrcode.bean.request.QueryInitAliparamBody
import com.valteren.whpe.qrcode.bean.request.QueryLineDetailRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.bean.request.StudentCardPostBody
import com.valteren.whpe.qrcode.bean.request.StudentCardSettingPostBody
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

// Each call signs its request with priKey and sends the head, data and sign
// as JSON strings inside one object.
class QrcodeRequest(private val mGson:Gson) {
    var baseurl: String? = null
        set(value) {
            field=value
        }
    var priKey:String?=null
        set(value) {
            field=value
        }
    var netlog_flag: Boolean= false

    /**
     * Builds and signs the request when called, but the network call runs only when the Observable
     * is subscribed, and again for each subscriber. On success it emits rpy_message as the result
     * string.
     */
    fun generateTicketOrderInfo(head: Head, body: GenerateTicketOrderInfoRequestBody): Observable<String> {
        val request= Request()
        request.head=head
        // cmdType is set before generateSign, so the sign is computed with the command name
        // already in the head.
        request.head.cmdType= "generateTicketOrderInfo"
        // asJsonObject throws IllegalStateException if the body does not serialize to a JSON
        // object. That happens at call time, so the caller gets the exception directly rather than
        // through onError.
        request.data= mGson.toJsonTree(body).asJsonObject
        // priKey is read here, not at subscribe time. Changing priKey later does not re-sign an
        // Observable that was already returned.
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // jsonObject is built once and captured, so a retry or a second subscription resends the
        // same body and sign. baseurl, by contrast, is read on each subscription.
        return Observable.create { e: ObservableEmitter<String> ->
            try {
                val str = net(baseurl, jsonObject.toString())
                // Gson returns null for an empty response. The field access below then throws, and
                // the catch reports it through onError.
                val ack = mGson.fromJson(str, Ack::class.java)
                // The Kotlin String? equals extension returns false for a null receiver, so a
                // missing rpy_code counts as failure. ignoreCase changes nothing when comparing
                // with "0".
                if (ack.rpy_code.equals("0",true)) {
                    // A null rpy_message throws NullPointerException here. The catch turns that
                    // into onError, so no null or empty item is emitted.
                    e.onNext(ack.rpy_message!!)
                } else {
                   e.onError(Throwable(ack.rpy_message!!))
                }
                // The emitter ignores this after onError, so subscribers see completion only on
                // the success path.
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * Emits the whole Ack on success, unlike the String-returning calls, which emit only
     * rpy_message. On failure the Throwable message is rpy_message.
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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * body is typed Any, so the compiler allows values that serialize to a list, a string or
     * JsonNull. Any of those makes asJsonObject throw before an Observable is returned.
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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * No cmdType is set here, so the request carries whatever cmdType the caller's head already
     * holds. data is an empty object and is sent as the string "{}".
     */
    fun getMonthCardParam(head: Head): Observable<Ack> {
        val request= Request()
        request.head=head
        request.data= JsonObject()
        request.sign = request.generateSign(priKey)
        val jsonObject= JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { e: ObservableEmitter<Ack> ->
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * cmdType is not set here, as in getMonthCardParam, so the caller's head must already hold it.
     * data is sent as "{}".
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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * cmdType comes from the caller's head, and data is sent as the empty object "{}".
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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * Emits rpy_message rather than the Ack, so callers parse the card type list from that string.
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
            try {
                val str = net(baseurl, jsonObject.toString())

                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack.rpy_message!!)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * As in getMailAddress, body is typed Any and must serialize to a JSON object, or the call
     * throws before any request is made.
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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * cmdType is not set here, so the head passed in must already name the command. The body is
     * still serialized and signed as in the other calls.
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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * Emits rpy_message as a string. A null message on success fails with NullPointerException
     * through onError.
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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack.rpy_message!!)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * The result is the rpy_message string. A non-"0" code fails with that same field as the error
     * message.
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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack.rpy_message!!)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack.rpy_message!!)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack.rpy_message!!)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * Emits rpy_message on success. Any exception from the network or parsing, including an empty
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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack.rpy_message!!)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }
    }

    /**
     * Emits rpy_message on success, as the other String-returning calls do. The request is built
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
            try {
                val str = net(baseurl, jsonObject.toString())
                val ack = mGson.fromJson(str, Ack::class.java)
                if (ack.rpy_code.equals("0",true)) {

                    e.onNext(ack.rpy_message!!)
                } else {

                    e.onError(Throwable(ack.rpy_message!!))
                }
                e.onComplete()
            } catch (e1: java.lang.Exception) {
                e.onError(e1)
            }
        }

    }

}
