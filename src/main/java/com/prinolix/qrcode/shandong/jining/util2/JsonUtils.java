/*
 * Gson and org.json helpers that turn stored JSON into beans and split server acknowledgements
 * into their fields.
 */
package com.prinolix.qrcode.shandong.jining.util2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.bean.ack.Ack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {


    /**
     * Gosn 将json转 Object
     */
    public static Object fromJson(String json,Object object) {
        Object obj = null;
        Gson gson = new Gson();
        try {
            // Only the runtime class of the passed object is used, and its field values are
            // ignored. Any parse failure, including malformed JSON, returns null.
            obj = gson.fromJson(json, object.getClass());
            return obj;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取请求ack
     * @return
     *      返回码、返回描述、返回数据
     */
    public static ArrayList<String> parseAckFields(String response){
        // Order is fixed: index 0 respCode, 1 respMsg, 2 data, with an object value added in
        // string form. If any key is missing, the JSONException path returns null rather than a
        // partial list. Because Gson drops null fields by default, an Ack whose data is null
        // reaches that path.
        ArrayList<String> ackFields = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);//获取最外层的一个JSONObject
            String respCode = json.getString("respCode");//通过键获得值"respCode":返回码
            ackFields.add(respCode);
            String respMsg = json.getString("respMsg");//通过键获得值
            ackFields.add(respMsg);
            String data = json.getString("data");//通过键获得值
            ackFields.add(data);
            return ackFields;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JsonObject toJsonObject(Ack ack) {
        // Builds a four-member object from the Ack: data is added as a JSON tree, and respCode,
        // respMsg and sign as primitive properties.
        JsonObject json = new JsonObject();
        json.add("data",ack.getData());
        json.addProperty("respCode",ack.getRespCode());
        json.addProperty("respMsg",ack.getRespMsg());
        json.addProperty("sign",ack.getSign());
        return json;
    }
}
