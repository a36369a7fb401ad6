package com.prinolix.qrcode.shandong.jining.net.face;

import c.a.a.e;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every endpoint posts the same body type and wraps its result in BaseAckBody. Paths have no
 * leading slash, so Retrofit resolves them against the base URL.
 */
public interface FaceService {

    @POST("nextCardNo")
    Call<BaseAckBody<ObtainCardInfo>> nextCardNo(@Body e body);

    @POST("bindCard")
    Call<BaseAckBody<BindCardBean>> bindCard(@Body e body);

    @POST("cardCodeDetail")
    Call<BaseAckBody<BindDetailBeanNew>> cardCodeDetail(@Body e body);

    @POST("getCardType")
    Call<BaseAckBody<CardTypeResponseBean>> requestCardType(@Body e body);

    @POST("register")
    Call<BaseAckBody<FaceRegistBean>> faceRegist(@Body e body);

    /**
     * Shares its result bean with queryRegister, so both responses are read through one shape.
     */
    @POST("importRegister")
    Call<BaseAckBody<QueryRegisterResultBean>> importRegister(@Body e body);

    @POST("queryRegister")
    Call<BaseAckBody<QueryRegisterResultBean>> queryRegister(@Body e body);


    @POST("bindCode")
    Call<BaseAckBody<BindCardBean>> bindCode(@Body e body);

    @POST("personImageEnable")
    Call<BaseAckBody<CheckUserPhotoBean>> checkUserPhoto(@Body e body);


    @POST("querySchoolList")
    Call<BaseAckBody<SchoolListInfo>> getSchools(@Body e body);

}
