package clickhandlers

import android.view.View
import pridevio.VerificaQrCodeFragment

/**
 * The QR-code check's confirm button (kind 26): hands the tax code typed in the field to the
 * host.
 */
class TypedClickListener(private val kind: Int, private val fragment: VerificaQrCodeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.submitCodiceFiscale()
    }
}
