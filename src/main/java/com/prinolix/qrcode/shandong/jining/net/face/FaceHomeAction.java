/*
 * Wraps each endpoint of the FaceService Retrofit interface in a method that builds a signed
 * request and reports the outcome through a BaseCallBack. Every method follows the same path. It
 * puts merId and its arguments into a TreeMap, turns the map into a query string, signs that
 * string with RsaSigner, combines the ordered map and signature with
 * RequestUtils.buildSignedRequest, then enqueues the call. The response handlers unwrap the
 * BaseAckBody envelope and pass its data on only when respCode is "0000". The only shared state is
 * the FaceService built in the constructor.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

import com.alibaba.fastjson.JSONObject;

import com.prinolix.qrcode.shandong.jining.util.AppConfig;
import com.prinolix.qrcode.shandong.jining.util3.RsaSigner;
import com.prinolix.qrcode.shandong.jining.util3.RequestUtils;

import java.io.File;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceHomeAction {
    /**
     * Retrofit proxy used by every request method; only the constructor assigns it.
     */
    private  FaceService faceService;
    /**
     * Created on the first getInstance call and returned on every later call. The constructor is
     * public, so other code can still make separate instances, each with its own FaceService.
     */
    private static FaceHomeAction instance;
    public static FaceHomeAction getInstance(){
        if (null == instance) instance = new FaceHomeAction();
        return instance;
    }
    public FaceHomeAction(){
        // Builds the service from the Retrofit object returned by MyRetrofitFactory.getRetrofit(),
        // so that factory must be ready before the first instance is made.
        faceService = MyRetrofitFactory.getRetrofit().create(FaceService.class);
    }

    /**
     * 校验用户的照片信息
     * @param appUid 用户id
     * @param imageType 图片类型
     * @param idFrontImageFile 身份证正面照
     * @param personImageFile 个人证件照
     */
    public void checkUserPhoto(String appUid,String imageType, File idFrontImageFile , File personImageFile,   final BaseCallBack<CheckUserPhotoBean> callBack){
        // TreeMap orders keys by String comparison, so here they sort as appUid, idFrontImage,
        // imageType, merId, personImage, whatever the order of the put calls. The signed content
        // and the request are both built from this sorted map.
        TreeMap<String,Object> pMap = new TreeMap<>();
        pMap.put("merId", "YOUR_MER_ID");
        pMap.put("imageType", imageType);
        // Both photo files travel inline as Base64 text inside the signed fields, not as separate
        // file parts.
        pMap.put("idFrontImage", RequestUtils.readFileAsBase64(idFrontImageFile));
        pMap.put("personImage", RequestUtils.readFileAsBase64(personImageFile));
        pMap.put("appUid", appUid);
        // The signature covers the content built from this same map. Any value put into the map
        // after the sign line would reach the request unsigned.
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        // The map is handed over in sorted order together with the signature, and the resulting
        // JSONObject is the only argument of the service call.
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);

        // enqueue runs the call asynchronously, so this method returns at once and the result
        // reaches the caller only through callBack.
        faceService.checkUserPhoto(data).enqueue(new Callback<BaseAckBody<CheckUserPhotoBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<CheckUserPhotoBean>> call, Response<BaseAckBody<CheckUserPhotoBean>> response) {
                // Retrofit returns a null body for non-2xx responses, so HTTP errors end here with
                // a fixed message rather than the server's respMsg.
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    // Only respCode "0000" counts as success. Any other code, including null,
                    // forwards the server's respMsg, which may itself be null.
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<CheckUserPhotoBean>> call, Throwable t) {
                // onFailure covers transport errors and responses that could not be converted. The
                // Throwable is dropped and a fixed message is reported instead.
                callBack.requestFaild("\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        });
    }

    /**
     * 注册人脸
     * @param phone 手机号
     * @param recogId 识别码
     * @param appUid appUid
     */
    public void faceRegist(String cardNo, String schoolNo, String name, String idNo, File idFrontImage,
                           File idBackImage, File personImage, String imageType, String phone,
                           String recogId, String appUid, final BaseCallBack<FaceRegistBean> callBack){
        // Keys sort as appUid, idBackImage, idFrontImage, imageType, merId, personImage, phone,
        // recogId; all three image files are sent as Base64 text.
        TreeMap<String,Object> pMap = new TreeMap<>();
        pMap.put("idFrontImage", RequestUtils.readFileAsBase64(idFrontImage));
        pMap.put("idBackImage", RequestUtils.readFileAsBase64(idBackImage));
        pMap.put("personImage", RequestUtils.readFileAsBase64(personImage));
        pMap.put("imageType",imageType);
        pMap.put("phone", phone);
        pMap.put("recogId", recogId);
        pMap.put("appUid", appUid);
        pMap.put("merId", "YOUR_MER_ID");
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);

        faceService.faceRegist(data).enqueue(new Callback<BaseAckBody<FaceRegistBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<FaceRegistBean>> call, Response<BaseAckBody<FaceRegistBean>> response) {
                // Same unwrap rule as checkUserPhoto: a missing body gives the fixed message,
                // respCode "0000" passes data on, and anything else passes respMsg.
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<FaceRegistBean>> call, Throwable t) {
                // Reports the same fixed text as checkUserPhoto's onFailure.
                callBack.requestFaild("\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        });
    }

    /**
     * 获取学校列表
     */
    public void getSchools( final BaseCallBack<SchoolListInfo> callBack){
        TreeMap<String,Object> pMap = new TreeMap<>();
        // With merId as the only key, the signed content covers that single entry.
        pMap.put("merId", "YOUR_MER_ID");
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);

        faceService.getSchools(data).enqueue(new Callback<BaseAckBody<SchoolListInfo>>() {
            @Override
            public void onResponse(Call<BaseAckBody<SchoolListInfo>> call, Response<BaseAckBody<SchoolListInfo>> response) {
                // A missing body and a transport failure both report the same fixed text in this
                // method.
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<SchoolListInfo>> call, Throwable t) {
                callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
            }
        });
    }

    /**
     * 登记人脸信息
     * @param idNo 身份证号
     * @param appUid 用户id
     */
    public void importRegister(String idNo, String appUid,final BaseCallBack<QueryRegisterResultBean> callBack){
        TreeMap<String,Object> pMap = new TreeMap<>();
        // Keys sort as appUid, idNo, merId.
        pMap.put("merId", "YOUR_MER_ID");
        pMap.put("idNo", idNo);
        pMap.put("appUid", appUid);
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);

        // Delivers the same QueryRegisterResultBean type as queryRegister, but this payload also
        // carries appUid and goes to the importRegister endpoint.
        faceService.importRegister(data).enqueue(new Callback<BaseAckBody<QueryRegisterResultBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<QueryRegisterResultBean>> call, Response<BaseAckBody<QueryRegisterResultBean>> response) {
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<QueryRegisterResultBean>> call, Throwable t) {
                callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
            }
        });
    }

    /**
     * 获取下一个卡号
     * @param cardType 卡类型
     */
    public void nextCardNo(String cardType,final BaseCallBack<ObtainCardInfo> callBack){
        TreeMap<String,Object> pMap = new TreeMap<>();
        // Keys sort as cardType, merId; the result's ObtainCardInfo is passed on unchanged when
        // respCode is "0000".
        pMap.put("merId", "YOUR_MER_ID");
        pMap.put("cardType", cardType);
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);

        faceService.nextCardNo(data).enqueue(new Callback<BaseAckBody<ObtainCardInfo>>() {
            @Override
            public void onResponse(Call<BaseAckBody<ObtainCardInfo>> call, Response<BaseAckBody<ObtainCardInfo>> response) {
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<ObtainCardInfo>> call, Throwable t) {
                callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
            }
        });
    }

    /**
     * 查询人脸登记信息
     * @param idNo 身份证号
     */
    public void queryRegister(String idNo,final BaseCallBack<QueryRegisterResultBean> callBack){
        TreeMap<String,Object> pMap = new TreeMap<>();
        // Keys sort as idNo, merId; unlike importRegister, no appUid is sent.
        pMap.put("merId", "YOUR_MER_ID");
        pMap.put("idNo", idNo);
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);
        faceService.queryRegister(data).enqueue(new Callback<BaseAckBody<QueryRegisterResultBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<QueryRegisterResultBean>> call, Response<BaseAckBody<QueryRegisterResultBean>> response) {
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<QueryRegisterResultBean>> call, Throwable t) {
                callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
            }
        });
    }

    /**
     * 查询卡和二维码的绑定详情
     * @param appUid 用户id
     */
    public void requestBindDetail(String appUid, final BaseCallBack<BindDetailBeanNew> callBack){
        TreeMap<String,Object> pMap = new TreeMap<>();
        // Keys sort as appUid, merId.
        pMap.put("merId", "YOUR_MER_ID");
        pMap.put("appUid", appUid);
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);

        // The endpoint is cardCodeDetail. Success depends on BindDetailBeanNew's top-level
        // respCode, not on the respCode inside its nested newCard.
        faceService.cardCodeDetail(data).enqueue(new Callback<BaseAckBody<BindDetailBeanNew>>() {
            @Override
            public void onResponse(Call<BaseAckBody<BindDetailBeanNew>> call, Response<BaseAckBody<BindDetailBeanNew>> response) {
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<BindDetailBeanNew>> call, Throwable t) {
                // This onFailure text differs from the missing-body text used above.
                callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        });
    }

    /**
     * 二维码绑定
     * @param appUid 用户id
     * @param name 姓名
     * @param codeNo 二维码编号
     */
    public void bindQrcode(String appUid, String idNo, String name, String codeNo, final BaseCallBack<BindCardBean> callBack){
        TreeMap<String,Object> pMap = new TreeMap<>();
        // Keys sort as appUid, codeNo, idNo, merId, name.
        pMap.put("merId", "YOUR_MER_ID");
        pMap.put("appUid", appUid);
        pMap.put("idNo", idNo);
        pMap.put("name", name);
        pMap.put("codeNo", codeNo);
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);
        faceService.bindCode(data).enqueue(new Callback<BaseAckBody<BindCardBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<BindCardBean>> call, Response<BaseAckBody<BindCardBean>> response) {
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<BindCardBean>> call, Throwable t) {
                // Transport failures here report a fixed text that differs from the missing-body
                // text.
                callBack.requestFaild("\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        });
    }

    /**
     * 学生卡绑定
     * @param appUid 用户id
     * @param cardNo 卡号
     * @param cardType 卡类型
     * @param idNo 身份证号
     * @param schoolNo 学生卡学校编码
     * @param name 姓名
     */
    public void bindCard(String appUid, String cardNo, String cardType, String idNo, String schoolNo,
                         String name, String phone, final BaseCallBack<BindCardBean> callBack){
        TreeMap<String,Object> pMap = new TreeMap<>();
        // Keys sort as appUid, cardNo, cardType, idNo, merId, name, phone, schoolNo; "cardNo"
        // precedes "cardType" because 'N' sorts before 'T'.
        pMap.put("merId", "YOUR_MER_ID");
        pMap.put("appUid", appUid);
        pMap.put("cardNo", cardNo);
        pMap.put("cardType",cardType);
        pMap.put("idNo", idNo);
        pMap.put("schoolNo",  schoolNo);
        pMap.put("name",  name);
        pMap.put("phone", phone);
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);
        // Uses the bindCard endpoint but the same BindCardBean result type and unwrap rule as
        // bindQrcode.
        faceService.bindCard(data).enqueue(new Callback<BaseAckBody<BindCardBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<BindCardBean>> call, Response<BaseAckBody<BindCardBean>> response) {
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<BindCardBean>> call, Throwable t) {
                // Reports the same fixed text as bindQrcode's onFailure.
                callBack.requestFaild("\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        });
    }

    /**
     * 获取卡类型
     */
    public void requestCardType(final BaseCallBack<CardTypeResponseBean> callBack){
        TreeMap<String,Object> pMap = new TreeMap<>();
        // Only merId is sent, so the signed content covers that single entry.
        pMap.put("merId", "YOUR_MER_ID");
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);
        faceService.requestCardType(data).enqueue(new Callback<BaseAckBody<CardTypeResponseBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<CardTypeResponseBean>> call, Response<BaseAckBody<CardTypeResponseBean>> response) {
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    // On success the caller receives the CardTypeResponseBean, whose cardList
                    // holds the dimCode and dimValue pairs.
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<CardTypeResponseBean>> call, Throwable t) {
                callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        });
    }

    /**
     * 获取注册人脸的状态
     * @param appUid appid
     * @param codeNo 二维码编号
     */
    public void requestFaceRegistStatus(String appUid, String idNo, String name,String codeNo, final BaseCallBack<BindCardBean> callBack){
        // Builds the same five keys from the same arguments as bindQrcode: appUid, codeNo, idNo,
        // merId, name.
        TreeMap<String,Object> pMap = new TreeMap<>();
        pMap.put("merId", "YOUR_MER_ID");
        pMap.put("appUid", appUid);
        pMap.put("idNo", idNo);
        pMap.put("name",  name);
        pMap.put("codeNo",  codeNo);
        String content = RequestUtils.toQueryString(pMap);
        String  sign = RsaSigner.sign(content, AppConfig.publicKey, "UTF-8");
        JSONObject data = RequestUtils.buildSignedRequest(RequestUtils.toOrderedMap(pMap), sign);

        // Calls bindCode, the service method bindQrcode uses. Given the same arguments, it sends
        // an identical signed request and handles the reply the same way.
        faceService.bindCode(data).enqueue(new Callback<BaseAckBody<BindCardBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<BindCardBean>> call, Response<BaseAckBody<BindCardBean>> response) {
                if (response == null || null == response.body()){
                    callBack.requestFaild("\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                }else {
                    if ("0000".equals(response.body().data.respCode))
                        callBack.requestSuccess(response.body().data);
                    else callBack.requestFaild(response.body().data.respMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseAckBody<BindCardBean>> call, Throwable t) {
                // Reports the same fixed text as bindQrcode's onFailure.
                callBack.requestFaild("\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        });
    }
}
