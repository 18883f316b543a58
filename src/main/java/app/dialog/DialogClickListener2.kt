/*
 * Reacts to a dialog button press by running one of several fixed actions, chosen by the integer
 * numero given at construction. Most branches cast item to an activity and either finish it or pop
 * its fragment back stack, then log a fixed message under a tag read from fragment. Branch 15
 * instead starts an upload on an AppointmentFragment and updates its views, and branch 21
 * dismisses the dialog and starts a numbered download picked from the clicked view's id. The
 * creator must pass item and fragment of the exact types the chosen branch casts to, or the click
 * throws ClassCastException.
 */
package app.dialog

import android.content.DialogInterface
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import dorrorel.DettaglioDomandaAziendeFragment
import ape.ui.ServiceCallFragment
import app.appointments.AppointmentFragment
import app.appointments.CalendarFragment
import app.appointments.CassettoOrariFragment
import app.appointments.ContactDetailsFragment
import app.bonus.fragments.ImportoFatturaFragment
import app.bonus.fragments.ListaBonusFragment
import app.solrilix.CertificateYearsFragment
import app.solrilix.SolriLixFragment2
import app.syvera.SyveraDettaglioFragment
import app.dettaglio.DettaglioDomandaFragment
import app.domande.AlmerelDetailFragment
import app.domande.DisagreementFragment
import app.domande.DisagreementFragment2
import app.domande.ServizioFragment
import app.domande2.EsitoDomandeGalviriaFragment
import app.domande2.PaymentListFragment
import app.domande2.ServizioDescrizioneFragment
import it.inps.mobile.app.home.activity.NextMainActivity
import it.inps.mobile.app.home.activity.temp.AreaPensionatoActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RinunciaSchedaFragment
import it.inps.mobile.app.tablet.R
import app.torvetro.pensione.PayslipMonthsFragment

/**
 * Both item and fragment are typed Any? so one listener class can serve every screen; their real
 * types depend on numero, and a mismatched pair only fails when the button is pressed.
 */
class DialogClickListener2(
    @JvmField val item: Any?,
    @JvmField val numero: Int,
    @JvmField val fragment: Any?,) : DialogInterface.OnClickListener {
    /**
     * The which argument is never read, so every button this listener is attached to behaves the
     * same.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (numero) {
            // Both item and fragment are cast to NextMainActivity here, so the caller passes the
            // activity twice: once to finish and once as the log tag source.
            0 -> {
                (item as NextMainActivity).finish()
                Log.i((fragment as NextMainActivity).tag, "errore 1")
            }
            1 -> {
                (item as AreaPensionatoActivity).finish()
                Log.i((fragment as AreaPensionatoActivity).logTag, "errore 1")
            }
            // Branches 2 through 9 share one shape: finish the host activity, then log under the
            // tag of the fragment passed in fragment; only the tag property and the message text
            // differ.
            2 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as ServiceCallFragment).tag, "segnalazione")
            }
            3 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as AggiornaModalitaPagamentoFragment).logTag, "segnalazione")
            }
            4 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as AggiungiAllegatoFragment).TAG, "errorService")
            }
            5 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as DatiPagamentoFragment).logTag, "errorService")
            }
            6 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as DettaglioDomandaRichiedenteFragment).logTag, "errorService")
            }
            7 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as NuovaDomandaFiglioMaggiorenneFragment).logTag, "segnalazione")
            }
            8 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as RiepilogoFragment).tag, "segnalazione")
            }
            9 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as RinunciaSchedaFragment).logTag, "segnalazione")
            }
            // From here on, several branches pop the back stack instead of finishing, which
            // returns to the previous screen inside the same activity; if the back stack is empty
            // nothing is popped.
            10 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as ListaBonusFragment).logTag, "errore 1")
            }
            11 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as ImportoFatturaFragment).logTag, "errore 3")

            }
            12 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as CalendarFragment).tag, "erroreGenerico")
            }
            13 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as ContactDetailsFragment).tag, "errorService")
            }
            14 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as CassettoOrariFragment).tag, "errorService")
            }
            15 -> {
                // These bare casts throw on a mismatch and otherwise smart-cast item and fragment
                // for the rest of the branch, which lets apply reach AppointmentFragment members
                // and lets fragment go into the list as a String.
                item as AppointmentFragment
                fragment as String
                item.apply {
                    // The task receives a three-element list in a fixed order: the string from
                    // fragment, then attachmentSlot, then lastResponse; the value returned by
                    // execute is kept in currentTask on the fragment.
                    currentTask = UploadAllegatoTask(listOf(fragment, attachmentSlot, lastResponse)).execute()
                        Log.d(
                            logTag,
                            "idAllegati---> + $lastResponse"
                        )
                    // The safe calls skip each view update when that view is null, so the branch
                    // still completes without a layout.
                    dateTimeField?.visibility = View.GONE
                    fileNameView?.text = fileName
                    fileNameView?.visibility = View.VISIBLE
                }
            }
            16 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as PayslipMonthsFragment).tag, "erroreGenerico")
            }
            17 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as CertificateYearsFragment).tag, "errore 1")
            }
            18 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as SolriLixFragment2).logTag, "errore 1")
            }
            19 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as DettaglioDomandaAziendeFragment).logTag, "segnalazione")
            }
            20 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as DettaglioDomandaFragment).logTag, "segnalazione")
            }
            21 -> {
                // In this branch the roles are swapped compared with the others: fragment is the
                // SyveraDettaglioFragment and item is the clicked view.
                fragment as SyveraDettaglioFragment

                // The non-null assertion throws if the framework passes a null dialog; this is the
                // only branch that dismisses the dialog itself.
                dialog!!.dismiss()
                // item is the clicked download button, if any
                when ((item as View?)?.id) {
                    R.id.btnScaricaRicevuta -> {
                        // Each button maps to its own DownloadTask number: Ricevuta gives 1,
                        // Riepilogo 2, Accoglimento 3 and Reiezione 4.
                        fragment.DownloadTask(1).execute()
                    }
                    R.id.btnScaricaRiepilogo -> {
                        fragment.DownloadTask(2).execute()
                    }
                    R.id.btnScaricaAccoglimento -> {
                        fragment.DownloadTask(3).execute()
                    }
                    R.id.btnScaricaReiezione ->
                        fragment.DownloadTask(4).execute()


                }
            }
            // Case 22 uses the same fragment type as case 21 but only pops the back stack and
            // logs.
            22 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as SyveraDettaglioFragment).logTag, "segnalazione")
            }
            23 -> {
                (item as FragmentActivity).finish()
                Log.i((fragment as ServizioFragment).TAG, "segnalazione")
            }
            24 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as AlmerelDetailFragment).tag, "segnalazione")
            }
            25 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as DisagreementFragment).logTag, "segnalazione")
            }
            26 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as DisagreementFragment2).tag, "segnalazione")
            }
            27 -> {
                (item as FragmentActivity).finish()
                // Unlike the other branches, this one logs at debug level, so it is hidden
                // wherever only info and above is shown.
                Log.d((fragment as ServizioDescrizioneFragment).logTag, "errore 3")
            }
            28 -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                Log.i((fragment as EsitoDomandeGalviriaFragment).tag, "errore 1")
            }
            else -> {
                (item as FragmentActivity).supportFragmentManager.popBackStack()
                // Any numero outside 0..28, negatives included, lands in this branch, so an
                // unexpected value is still cast to PaymentListFragment and throws if fragment is
                // something else.
                Log.i((fragment as PaymentListFragment).tag, "errore 1")
            }
        }
    }
}
