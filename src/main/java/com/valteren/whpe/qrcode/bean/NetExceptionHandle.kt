package com.valteren.whpe.qrcode.bean

import io.reactivex.ObservableEmitter

/**
 * Hands a failed call (network, HTTP status or parse error) to the subscriber of the emitter.
 */
class NetExceptionHandle<T> {
    /**
     * Passes e to onError. A subscriber that has already gone away is not told, so the error does
     * not end up as an undeliverable exception.
     */
    fun handle(emitter: ObservableEmitter<out T>, e: Throwable) {
        emitter.tryOnError(e)
    }
}
