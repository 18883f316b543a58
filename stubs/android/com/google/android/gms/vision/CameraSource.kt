/*
 * Keeps only autofocus; stop and release free no camera, unlike Play services.
 */
package com.google.android.gms.vision

import android.content.Context
import android.view.SurfaceHolder
import com.google.android.gms.vision.barcode.BarcodeDetector

/**
 * Stand-in for Play services vision's CameraSource (not served): the device camera is not here,
 * so start() shows nothing and delivers no frame to the detector.
 */
class CameraSource private constructor(val autoFocus: Boolean) {

    fun start(@Suppress("UNUSED_PARAMETER") holder: SurfaceHolder): CameraSource = this

    fun stop() {}

    fun release() {}

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context, @Suppress("UNUSED_PARAMETER") detector: BarcodeDetector) {
        private var autoFocus = false

        fun setAutoFocusEnabled(enabled: Boolean): Builder {
            autoFocus = enabled
            return this
        }

        fun build(): CameraSource = CameraSource(autoFocus)
    }
}
