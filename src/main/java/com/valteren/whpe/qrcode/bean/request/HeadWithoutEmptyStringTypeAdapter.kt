/*
 * Turns a Head into JSON for Gson. Each string field is written only when it is non-empty, except
 * cmdType, cityCode and appId, which are always written. errCode and errMsg are never written.
 * Reading does not take its values from the input.
 */
package com.valteren.whpe.qrcode.bean.request

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/*****************************************************
 * 写出Head时剔除值为Null或空字符串的字段（cmdType、cityCode、appId始终写出）
 *****************************************************/
class HeadWithoutEmptyStringTypeAdapter : TypeAdapter<Head>() {

    override fun write(out: JsonWriter?, value: Head?) {
        try {
            out?.beginObject()

            // A null Head and an empty appVersion are treated the same way: the field is left out
            // entirely, not written as an empty string.
            if ((value?.appVersion?: "").isNotEmpty())
                out?.name("appVersion")!!.value(value?.appVersion)

            if ((value?.protocolVersion?: "").isNotEmpty())
                out?.name("protocolVersion")!!.value(value?.protocolVersion)

            if ((value?.currentTime?: "").isNotEmpty())
                out?.name("currentTime")!!.value(value?.currentTime)

            if ((value?.token?: "").isNotEmpty())
                out?.name("token")!!.value(value?.token)

            if ((value?.uid?: "").isNotEmpty())
                out?.name("uid")!!.value(value?.uid)

            if ((value?.systemInfo?: "").isNotEmpty())
                out?.name("systemInfo")!!.value(value?.systemInfo)

            // These three are written even when empty, so a cityCode of "" comes out as
            // "cityCode":"". If value itself is null, all three come out as JSON null.
            out?.name("cmdType")!!.value(value?.cmdType)

            out?.name("cityCode")!!.value(value?.cityCode)

            out?.name("appId")!!.value(value?.appId)

            if ((value?.deviceType?: "").isNotEmpty())
                out?.name("deviceType")!!.value(value?.deviceType)

            if ((value?.cityQrParamVersion?: "").isNotEmpty())
                out?.name("cityQrParamVersion")!!.value(value?.cityQrParamVersion)

            out?.endObject()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a new Head with default fields, including a newly generated uid and the current
     * time.
     */
    override fun read(reader: JsonReader?): Head {
        return Head()
    }
}
