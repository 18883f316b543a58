/*
 * Turns a dialog button press into one of the actions numbered 0 to 28, or a fallback, chosen by
 * the integer kind fixed at construction. onClick first casts host and target to the pair of types
 * that kind expects, so a mismatched pair throws ClassCastException before the action runs. Most
 * kinds either finish the FragmentActivity host or pop its fragment back stack, then write an info
 * log line under the target's tag. Kind 8 starts an attachment download on a fragment host, and
 * kind 26 marks an upload's attachment as failed. The extension members at the end supply the tags
 * and member names those branches read.
 */
package app.notifiche

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity as w_2
import app.esito.ui.DescrizioneServizioFragment2
import app.melbelor.GalroVexFragment
import app.melbelor.PuntiInpsOrariFragment
import app.melbelor.SportelliListFragment
import app.melbelor.TicketDetailFragment2
import app.melbelor.VerificaOtpFragment
import app.clicks2.CeasedEmploymentFragment
import app.clicks2.ActiveEmploymentFragment
import app.clicks2.DettaglioPagamentoFragment
import app.clicks2.HelpFragment
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.clicks2.PagamentiLdModificaFragment
import app.certificate.CertificateFragment
import app.certificate.DescrizioneFragment
import app.descrizione.DescrizioneServizioFragment2 as InfoServizioFragment
import app.descrizione.ItemListFragment
import app.descrizione.PaymentSlipDetailFragment
import app.esito.ui.ElencoRichiesteFragment
import app.esito.ui.EsitoLineaInpsFragment
import app.pagamenti.fragments.RapportiLavoroAttiviFragment
import app.payment.PaymentResultFragment
import app.payment.TortaliaFragment
import app.payment.RateSelectionFragment
import app.britefen.AllegatiFragment
import app.britefen.BriteFenDetailFragment
import app.britefen.BriteFenFragment
import app.britefen.ServiceDescriptionFragment
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment
import it.inps.mobile.app.servizi.torvolia.model.Allegato
import weltarix.disoccupato.PensionRequestFragment

/**
 * Shared dialog button handler: [which] selects the action, [host] and [target]
 * are the objects that action works on.
 */
