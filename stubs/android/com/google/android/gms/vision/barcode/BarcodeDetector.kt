/*
 * isOperational is always false, unlike Play services once its detector libraries are loaded.
 */
package com.google.android.gms.vision.barcode

import android.content.Context

/**
 * Stand-in for Play services vision's BarcodeDetector (not served): the camera is a device that
 * is not here, so no frame reaches the detector and no code is ever detected. The processor set
 * on it is kept so that a host that does have frames could feed it.
 */
class BarcodeDetector private constructor() {
    var processor: ((Barcode) -> Unit)? = null
        private set

    val isOperational: Boolean get() = false

    fun setProcessor(onDetected: (Barcode) -> Unit) {
        processor = onDetected
    }

    fun release() {
        processor = null
    }

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        fun build(): BarcodeDetector = BarcodeDetector()
    }
}
