package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.MonthCardApplyRefundAckBody
import com.valteren.whpe.qrcode.bean.ack.MonthCardPayAckBody
import com.valteren.whpe.qrcode.bean.ack.MonthCardPullQrCodeAckBody
import com.valteren.whpe.qrcode.bean.ack.PlatfromUserSyncAckBody
import com.valteren.whpe.qrcode.bean.ack.PullQrcodeAckBody
import com.valteren.whpe.qrcode.bean.request.CarefulRecordPostBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.LoginTokenBody
import com.valteren.whpe.qrcode.bean.request.NewCardRequestBody
import com.valteren.whpe.qrcode.bean.request.PayforFaceArrearageBody
import com.valteren.whpe.qrcode.bean.request.PlatfromUserSyncRequestBody
import com.valteren.whpe.qrcode.bean.request.PretreatmentBody
import com.valteren.whpe.qrcode.bean.request.PullQrcodeRequestBody
import com.valteren.whpe.qrcode.bean.request.PullQrcodeV2RequestBody
import com.valteren.whpe.qrcode.bean.request.QueryBindingCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryBusLinePageRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNearStationRequestBody
import com.valteren.whpe.qrcode.bean.request.QuerySuggestRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Every call follows the same pattern. It sets cmdType on the caller's Head, serializes the body,
 * signs the request, and wraps a blocking Retrofit call in an Observable. The Head object is
 * changed in place, so a Head reused across calls keeps the last cmdType written to it.
 */
class QrcodeRequest {

    // When set, pullQrcode and pullQrCodeV2 emit a fixed test code instead of asking the server
    private var FORTEST = false
    /**
     * One Gson instance serves every request. It is used for both the data tree and the nested
     * head/data strings, so they all share the same default settings.
     */
    private val mGson = Gson()
    /**
     * Every generateSign call in this class receives this value.
     */
    private var priKey = ""

