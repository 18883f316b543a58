/*
 * Scans a QR code through the camera preview and returns the first code read to the calling
 * activity. onCreate builds a BarcodeDetector, and only if it works does it wrap the detector in a
 * CameraSource and wait for the preview surface. The surface callbacks then start and stop the
 * camera, and onDestroy releases both. Each detection is moved to the main thread, where
 * onBarcodeRead sets the result and closes the screen, so at most one code is returned.
 */
package it.inps.mobile.app.servizi.pridevio.activity.barcodereader

import android.content.Intent
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.appcompat.app.AppCompatActivity
import app.britefen.DialogClickListener
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R

/**
 * Reads the QR code of a civil-invalidity report with the camera and hands it back to
 * VerificaInvActivity: result CommonStatusCodes.SUCCESS with the code as the "Barcode" extra.
 * The "AutoFocus" extra turns the camera's auto focus on. When the reader cannot work, a dialog
 * says so and closes the screen (DialogClickListener code 21).
 */
class BarcodeCaptureActivity : AppCompatActivity(), SurfaceHolder.Callback {

    private var detector: BarcodeDetector? = null
    private var cameraSource: CameraSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.barcode_capture)

        // The extra defaults to false, so auto focus stays off unless the caller asks for it.
        val autoFocus = intent.getBooleanExtra("AutoFocus", false)
        val barcodeDetector = BarcodeDetector.Builder(this).build()
        // Detections arrive off the main thread; runOnUiThread makes setResult and finish run on
        // the main thread.
        barcodeDetector.setProcessor { barcode -> runOnUiThread { onBarcodeRead(barcode) } }
        detector = barcodeDetector

        // When the detector does not work, no camera source is built and no surface callback is
        // registered. cameraSource then stays null, which the ?. calls below allow for.
        if (!barcodeDetector.isOperational) {
            MaterialAlertDialogBuilder(this, 0)
                .setTitle(getString(R.string.attenzione))
                .setMessage(getString(R.string.lettore_qrcode_non_disponibile))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, DialogClickListener(21, this))
                .show()
            return
        }
        // The camera source feeds its frames to the detector but does not start here; it starts in
        // surfaceCreated, once the preview has somewhere to draw.
        cameraSource = CameraSource.Builder(this, barcodeDetector).setAutoFocusEnabled(autoFocus).build()
        findViewById<SurfaceView>(R.id.preview).holder.addCallback(this)
    }

    /** Returns the code read to the caller and closes the reader. */
    fun onBarcodeRead(barcode: Barcode) {
        val data = Intent()
        // The whole Barcode object travels as a parcel under "Barcode", so the caller reads it
        // back from the result's extras.
        data.putExtra("Barcode", barcode)
        setResult(CommonStatusCodes.SUCCESS, data)
        finish()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Preview and detection begin once the surface exists; the ?. skips this when onCreate
        // returned early.
        cameraSource?.start(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The camera stops when the surface goes away and starts again in surfaceCreated if the
        // surface is created again.
        cameraSource?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release comes after the surface has stopped the camera, freeing the camera and the
        // detector; both are nullable, so the early-return path is also covered.
        cameraSource?.release()
        detector?.release()
    }
}
