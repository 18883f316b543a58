/*
 * Runs an action on the fragment that raised a dialog when a dialog button is pressed, choosing
 * the action by the integer type given at construction. Each branch casts fragment to one specific
 * class, so type and fragment must match or the cast throws; a null fragment also makes the cast
 * throw. The actions are: restart a fragment's background task after dismissing the dialog,
 * forward data to a fragment listener, pop the back stack, or finish the activity, in some
 * branches with result 403. Type 0 opens an app store details link.
 */
package app.certificate

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.base.SecureCacheFragment
import app.torvetro.TorvetroDetailFragment
import app.torvetro.TorvetroHomeFragment
import app.descrizione.PaymentSlipDetailFragment
import app.clicks2.DettaglioPagamentoFragment
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.clicks2.PagamentiLdResultFragment
import app.payment.HomeFragment2
import app.payment.PaymentSummaryFragment
import app.photo.AdministrativeIssueFragment
import app.photo.AltreProblematicheFragment
import app.photo.SegnalaUnProblemaHomeFragment
import app.britefen.AllegatiFragment
import app.britefen.EsitoAcquisizioneFragment
import app.britefen.BriteFenFragment
import app.quota.QuotaFragment
import app.payment2.PaymentInstallment
import app.fragment.redditi.DeclarationSearchFragment
import app.simulation.QuestionsFragment
import app.simulation.ServiceDescriptionFragment
import pridevio.DescrizioneServizioFragment2

