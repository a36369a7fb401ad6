package com.valteren.whpe.qrcode.bean.ack

import com.valteren.whpe.qrcode.bean.request.Head

/**
 * A style-A reply that carries only its head (errCode and errMsg), with no data.
 */
class AckWithoutData(var head: Head)
