package com.valteren.whpe.qrcode

/**
 * Build flags of this module, as Android's build would generate them. The project builds one
 * variant, a debug build, so getInstance turns on HTTP body logging.
 */
object BuildConfig {
    const val DEBUG = true
}
