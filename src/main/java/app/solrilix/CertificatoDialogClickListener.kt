/*
 * Positive button of the missing-PDF-viewer dialog: it dismisses the dialog and still loads the
 * certificates for the year at the tapped position.
 */
package app.solrilix

import android.content.DialogInterface

class CertificatoDialogClickListener(val fragment: CertificateYearsFragment, val position: Int):
    DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        val anno = fragment.certificates?.get(position)?.anno
        fragment.task = fragment.LoadCertificatesTask(anno).execute()
    }

}
