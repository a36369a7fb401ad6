/*
 * Helpers for building request payloads. One reads a file into a single-line Base64 string. One
 * wraps data and a signature into the request envelope. Two rewrite a key-sorted TreeMap, through
 * a JSON text round trip, into either a "key=value&..." string or an insertion-ordered JSONObject.
 * The query string is the form fit for signing before buildSignedRequest wraps the data.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RequestUtils {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
    private static final String[] DECIMAL_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * Sizes the buffer from available() and fills it with a single read call. Any exception is
     * printed and the method returns null, so callers must handle null as well as a Base64 string.
     * NO_WRAP keeps the output on one line.
     */
    public static String readFileAsBase64(File file) {
        FileInputStream fileInputStream = null;
        String base64Str = null;
        try {
            fileInputStream = new FileInputStream(file);
            int size = fileInputStream.available();
            byte[] b = new byte[size];
            fileInputStream.read(b);
            base64Str = Base64.encodeToString(b, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return base64Str;
    }

    /**
     * The signType value is always "SHA1WithRSA", which matches the algorithm RsaSigner uses.
     */
    public static JSONObject buildSignedRequest(JSONObject data, String sign) {
        JSONObject request = new JSONObject();
        request.put("data", data);
        request.put("sign", sign);
        request.put("signType", "SHA1WithRSA");
        return request;
    }

    /**
     * Entries with a null value or an empty string form are skipped. Each kept pair is written as
     * key=value&, and the last "&" is cut. For example, {a=1, b="", c=x} gives "a=1&c=x". Nested
     * values appear as their toString text.
     */
    public static String toQueryString(TreeMap<String, Object> dataMap) {
        JSON content = new JSONObject(dataMap);
        StringBuffer buffer = new StringBuffer("");
        LinkedHashMap tempMap = JSON.parseObject(content.toJSONString(), new TypeReference<LinkedHashMap<String, Object>>() {
        }, Feature.OrderedField);
        Set set = tempMap.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> value = (Map.Entry<String, Object>) iterator.next();
            if (value.getValue() != null && !TextUtils.isEmpty(value.getValue().toString())) {
                String key = value.getKey() + "=" + value.getValue() + "&";
                buffer.append(key);
            }
        }
        // If every value was skipped, the trailing-"&" cut would fail on an empty buffer, so an
        // empty string is returned first.
        if (buffer.length() == 0) {
            return "";
        }
        // 去掉末尾多余的 "&"
        return buffer.subSequence(0, buffer.length() - 1).toString();
    }

    /**
     * Same round trip as toQueryString but keeps every entry, including null or empty values.
     * OrderedField keeps the parsed key order in the result.
     */
    public static JSONObject toOrderedMap(TreeMap<String, Object> dataMap) {
        JSON content = new JSONObject(dataMap);
        JSONObject result = new JSONObject();
        LinkedHashMap tempMap = JSON.parseObject(content.toJSONString(), new TypeReference<LinkedHashMap<String, Object>>() {
        }, Feature.OrderedField);
        result = new JSONObject(tempMap);
        return result;
    }
}
