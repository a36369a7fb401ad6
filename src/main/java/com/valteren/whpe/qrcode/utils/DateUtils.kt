package com.valteren.whpe.qrcode.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * The current local time as yyyyMMddHHmmss, e.g. 20181016190300.
     */
    @JvmStatic
    fun getYYYYMMddHHmmss(): String {
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
    }
}