    /**
     * 平台签到
     */
    fun platfromLogin(head: Head, body: PlatfromUserSyncRequestBody): Observable<PlatfromUserSyncAckBody> {
        // Serialization and signing run eagerly, when this method is called, and not on
        // subscription. A failure here is thrown straight to the caller instead of arriving
        // through onError.
        val request = Request()
        request.head = head
        // This writes into the Head the caller passed in, not into a copy, because request.head
        // was just set to that same object.
        request.head.cmdType = "userSynchro"
        request.data = mGson.toJsonTree(body).asJsonObject
        // Signing comes after head.cmdType and data hold their final values. Moving it earlier
        // would sign whatever the Request held before those assignments.
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        // head and data are added as JSON strings, not as nested objects. The result looks like
        // {"head":"{\"cmdType\":\"userSynchro\",...}","data":"{...}","sign":"..."}, so the
        // receiver must parse each field a second time.
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        // Nothing is sent until subscription. execute() blocks the subscribing thread, so callers
        // need to subscribe on a background scheduler. Every subscription sends the same pre-built
        // body and sign again.
        return Observable.create { emitter ->
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.platfromLogin(requestBody).execute()
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // becomes an error carrying the HTTP status message.
                if (response.code() == 200) {
                    val ackBody = response.body()
                    // If the 200 response has no body, `!!` throws a NullPointerException. The
                    // catch block below turns that into onError, so nothing is emitted.
                    emitter.onNext(ackBody!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

    /**
     * Unlike the other methods, this one emits only the ack's data field. A null body is reported
     * as the error "return is empty" instead of a NullPointerException.
     */
    fun oneClickLogin(head: Head, body: LoginTokenBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "oneClickLogin"

        // This local Gson uses the default configuration, the same as mGson, so the JSON it
        // produces has the same shape.
        val gson = Gson()
        val json = gson.toJsonTree(body).asJsonObject

        request.data = json
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", gson.toJson(request.head))
        jsonObject.addProperty("data", gson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create { emitter ->
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.newLogin(body = requestBody).execute()
                if (response.code() == 200) {
                    val ack = response.body()
                    ack?.let { ack ->
                        emitter.onNext(ack.data)
                    } ?: emitter.onError(Throwable("return is empty"))
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.message(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

    fun messageNew(head: Head, body: QuerySuggestRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // No cmdType is set here. The request carries whatever cmdType the caller's Head already
        // holds, so the caller must set it before calling.
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.messageNew(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }
    /**
     * 拉取动态码
     */
    fun pullQrcode(head: Head, body: PullQrcodeRequestBody): Observable<String> {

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
        // is the Gson JSON of a PullQrcodeAckBody, not the decompress/bcd2Str output of the
        // network branch, so consumers see two different string shapes.
        if (FORTEST) {
            val ackBody = PullQrcodeAckBody()
            ackBody.qrData = "80020810000000000000011000000000000000000110000001100000010100050000F8410BABB61F04CE4E2636CDC8D537791309DC98338C52BDA309A4EBDA444B912030123101200101001FBAA596B117344870418AE00C3AFA0BC43F5602E406259EA94F96DD2D7C734E4275D91DB83F5AB56271404EF50322BB7592FBCDD74BBD0FBFCCC08898CE94994A911A2300A177C6FBF2C9F01390A5ED8325716B5AAA8C893D4BDC459EB4623A9C4A309AEC60FE28082A9CA68D16C3FB5BD6DC7F7DEED7BAE6A948DA9A3374E5D74C4B68E9"
            return Observable.create { emitter ->
                emitter.onNext(mGson.toJson(ackBody))
                emitter.onComplete()
            }
        } else {
            return Observable.create { emitter ->
                try {
                    val mediaType = "application/json".toMediaTypeOrNull()
                    val str = jsonObject.toString()
                    val requestBody = str.toRequestBody(mediaType)
                    val response = RetrofitClient.instance.retrofitService.pullQrcode(requestBody).execute()
                    if (response.code() == 200) {
                        // string() reads the whole response body into memory at once. A missing
                        // body leaves zipData null, and the `!!` on the next line sends a
                        // NullPointerException to onError.
                        val zipData = response.body()?.string()
                        // The raw body goes through decompress first, and bcd2Str then runs on its
                        // result. Swapping the order would hand bcd2Str the compressed form.
                        emitter.onNext(zipData!!.decompress().bcd2Str())
                    } else {
                        emitter.onError(Throwable(response.message()))
                    }
                } catch (e: Exception) {
                    emitter.onError(e)
                } finally {
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * 拉取动态码
     */
    fun pullQrCodeV2(head: Head, body: PullQrcodeV2RequestBody): Observable<String> {

        val request = Request()
        request.head = head
        request.head.cmdType = "pullQrCodeV2"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        // This branch works like the test branch in pullQrcode: the V2 request is signed but not
        // sent, and the emitted JSON has the same fixed qrData.
        if (FORTEST) {
            val ackBody = PullQrcodeAckBody()
            ackBody.qrData = "80020810000000000000011000000000000000000110000001100000010100050000F8410BABB61F04CE4E2636CDC8D537791309DC98338C52BDA309A4EBDA444B912030123101200101001FBAA596B117344870418AE00C3AFA0BC43F5602E406259EA94F96DD2D7C734E4275D91DB83F5AB56271404EF50322BB7592FBCDD74BBD0FBFCCC08898CE94994A911A2300A177C6FBF2C9F01390A5ED8325716B5AAA8C893D4BDC459EB4623A9C4A309AEC60FE28082A9CA68D16C3FB5BD6DC7F7DEED7BAE6A948DA9A3374E5D74C4B68E9"
            return Observable.create { emitter ->
                emitter.onNext(mGson.toJson(ackBody))
                emitter.onComplete()
            }
        } else {
            return Observable.create { emitter ->
                try {
                    val mediaType = "application/json".toMediaTypeOrNull()
                    val str = jsonObject.toString()
                    val requestBody = str.toRequestBody(mediaType)
                    val response = RetrofitClient.instance.retrofitService.pullQrcodeV2(requestBody).execute()
                    if (response.code() == 200) {
                        val zipData = response.body()?.string()
                        // This is the same decoding chain as pullQrcode, so both versions emit a
                        // string of the same form.
                        emitter.onNext(zipData!!.decompress().bcd2Str())
                    } else {
                        emitter.onError(Throwable(response.message()))
                    }
                } catch (e: Exception) {
                    emitter.onError(e)
                } finally {
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * The response body is emitted as it arrives, with no decoding step, unlike the two pullQrcode
     * variants.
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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.pretreatment(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.queryBusLine(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }

    }

    /**
     * 查询附近站点
     */
    fun nearStation(head: Head, body: QueryNearStationRequestBody): Observable<String> {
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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.nearStation(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.newCard(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.queryBindingCode(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

    /**
     * body may be any type, but it must serialize to a JSON object. A value that serializes to a
     * primitive, string or array makes asJsonObject throw IllegalStateException from this method,
     * before any Observable exists.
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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.querryCardChargeHistory(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }


    /**
     * The data comes from CarefulRecordPostBody, but the command is set the same way as in
     * querryCardChargeHistory. The Retrofit endpoint is the only other part that differs.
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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.querryCardCarefulHistory(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

    fun monthCardApplyRefund(head: Head, body: MonthCardApplyRefundAckBody): Observable<Ack> {
        val request = Request()
        // Here cmdType and interfaceType are written to the Head before it is attached, and both
        // changes remain on the caller's object after the call.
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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.monthCardApplyRefund(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

    /**
     * No cmdType is set here either. The caller's Head must already carry the command for this
     * endpoint.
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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.monthCardPay(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

    /**
     * As in monthCardPay, the command comes entirely from the Head the caller passes in.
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
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                val response = RetrofitClient.instance.retrofitService.monthCardPullQrCode(requestBody).execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

    fun payForFaceArrearage(head: Head, body: PayforFaceArrearageBody): Observable<String> {
        val request = Request()
        request.head = head
        // The command sent is "repayWithholdOrder". The method name does not appear in the
        // request.
        request.head.cmdType = "repayWithholdOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            try {
                val mediaType = "application/json".toMediaTypeOrNull()
                val str = jsonObject.toString()
                val requestBody = str.toRequestBody(mediaType)
                // A Retrofit Call can run execute() only once. It is created inside the emitter
                // block, so each subscription gets a fresh Call.
                val call = RetrofitClient.instance.retrofitService.payForFaceArrearage(requestBody)
                val response = call.execute()
                if (response.code() == 200) {
                    val rsp = response.body()
                    emitter.onNext(rsp!!)
                } else {
                    emitter.onError(Throwable(response.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }
    }

}
