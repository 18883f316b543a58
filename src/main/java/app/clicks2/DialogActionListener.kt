/*
 * Routes a dialog button press to one of several fixed per-screen reactions, chosen by the integer
 * code given at construction. For most codes the listener casts host to FragmentActivity and
 * either pops the fragment back stack or finishes the activity. It then casts owner to one
 * specific screen class to read its log tag and writes an info line with a fixed label. Code 8
 * instead records an upload task's attachment as failed inside the owning fragment. Each code must
 * match the concrete types of host and owner, otherwise a cast throws ClassCastException.
 */
package app.clicks2

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.base.SecureCacheFragment
import app.payment.HomeFragment2
import app.payment.PaymentResultFragment
import app.payment.TortaliaFragment
import app.payment.WebPaymentFragment
import app.pagamenti.fragments.RapportiLavoroAttiviFragment
import app.britefen.AllegatiFragment
import app.britefen.DichiarazioniExtracomunitariFragment
import app.britefen.EsitoAcquisizioneFragment
import app.britefen.LawDeclarationFragment
import app.britefen.PaymentMethodFragment
import app.britefen.PdfReceiptFragment
import app.britefen.BriteFenFragment
import app.quota.QuotaCedibileFragment
import app.quota.QuotaFragment
import app.quota.ServiceDetailFragment
import app.fragment.redditi.CampaignDetailFragment
import app.fragment.redditi.DettaglioAnagraficaFragment
import app.servizi.ui.DescrizioneServizioFragment2
import app.servizi.ui.ElencoDomandeFragment
import app.simulation.ContractTypeFragment
import app.simulation.QuestionsFragment
import app.simulation.ResultFragment
import app.simulation.ServiceDescriptionFragment
import raltevio.ui.RisultatoSimulazioneRdcFragment
import raltevio.ui.RalteVioPdcFragment

/**
 * Shared dialog button handler; [kind] selects which screen's action runs
 * (pop the back stack or finish the activity, then log the screen's tag).
 */
class DialogActionListener(
    val host: Any,
    val owner: SecureCacheFragment,
    val kind: Int
) : DialogInterface.OnClickListener {

    /**
     * Neither dialog nor which is read, so every button of the dialog triggers the same action for
     * a given kind.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // In each logging branch the navigation call runs before owner is cast, so a wrong owner
        // type throws only after the pop or finish has already been requested.
        when (kind) {
            // Kind 0 reads the owner's TAG field rather than logTag, as kind 12 does; for example
            // a DettaglioPagamentoFragment owner gives a back-stack pop and then an info line
            // labelled errorService.
            0 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as DettaglioPagamentoFragment).TAG, "errorService") }
            // Kinds 1, 4, 10, 11, 19, 20, 21, 24 and 27 finish the whole activity; every other
            // logging kind removes only the top back-stack entry.
            1 -> { (host as FragmentActivity).finish(); Log.i((owner as HelpFragment).logTag, "segnalazione") }
            2 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as ActiveEmploymentFragment).logTag, "errorService") }
            3 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as RapportiLavoroAttiviFragment).logTag, "errorService") }
            4 -> { (host as FragmentActivity).finish(); Log.i((owner as HomeFragment2).logTag, "erroreGenerico") }
            5 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as TortaliaFragment).logTag, "segnalazione") }
            6 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as PaymentResultFragment).logTag, "errorService") }
            7 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as WebPaymentFragment).logTag, "erroreGenerico") }
            // The bare casts act as checks: after them the compiler smart-casts host and owner, so
            // the next lines use UploadTask and AllegatiFragment members directly.
            8 -> { host as AllegatiFragment.UploadTask; owner as AllegatiFragment
                   // The attachment is flagged as in error and as not transmitted in one step, so
                   // both flags agree before the list is refreshed.
                   val a = host.allegato; a.isErrore = true; a.isTrasmesso = false
                   // The attachment joins allegatiErrati and the adapter redraws; a null adapter
                   // makes the non-null assertion throw NullPointerException. Unlike the other
                   // kinds, this one neither navigates nor logs.
                   owner.allegatiErrati.add(a); owner.adapter!!.notifyDataSetChanged(); host.hasFailures = true }
            9 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as BriteFenFragment).logTag, "errore 3") }
            // The fully qualified name keeps this branch apart from the imported simulation
            // ServiceDescriptionFragment, which kind 27 uses.
            10 -> { (host as FragmentActivity).finish(); Log.i((owner as app.britefen.ServiceDescriptionFragment).logTag, "errore 3") }
            11 -> { (host as FragmentActivity).finish(); Log.i((owner as LawDeclarationFragment).logTag, "errore 3") }
            12 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as DichiarazioniExtracomunitariFragment).TAG, "errore 1") }
            13 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as EsitoAcquisizioneFragment).logTag, "errore 3") }
            14 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as PaymentMethodFragment).logTag, "errore 3") }
            15 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as PdfReceiptFragment).logTag, "errore 3") }
            16 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as QuotaFragment).logTag, "erroreGenerico") }
            17 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as ServiceDetailFragment).logTag, "segnalazione") }
            18 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as QuotaCedibileFragment).logTag, "segnalazione") }
            19 -> { (host as FragmentActivity).finish(); Log.i((owner as DescrizioneServizioFragment2).logTag, "errorService") }
            20 -> { (host as FragmentActivity).finish(); Log.i((owner as ElencoDomandeFragment).logTag, "errorService") }
            21 -> { (host as FragmentActivity).finish(); Log.i((owner as DettaglioAnagraficaFragment).logTag, "errorService") }
            22 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as CampaignDetailFragment).logTag, "errore 3") }
            23 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as RalteVioPdcFragment).logTag, "segnalazione") }
            // Qualified for the same reason as kind 10, since kind 19 uses the imported
            // DescrizioneServizioFragment2 of another package.
            24 -> { (host as FragmentActivity).finish(); Log.i((owner as raltevio.ui.DescrizioneServizioFragment2).logTag, "errorService") }
            25 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as RisultatoSimulazioneRdcFragment).logTag, "segnalazione") }
            26 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as QuestionsFragment).logTag, "erroreGenerico") }
            27 -> { (host as FragmentActivity).finish(); Log.i((owner as ServiceDescriptionFragment).logTag, "erroreGenerico") }
            // 28 is the highest explicit code; any other value, negatives included, falls to the
            // ResultFragment branch below.
            28 -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as ContractTypeFragment).logTag, "errorService") }
            else -> { (host as FragmentActivity).supportFragmentManager.popBackStack(); Log.i((owner as ResultFragment).logTag, "segnalazione") }
        }
    }
}
