package com.valteren.whpe.qrcode.bean.request

/**
 * Request body whose fields no caller in the app sets; it is sent as {}.
 */
class QueryInitAliparamBody
