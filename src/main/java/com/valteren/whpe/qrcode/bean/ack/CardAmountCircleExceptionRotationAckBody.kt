package com.valteren.whpe.qrcode.bean.ack

/**
 * Reply body whose fields no caller in the app reads.
 */
class CardAmountCircleExceptionRotationAckBody
