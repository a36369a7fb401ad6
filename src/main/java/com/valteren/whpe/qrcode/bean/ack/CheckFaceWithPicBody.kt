package com.valteren.whpe.qrcode.bean.ack

/**
 * Request body (kept beside the acks) whose fields no caller in the app sets; it is sent as {}.
 */
class CheckFaceWithPicBody