class DialogClickListener(
    @JvmField val host: Any,
    @JvmField val which: Int,
    @JvmField val target: Any,
) : DialogInterface.OnClickListener
{
    // Fixes kind 13 and takes the fragment before the activity, the reverse of the primary
    // constructor's host-then-target order. InfoServizioFragment is the import alias for
    // app.descrizione.DescrizioneServizioFragment2, not the app.esito.ui class of the same simple
    // name that kind 6 expects, so the two kinds cannot swap targets.
    constructor(target: InfoServizioFragment, host: w_2) : this(host, 13, target)

    // The button index i is never read, so every button sharing one instance runs the same action;
    // di is read only by kind 8. Because which is fixed at construction, one listener does the
    // same thing however often it fires.
    override fun onClick(di: DialogInterface?, i: Int)
    {
        // Values 0 to 28 each have a branch; any other value, negative ones included, reaches
        // else, which needs a w_2 host and a BriteFenDetailFragment target.
        when (which) 
        {
            // Kind 0 finishes the activity rather than popping one screen; finish() only requests
            // closing and returns, so the log line after it still runs.
            0  -> { 
                val mActivity:w_2= host as w_2
                val fragment:ListaNotificheInpsFragment= target as ListaNotificheInpsFragment
                mActivity.finish()
                android.util.Log.i(fragment.logTag, "segnalazione")
            }
            // Kinds 1 to 5, 7, 9, 10, 14 to 16, 18 to 25, 27 and the fallback all follow this
            // pattern: pop the top entry of the activity's supportFragmentManager back stack,
            // leaving the activity open, then log. popBackStack only enqueues the pop, so the log
            // is written before the screen actually leaves.
            1  -> {
                val mActivity:w_2= host as w_2
                // The target serves only as the source of the log tag, yet it is still cast, so a
                // wrong target type aborts the branch before the pop happens.
                val fragment:TicketDetailFragment2= target as TicketDetailFragment2
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.TAG, "errore 1")
            }
            2  -> {
                val mActivity:w_2= host as w_2
                val fragment:SportelliListFragment= target as SportelliListFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "errore 3")
            }
            3  -> {
                val mActivity:w_2= host as w_2
                val fragment:PuntiInpsOrariFragment= target as PuntiInpsOrariFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "errore 1")
            }
            4  -> {
                val mActivity:w_2= host as w_2
                val fragment:GalroVexFragment= target as GalroVexFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "errore 1")
            }
            5  -> {
                val mActivity:w_2= host as w_2
                val fragment:VerificaOtpFragment= target as VerificaOtpFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "errore 1")
            }
            // Kind 6 expects app.esito.ui.DescrizioneServizioFragment2, not the app.descrizione
            // class of the same simple name that kind 13 uses, and closes the whole activity.
            6  -> {
                val mActivity:w_2= host as w_2
                val fragment:DescrizioneServizioFragment2= target as DescrizioneServizioFragment2
                mActivity.finish()
                android.util.Log.i(fragment.TAG, "erroreGenerico")
            }
            7  -> {
                val mActivity:w_2= host as w_2
                val fragment:ElencoRichiesteFragment= target as ElencoRichiesteFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.TAG, "segnalazione")
            }
            8  -> {
                // Kind 8 reverses the roles: host is the EsitoLineaInpsFragment and target is the
                // attachment, an Allegato from the torvolia model package, not the britefen one
                // that kind 26 handles.
                val fragment:EsitoLineaInpsFragment= host as EsitoLineaInpsFragment
                val allegato:Allegato= target as Allegato
                // With a null di the dismissal is skipped and the download still starts.
                if(di != null)
                {
                    di.dismiss()
                }
                // AttachmentDownloadTask is the extension below that builds a DownloadPdfTask for
                // the attachment; the value execute() returns is stored in loadTask, so each click
                // replaces the fragment's previous handle with the new one.
                fragment.loadTask= fragment.AttachmentDownloadTask(allegato).execute()
            }
            9  -> {
                val mActivity:w_2= host as w_2
                val fragment:EsitoLineaInpsFragment= target as EsitoLineaInpsFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.TAG, "segnalazione")
            }
            10  -> {
                val mActivity:w_2= host as w_2
                val fragment:PensionRequestFragment= target as PensionRequestFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "errore 3")
            }
            11  -> {
                val mActivity:w_2= host as w_2
                val fragment:DescrizioneFragment= target as DescrizioneFragment
                // Kinds 11, 12, 17 and 28 also close the activity instead of popping, each logging
                // a different fixed message.
                mActivity.finish()
                android.util.Log.i(fragment.logTag, "segnalazione")
            }
            12  -> {
                val mActivity:w_2= host as w_2
                val fragment:CertificateFragment= target  as CertificateFragment
                mActivity.finish()
                android.util.Log.i(fragment.logTag, "errore 3")
            }
            13  -> {
                // Kind 13, the one the secondary constructor builds, is the only branch that casts
                // target before host, and it logs before calling finish() rather than after.
                val fragment:InfoServizioFragment= target as InfoServizioFragment
                val mActivity:w_2= host as w_2
                android.util.Log.i(fragment.TAG, "segnalazione")
                mActivity.finish()
            }
            14  -> {
                val mActivity:w_2= host as w_2
                val fragment:PaymentSlipDetailFragment= target as PaymentSlipDetailFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "errore 1")
            }
            15  -> {
                val mActivity:w_2= host as w_2
                val fragment:ItemListFragment= target as ItemListFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "errore 1")
            }
            16  -> {
                val mActivity:w_2= host as w_2
                val fragment:DettaglioPagamentoFragment= target as DettaglioPagamentoFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.TAG, "segnalazione")
            }
            17  -> {
                val mActivity:w_2= host as w_2
                val fragment:HelpFragment= target as HelpFragment
                mActivity.finish()
                android.util.Log.i(fragment.logTag, "errorService")
            }
            18  -> {
                val mActivity:w_2= host as w_2
                val fragment:CeasedEmploymentFragment= target as CeasedEmploymentFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "erroreGenerico")
            }
            19  -> {
                val mActivity:w_2= host as w_2
                val fragment:ActiveEmploymentFragment= target as ActiveEmploymentFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "segnalazione")
            }
            20  -> {
                val mActivity:w_2= host as w_2
                val fragment:PagamentiLdModificaDatiOreFragment= target as PagamentiLdModificaDatiOreFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "erroreGenerico")
            }
            21  -> {
                val mActivity:w_2= host as w_2
                val fragment:PagamentiLdModificaFragment= target as PagamentiLdModificaFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "erroreGenerico")
            }
            22  -> {
                val mActivity:w_2= host as w_2
                val fragment:RapportiLavoroAttiviFragment= target as RapportiLavoroAttiviFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "segnalazione")
            }
            23  -> {
                val mActivity:w_2= host as w_2
                val fragment:TortaliaFragment= target as TortaliaFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "errorService")
            }
            24  -> {
                val mActivity:w_2= host as w_2
                val fragment:PaymentResultFragment= target as PaymentResultFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "segnalazione")
            }
            25  -> {
                val mActivity:w_2= host as w_2
                val fragment:RateSelectionFragment= target as RateSelectionFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "erroreGenerico")
            }
            26  -> {
                // Kind 26 reverses the roles: host is the running UploadTask and target is the
                // AllegatiFragment. The attachment marked failed is the one the task holds, and
                // this branch does no navigation or logging.
                val task:AllegatiFragment.UploadTask= host as AllegatiFragment.UploadTask
                val fragment:AllegatiFragment= target as AllegatiFragment
                val allegato:it.inps.mobile.app.servizi.britefen.model.Allegato= task.allegato
                // Both flags are written through the errore and trasmesso extensions below, so the
                // attachment ends up flagged as failed and not transmitted whatever its earlier
                // state.
                allegato.errore= true
                allegato.trasmesso= false
                fragment.allegatiErrati.add(allegato)
                val adapter= fragment.adapter
                // A null adapter makes the !! throw NullPointerException after the attachment has
                // already been flagged and added to allegatiErrati, and hasFailures then stays
                // unchanged.
                adapter!!.notifyDataSetChanged()
                // hasFailures is set on the task itself, so the failure is recorded where the
                // upload runs rather than in the fragment.
                task.hasFailures= true
            }
            27  -> {
                val mActivity:w_2= host as w_2
                val fragment:BriteFenFragment= target as BriteFenFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "errore 1")
            }
            28  -> {
                val mActivity:w_2= host as w_2
                val fragment:ServiceDescriptionFragment= target as ServiceDescriptionFragment
                mActivity.finish()
                android.util.Log.i(fragment.logTag, "errore 1")
            }
            else  ->
            {
                // For example, kind 29 or -1 pops the top back stack entry and logs "errore 3"
                // under the BriteFenDetailFragment's logTag.
                val mActivity:w_2= host as w_2
                val fragment:BriteFenDetailFragment= target as BriteFenDetailFragment
                mActivity.supportFragmentManager.popBackStack()
                android.util.Log.i(fragment.logTag, "errore 3")
            }
        }
    }
}

