/*
 * Handles dialog clicks for many screens, with the integer mode choosing one branch; any mode
 * outside 0 to 28, negatives included, falls into the final else. Most branches cast first to a
 * FragmentActivity, either finish it or pop its back stack, and then log a fixed message under a
 * tag read from the fragment held in second. Modes 4, 18 and 27 instead start an attachment
 * download, fill a text field from a picked list item, or mark a failed upload. The casts run only
 * when a click arrives, so a mode paired with values of the wrong types throws ClassCastException
 * at click time, not at construction.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.certificate.CertificateFragment
import app.certificate.DescrizioneFragment
import app.certificate.VelledexMenuFragment
import app.certificate.SceltaLingueFragment
import app.clicks2.ActiveEmploymentFragment
import app.clicks2.CeasedEmploymentFragment
import app.clicks2.DettaglioPagamentoFragment
import app.clicks2.SollaNexFragment
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.clicks2.PagamentiLdModificaFragment
import app.clicks2.PagamentoWebViewFragment
import app.descrizione.BackNavFragment
import app.descrizione.PaymentSlipDetailFragment
import app.esito.ui.DescrizioneServizioFragment2
import app.esito.ui.ElencoFragment
import app.esito.ui.ElencoRichiesteFragment
import app.esito.ui.TorvoLiaFragment
import app.pagamenti.fragments.RapportiLavoroAttiviFragment
import app.payment.HomeFragment2
import app.payment.RateSelectionFragment
import app.payment.WebPaymentFragment
import app.britefen.AllegatiFragment
import app.britefen.BriteFenFragment
import app.britefen.BriteFenFragment2
import it.inps.mobile.app.servizi.torvolia.model.Allegato
import weltarix.disoccupato.WeltaRixDisoccupatoFragment
import weltarix.disoccupato.PensionFormFragment
import weltarix.disoccupato.PensionRequestFragment

// Shared dialog listener: mode selects the action, first and second hold its captured values.
class DialogClickHandler3(
    @JvmField val first: Any,
    @JvmField val mode: Int,
    @JvmField val second: Any
) : DialogInterface.OnClickListener {

    /**
     * Only mode 18 reads which, as a list index, and only mode 4 refers to dialog; every other
     * branch ignores both arguments.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Modes 0, 1, 8, 12 and 24 finish the whole activity; the other navigation branches pop
        // only the top back-stack entry, which FragmentManager applies asynchronously.
        when (mode) {
            0 -> {
                (first as FragmentActivity).finish()
                // finish() does not stop this method, so the log line still runs after the
                // activity has been asked to close.
                Log.i((second as GalroVexFragment4).tag, "errore 3")
            }
            1 -> {
                (first as FragmentActivity).finish()
                Log.i((second as DescrizioneServizioFragment2).TAG, "errorService")
            }
            2 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as ElencoRichiesteFragment).logTag, "erroreGenerico")
            }
            3 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as ElencoFragment).logTag, "segnalazione")
            }
            4 -> {
                (first as TorvoLiaFragment).apply {
                    // Dismisses the dialog before the download starts.
                    dialog?.dismiss()
                    // The value returned by execute() is kept on the fragment in
                    // descrizioneTaskRef, so the fragment holds a reference to the started
                    // download.
                    descrizioneTaskRef = AttachmentDownloadTask((second as Allegato)).execute()
                }
            }
            5 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as PensionRequestFragment).tag, "errore 1")
            }
            6 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as PensionFormFragment).logTag, "segnalazione")
            }
            7 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as WeltaRixDisoccupatoFragment).logTag, "segnalazione")
            }
            8 -> {
                (first as FragmentActivity).finish()
                Log.i((second as DescrizioneFragment).tag, "errore 3")
            }
            9 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as CertificateFragment).logTag, "errore 1")
            }
            10 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                // Modes 10 and 11 log at error level; every other logging branch logs at info
                // level.
                Log.e((second as VelledexMenuFragment).tag, "segnalazione")
            }
            11 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.e((second as SceltaLingueFragment).tag, "segnalazione")
            }
            12 -> {
                (first as FragmentActivity).finish()
                // Fully qualified because mode 1 already uses the imported app.esito.ui class with
                // the same simple name.
                Log.i((second as app.descrizione.DescrizioneServizioFragment2).TAG, "errore 3")
            }
            13 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as PaymentSlipDetailFragment).logTag, "segnalazione")
            }
            14 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as BackNavFragment).logTag, "errore 1")
            }
            15 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as DettaglioPagamentoFragment).TAG, "erroreGenerico")
            }
            16 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as CeasedEmploymentFragment).logTag, "errorService")
            }
            17 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as ActiveEmploymentFragment).logTag, "erroreGenerico")
            }
            18 -> {
                // A blank code clears the field and the selection
                (second as PagamentiLdModificaDatiOreFragment).apply {
                    // which indexes first, so first must be the same array the list dialog shows;
                    // a shorter array throws ArrayIndexOutOfBoundsException. Example: with [" ",
                    // "A1", "B2"], tapping item 0 leaves the field empty with selectedIndex -1,
                    // and tapping item 2 shows "B2" with selectedIndex 2.
                    if ((first as Array<String>)[which] == " ") {
                        (binding!!.editText as EditText).setText(null)
                        // -1 stands for no selected item.
                        selectedIndex = -1
                    } else {
                        (binding!!.editText as EditText).setText((first as Array<String>)[which])
                        // Keeps the stored index in step with the text shown.
                        selectedIndex = which
                    }
                }
            }
            19 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as PagamentiLdModificaDatiOreFragment).logTag, "errorService")
            }
            20 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as PagamentiLdModificaFragment).tag, "errorService")
            }
            21 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as SollaNexFragment).TAG, "errorService")
            }
            22 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as PagamentoWebViewFragment).tag, "erroreGenerico")
            }
            23 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as RapportiLavoroAttiviFragment).tag, "erroreGenerico")
            }
            24 -> {
                (first as FragmentActivity).finish()
                Log.i((second as HomeFragment2).logTag, "segnalazione")
            }
            25 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as RateSelectionFragment).tag, "errorService")
            }
            26 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as WebPaymentFragment).tag, "segnalazione")
            }
            27 -> {
                // Marks the attachment as failed and refreshes the list
                (first as AllegatiFragment.UploadTask).apply {
                    // Both flags are set together, so the attachment reads as failed and not sent.
                    allegato.errore = true
                    allegato.trasmesso = false
                    (second as AllegatiFragment).allegatiErrati.add(allegato)
                    (second as AllegatiFragment).adapter!!.notifyDataSetChanged()
                    // Records on the upload task itself that at least one attachment failed.
                    hasFailures = true
                }
            }
            28 -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((second as BriteFenFragment).tag, "errore 1")
            }
            else -> {
                (first as FragmentActivity).supportFragmentManager.popBackStack()
                // Also reached by any mode value above 28 or below 0.
                Log.i((second as BriteFenFragment2).TAG, "errore 1")
            }
        }
    }
}

/** List dialog of the hours-code picker (mode 18: PagamentiLdModificaDatiOreFragment's codes). */
typealias ItemsDialogClickListener = DialogClickHandler3
