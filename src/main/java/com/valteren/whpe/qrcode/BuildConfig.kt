package com.valteren.whpe.qrcode

/**
 * Build flags of this module, as Android's build would generate them for a release build
 * (DEBUG would turn on HTTP body logging in getInstance).
 */
object BuildConfig {
    const val DEBUG = false
}
