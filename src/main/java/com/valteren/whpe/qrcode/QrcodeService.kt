/*
 * Retrofit turns this interface into a client whose methods each return a cold Observable. The
 * POST is made only on subscription, once per subscriber. The JsonObject is written as the body by
 * the converter the Retrofit instance was built with, and the reply is parsed into an Ack. A
 * non-2xx status arrives through onError as an HttpException instead of an Ack. The last method
 * differs: it sends merchantOrderNo as a URL-encoded query parameter with an empty body and
 * returns the raw ResponseBody, which its reader must close.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The backend's endpoints, relative to the base URL that QrcodeRequest is built with (…/AppServer/).
 * Each takes a signed request as JSON and answers with an Ack; the server tells the commands that
 * share an endpoint apart by head.cmdType.
 */
interface QrcodeService {
    /**
     * Paths carry no leading slash, so Retrofit resolves them under the base URL's path.
     * "/applyRefund" would drop the AppServer segment and go to the host root.
     */
    @POST("applyRefund")
    fun applyRefund(@Body json: JsonObject): Observable<Ack>

    @POST("baseService")
    fun baseService(@Body json: JsonObject): Observable<Ack>

    @POST("bindPaytype")
    fun bindPaytype(@Body json: JsonObject): Observable<Ack>

    @POST("bus")
    fun bus(@Body json: JsonObject): Observable<Ack>

    @POST("cardService")
    fun cardService(@Body json: JsonObject): Observable<Ack>

    @POST("chargeHistory")
    fun chargeHistory(@Body json: JsonObject): Observable<Ack>

    /**
     * Retrofit sends each path string exactly as written, casing included. Changing the string
     * changes the endpoint called; the Kotlin method name can be renamed freely.
     */
    @POST("checkFaceWithPic")
    fun checkFaceWithPic(@Body json: JsonObject): Observable<Ack>

    @POST("cpuCard")
    fun cpuCard(@Body json: JsonObject): Observable<Ack>

    @POST("customBus")
    fun customBus(@Body json: JsonObject): Observable<Ack>

    @POST("faceCardInfo")
    fun faceCardInfo(@Body json: JsonObject): Observable<Ack>

    @POST("faceService")
    fun faceService(@Body json: JsonObject): Observable<Ack>

    @POST("faceinfoChange")
    fun faceinfoChange(@Body json: JsonObject): Observable<Ack>

    @POST("getMonthCardParam")
    fun getMonthCardParam(@Body json: JsonObject): Observable<Ack>

    @POST("getMonthCardRechargeRecord")
    fun getMonthCardRechargeRecord(@Body json: JsonObject): Observable<Ack>

    @POST("getMonthCardUsageInfo")
    fun getMonthCardUsageInfo(@Body json: JsonObject): Observable<Ack>

    @POST("getNewsTitle")
    fun getNewsTitle(@Body json: JsonObject): Observable<Ack>

    @POST("getRefundRecord")
    fun getRefundRecord(@Body json: JsonObject): Observable<Ack>

    @POST("getStudentCardsInfo")
    fun getStudentCardsInfo(@Body json: JsonObject): Observable<Ack>

    @POST("infoRegisterFace")
    fun infoRegisterFace(@Body json: JsonObject): Observable<Ack>

    @POST("inviteCode")
    fun inviteCode(@Body json: JsonObject): Observable<Ack>

    @POST("meiTuanHtml")
    fun meiTuanHtml(@Body json: JsonObject): Observable<Ack>

    @POST("monthCardApplyRefund")
    fun monthCardApplyRefund(@Body json: JsonObject): Observable<Ack>

    @POST("monthCardPay")
    fun monthCardPay(@Body json: JsonObject): Observable<Ack>

    @POST("monthCardPullQrCode")
    fun monthCardPullQrCode(@Body json: JsonObject): Observable<Ack>

    @POST("news")
    fun news(@Body json: JsonObject): Observable<Ack>

    @POST("pay")
    fun pay(@Body json: JsonObject): Observable<Ack>

    /**
     * Retrofit builds the URL from the annotation alone, so two methods with the same path string
     * would reach the same endpoint. Each string here appears once.
     */
    @POST("qrcodeService")
    fun qrcodeService(@Body json: JsonObject): Observable<Ack>

    @POST("queryFaceInfoV2")
    fun queryFaceInfoV2(@Body json: JsonObject): Observable<Ack>

    @POST("queryFoodMealDetail")
    fun queryFoodMealDetail(@Body json: JsonObject): Observable<Ack>

    @POST("queryFoodMealList")
    fun queryFoodMealList(@Body json: JsonObject): Observable<Ack>

    @POST("realNamecheckStatus")
    fun realNamecheckStatus(@Body json: JsonObject): Observable<Ack>

    @POST("studentChargeMoneyList")
    fun studentChargeMoneyList(@Body json: JsonObject): Observable<Ack>

    @POST("studentChargeRecord")
    fun studentChargeRecord(@Body json: JsonObject): Observable<Ack>

    @POST("studentChargeRefund")
    fun studentChargeRefund(@Body json: JsonObject): Observable<Ack>

    @POST("suggest")
    fun suggest(@Body json: JsonObject): Observable<Ack>

    @POST("timeBusService")
    fun timeBusService(@Body json: JsonObject): Observable<Ack>

    @POST("unRegisterFace")
    fun unRegisterFace(@Body json: JsonObject): Observable<Ack>

    /**
     * A new endpoint is one more annotated method. Retrofit checks a method's annotations when
     * that method is first called, so a malformed declaration fails at that call, not at compile
     * time.
     */
    @POST("unbindPaytype")
    fun unbindPaytype(@Body json: JsonObject): Observable<Ack>

    /**
     * The insurance policy of an order as a file, unparsed.
     */
    @POST("exportInsurancePolicy")
    fun exportInsurancePolicy(@Query("merchantOrderNo") merchantOrderNo: String): Observable<ResponseBody>
}
