/*
 * Declares the Retrofit endpoints for card numbers, card and code binding, card types, face
 * registration, registration import and status query, photo checks and school lists. Each method
 * POSTs a fastjson JSONObject body to a path relative to the Retrofit base URL. It returns an
 * unstarted Call, which the caller must execute or enqueue, and the reply is parsed into
 * BaseAckBody wrapping the named bean.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

import com.alibaba.fastjson.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FaceService {

    @POST("nextCardNo")
    Call<BaseAckBody<ObtainCardInfo>> nextCardNo(@Body JSONObject body);

    @POST("bindCard")
    Call<BaseAckBody<BindCardBean>> bindCard(@Body JSONObject body);

    @POST("cardCodeDetail")
    Call<BaseAckBody<BindDetailBeanNew>> cardCodeDetail(@Body JSONObject body);

    @POST("getCardType")
    Call<BaseAckBody<CardTypeResponseBean>> requestCardType(@Body JSONObject body);

    @POST("register")
    Call<BaseAckBody<FaceRegistBean>> faceRegist(@Body JSONObject body);

    /**
     * Shares its reply type with queryRegister, so both results are read through the same
     * QueryRegisterResultBean fields.
     */
    @POST("importRegister")
    Call<BaseAckBody<QueryRegisterResultBean>> importRegister(@Body JSONObject body);

    @POST("queryRegister")
    Call<BaseAckBody<QueryRegisterResultBean>> queryRegister(@Body JSONObject body);


    @POST("bindCode")
    Call<BaseAckBody<BindCardBean>> bindCode(@Body JSONObject body);

    @POST("personImageEnable")
    Call<BaseAckBody<CheckUserPhotoBean>> checkUserPhoto(@Body JSONObject body);


    @POST("querySchoolList")
    Call<BaseAckBody<SchoolListInfo>> getSchools(@Body JSONObject body);

}