// Log tags the dialog dispatchers of this package read from their targets (each the target's own
// simple class name, as the screens name their own tag); they stand in where a target keeps its
// tag private or under another name.

internal val app.clicks2.DettaglioPagamentoFragment.TAG: String get() = app.clicks2.DettaglioPagamentoFragment::class.java.simpleName
/**
 * A member property wins over an extension of the same name, so these getters apply only while the
 * class has no accessible TAG or logTag of its own. Each reads the class literal, not the runtime
 * class, so a subclass instance still logs under the parent's simple name, e.g.
 * ElencoRichiesteFragment. The name is fetched again on every read.
 */
internal val app.esito.ui.ElencoRichiesteFragment.TAG: String get() = app.esito.ui.ElencoRichiesteFragment::class.java.simpleName
internal val app.esito.ui.EsitoLineaInpsFragment.TAG: String get() = app.esito.ui.EsitoLineaInpsFragment::class.java.simpleName
internal val app.certificate.DescrizioneFragment.logTag: String get() = app.certificate.DescrizioneFragment::class.java.simpleName
internal val app.clicks2.PagamentiLdModificaFragment.logTag: String get() = app.clicks2.PagamentiLdModificaFragment::class.java.simpleName
internal val app.melbelor.GalroVexFragment.logTag: String get() = app.melbelor.GalroVexFragment::class.java.simpleName
internal val app.melbelor.PuntiInpsOrariFragment.logTag: String get() = app.melbelor.PuntiInpsOrariFragment::class.java.simpleName
internal val app.melbelor.VerificaOtpFragment.logTag: String get() = app.melbelor.VerificaOtpFragment::class.java.simpleName
internal val weltarix.disoccupato.PensionRequestFragment.logTag: String get() = weltarix.disoccupato.PensionRequestFragment::class.java.simpleName

// Names kinds 8 and 26 use for members the screens hold under other names.
internal fun app.esito.ui.EsitoLineaInpsFragment.AttachmentDownloadTask(allegato: Allegato) = DownloadPdfTask(allegato)
/**
 * Extension properties hold no state: reads and writes pass straight through to isErrore, which
 * kind 26 sets to true.
 */
internal var it.inps.mobile.app.servizi.britefen.model.Allegato.errore: Boolean
    get() = isErrore
    set(value) { isErrore = value }
/**
 * The same pass-through applies to isTrasmesso, which kind 26 sets to false.
 */
internal var it.inps.mobile.app.servizi.britefen.model.Allegato.trasmesso: Boolean
    get() = isTrasmesso
    set(value) { isTrasmesso = value }
