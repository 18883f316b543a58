/*
 * Handles a tap on a year in the certificate list. If a PDF viewer is available, it starts
 * LoadCertificatesTask for that year at once; otherwise it first shows a dialog whose OK button
 * starts the same load through CertificatoDialogClickListener.
 */
package app.solrilix

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import app.base.SecureCacheFragment
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener
import it.inps.mobile.app.tablet.R

class CertificatoItemClickListener(val fragment: CertificateYearsFragment, val view: View) :
    AdapterView.OnItemClickListener {


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (SecureCacheFragment.isPdfViewerAvailable(fragment.requireContext())) {
            val anno = fragment.certificates?.get(position)?.anno
            fragment.task = fragment.LoadCertificatesTask(anno).execute()
        } else {
            // The dialog is built from the context of the view given to the constructor, not the
            // tapped row.
            val builder = AlertDialog.Builder(this.view.context)
            builder.setTitle(R.string.attenzione)
            builder.setMessage(R.string.message_pdf)
            builder.setPositiveButton(R.string.ok, CertificatoDialogClickListener(
                fragment = fragment,
                position = position
            ))
            builder.setNegativeButton(R.string.annulla, DialogClickListener(24))
            builder.setNeutralButton(R.string.scarica_adobe, DialogClickHandler(21, fragment))
            builder.show()
        }
    }
}