class DialogClickListener(val fragment: SecureCacheFragment?, val type: Int) :
    DialogInterface.OnClickListener {
    /**
     * The which argument is ignored, so every button of the dialog triggers the same action.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val certificateFragment = fragment as CertificateFragment
                val defaultCode = CertificateFragment.DEFAULT_CODE
                // The market scheme needs a store app; without one, startActivity throws
                // ActivityNotFoundException, which is logged instead of crashing.
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"))
                try {
                    certificateFragment.startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                    Log.w(certificateFragment.logTag, "no app for market link", e)
                }
                return
            }
            3 -> {
                val slipFragment = fragment as PaymentSlipDetailFragment
                val defaultFlag = PaymentSlipDetailFragment.DEFAULT_FLAG
                // Dismisses the dialog, then starts a new PdfDownloadTask and keeps its handle in
                // the fragment.
                dialog!!.dismiss()

                slipFragment.downloadTask = slipFragment.PdfDownloadTask().execute()

                return
            }
            4 -> {
                val dettaglioFragment = fragment as DettaglioPagamentoFragment
                val defaultFlag = DettaglioPagamentoFragment.DEFAULT_FLAG
                dialog!!.dismiss()
                val listener = dettaglioFragment.listener
                // Forwarded only when a listener is attached; dettaglio, json and token must then
                // all be set, since each is unwrapped with !!.
                if (listener != null) {
                    val dettaglio = dettaglioFragment.dettaglio
                    val json = dettaglioFragment.pagamentiJson
                    val token = dettaglioFragment.token
                    listener.onDettaglioSelezionato(dettaglio!!, json!!, token!!)
                }
                return
            }
            5 -> {
                val modificaFragment = fragment as PagamentiLdModificaDatiOreFragment
                val defaultValue = PagamentiLdModificaDatiOreFragment.DEFAULT
                // The fields are repopulated before the dialog closes.
                modificaFragment.populateFields()
                dialog!!.dismiss()
                return
            }
            6 -> {
                val resultFragment = fragment as PagamentiLdResultFragment
                Log.i(resultFragment.logTag, "errorService")
                return
            }
            7 -> {
                val homeFragment = fragment as HomeFragment2
                val activity = homeFragment.activity
                if (activity != null) {
                    // Passes result code 403 back to whoever started the activity, then finishes
                    // it; types 15, 21, 22 and 23 do the same.
                    activity.setResult(403)
                    activity.finish()
                }

                return

            }

            8 -> {
                val summaryFragment = fragment as PaymentSummaryFragment
                val defaultMode = PaymentSummaryFragment.DEFAULT_MODE
                val list = summaryFragment.selectedRates
                val j = list.size
                val i = j
                // Builds one codeLine per selected rate, in order; three selected rates give an
                // array of three strings. Each element must be a PaymentInstallment or the cast
                // throws.
                val list2 = arrayOfNulls<String>(i)
                for (index in 0..i - 1) {
                    list2[index] = (list.get(index) as PaymentInstallment).codeLine

                }
                val listener2 = summaryFragment.listener
                if (listener2 != null) {
                    listener2.onPaymentRequested(list2)
                }

                return

            }
            9 -> {

                val allegatiFragment = fragment as AllegatiFragment
                val activity2 = allegatiFragment.activity
                Log.i(allegatiFragment.logTag, "errore 3")
                return
            }
            11 -> {
                val premioFragment = fragment as BriteFenFragment
                val listener3 = premioFragment.listener
                if (listener3 != null) {
                    listener3.onConfirm()
                }

                return

            }
            14 -> {
                val esitoFragment = fragment as EsitoAcquisizioneFragment
                // A null-safe dismiss, unlike the !! used in the other dismissing branches.
                if (dialog != null) dialog.dismiss()

                Log.i(esitoFragment.logTag, "errore 1")
                return
            }
            15 -> {
                val quotaFragment = fragment as QuotaFragment
                val activity4 = quotaFragment.activity
                if (activity4 != null) {
                    activity4.setResult(403)
                    activity4.finish()
                }

                return

            }
            17 -> {
                val declarationFragment = fragment as DeclarationSearchFragment
                val defaultFlag = DeclarationSearchFragment.DEFAULT_FLAG
                val activity5 = declarationFragment.activity
                if (activity5 != null) {
                    // Returns to the previous fragment instead of finishing the activity.
                    activity5.supportFragmentManager.popBackStack()
                }

                return
            }
            18 -> {
                val problematicheFragment = fragment as AltreProblematicheFragment
                if (problematicheFragment.activity != null) {
                    val activity6 = problematicheFragment.activity
                    if (activity6 != null) {
                        activity6.supportFragmentManager.popBackStack()
                    }
                }
                val currentTask = AltreProblematicheFragment.taskCorrente
                Log.i("a", "segnalazione")
                return
            }
            19 -> {
                val issueFragment = fragment as AdministrativeIssueFragment
                if (issueFragment.activity != null) {
                    val activity7 = issueFragment.activity
                    if (activity7 != null) {
                        activity7.supportFragmentManager.popBackStack()
                    }
                }
                val defaultFlag = AdministrativeIssueFragment.DEFAULT_FLAG
                Log.i("d", "errore 3")

                return
            }
            20 -> {
                val segnalaFragment = fragment as SegnalaUnProblemaHomeFragment
                if (segnalaFragment.activity != null) {
                    val activity8 = segnalaFragment.activity
                    if (activity8 != null) {
                        // Finishes the activity without setting a result code, unlike the 403
                        // branches.
                        activity8.finish()
                    }
                }
                val none = SegnalaUnProblemaHomeFragment.NONE
                Log.i("g", "errore 3")
                return
            }
            21 -> {
                val questionsFragment = fragment as QuestionsFragment
                val activity9 = questionsFragment.activity
                if (activity9 != null) {
                    activity9.setResult(403)
                    activity9.finish()
                }

                return
            }
            22 -> {
                val descriptionFragment = fragment as ServiceDescriptionFragment
                val activity10 = descriptionFragment.activity
                if (activity10 != null) {
                    activity10.setResult(403)
                    activity10.finish()
                }

                return
            }
            23 -> {
                val descrizioneFragment = fragment as DescrizioneServizioFragment2
                val activity11 = descrizioneFragment.activity
                if (activity11 != null) {
                    activity11.setResult(403)
                    activity11.finish()
                }

                return
            }
            24 -> {

                val detailFragment = fragment as TorvetroDetailFragment
                // Dismisses the dialog, then reruns the detail task and keeps the new task as
                // currentTask.
                dialog!!.dismiss()
                detailFragment.currentTask = detailFragment.TorvetroDetailTask().execute()
                return

            }
            else -> {
                // Catches every type not listed above, for example 1, 2, 10, 12, 13, 16 or
                // anything above 24. Each of these requires a TorvetroHomeFragment.
                val homeFragment = fragment as TorvetroHomeFragment
                // Same pattern as types 3 and 24: dismiss, restart the fetch task, and keep the
                // new handle in downloadTask.
                dialog!!.dismiss()
                homeFragment.downloadTask = homeFragment.TorvetroFetchTask().execute()
                return
            }
        }
    }
}
