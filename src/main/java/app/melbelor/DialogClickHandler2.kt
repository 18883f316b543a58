/*
 * Dialog button listener whose action is chosen only by the id fixed at construction; which button
 * was pressed plays no part. Most ids, and any id not listed, dismiss the dialog, while ids 3, 4,
 * 6, 7, 8, 12, 13, 14 and 15 leave it showing. Several cases first read a static value from a
 * fragment class into a local before acting. Every dismissing case needs a non-null dialog,
 * because dialog!! throws NullPointerException otherwise.
 */
package app.melbelor

import android.content.DialogInterface
import app.descrizione.PaymentSlipDetailFragment
import app.clicks2.DettaglioPagamentoFragment
import app.pagamenti.fragments.RapportiListFragment
import app.pagamenti.fragments.SceltaTipoRapportoFragment
import app.payment.PaymentResultFragment
import app.payment.PaymentSummaryFragment
import app.britefen.AllegatiFragment
import app.britefen.ContactInfoFragment
import app.britefen.MinorListFragment
import app.britefen.BriteFenDetailFragment
import app.esito.ui.EsitoLineaInpsFragment
import app.esito.ui.InserisciRichiestaFragment
import app.esito.ui.SearchRequestFragment
import weltarix.disoccupato.DisoccupatoFragment
import weltarix.disoccupato.RetribuzioneFragment
import weltarix.disoccupato.SceltaFondoFragment
import weltarix.disoccupato.PensionFormFragment

/**
 * One class serves many dialogs: the caller picks the id, and that id alone decides the branch
 * taken below.
 */
class DialogClickHandler2(val id: Int): DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface?, which: Int) {
		// Example: id 5 reads SportelliListFragment.DEFAULT_INDEX and then dismisses, while id 4
		// only reads SlotBookingFragment.DEFAULT_MODE and leaves the dialog open.
		when (id) {
			0 -> {
				val default: Int = PrenotazioneConfermaFragment.INITIAL_VALUE
				dialog!!.dismiss()
			}
			1 -> {
				val default: Int = PrenotazioneConfermaFragment.INITIAL_VALUE
				dialog!!.dismiss()
			}
			2 -> {
				val default: Int = PrenotazioneConfermaFragment.INITIAL_VALUE
				dialog!!.dismiss()
			}
			3 -> {
				val DEFAULT_STATE: Int = TicketDetailFragment2.DEFAULT_STATE
			}
			4 -> {
				val DEFAULT_MODE: Int = SlotBookingFragment.DEFAULT_MODE
			}
			5 -> {
				val DEFAULT_INDEX: Int = SportelliListFragment.DEFAULT_INDEX
				dialog!!.dismiss()
			}
			6 -> {
				val DEFAULT_FLAG: Int = MelbelorSedeFragment.DEFAULT_FLAG
			}
			// Ids 7, 12, 13 and 14 run nothing, so this listener does not dismiss the dialog for
			// them.
			7 -> {
			}
			8 -> {
				val NO_SELECTION: Int = RicercaSedeFragment.NO_SELECTION
			}
			9 -> {
				val DEFAULT_ARG: Int = EsitoLineaInpsFragment.DEFAULT_ARG
				dialog!!.dismiss()
			}
			10 -> {
				val year: Int = InserisciRichiestaFragment.year
				dialog!!.dismiss()
			}
			11 -> {
				val startYear: Int = SearchRequestFragment.startYear
				dialog!!.dismiss()
			}
			12 -> {
			}
			13 -> {
			}
			14 -> {
			}
			15 -> {
				val loadTask: DisoccupatoFragment.LoadDataTask? = DisoccupatoFragment.loadTask
			}
			16 -> {
				val DEFAULT_FLAG: Int = PaymentSlipDetailFragment.DEFAULT_FLAG
				dialog!!.dismiss()
			}
			17 -> {
				val DEFAULT_FLAG: Int = DettaglioPagamentoFragment.DEFAULT_FLAG
				dialog!!.dismiss()
			}
			18 -> {
				dialog!!.dismiss()
			}
			19 -> {
				dialog!!.dismiss()
			}
			20 -> {
				dialog!!.dismiss()
			}
			21 -> {
				val DEFAULT_MODE: Int = PaymentSummaryFragment.DEFAULT_MODE
				dialog!!.dismiss()
			}
			22 -> {
				dialog!!.dismiss()
			}
			23 -> {
				dialog!!.dismiss()
			}
			24 -> {
				dialog!!.dismiss()
			}
			25 -> {
				dialog!!.dismiss()
			}
			26 -> {
				dialog!!.dismiss()
			}
			27 -> {
				dialog!!.dismiss()
			}
			28 -> {
				val sectionNames: List<String> = BriteFenDetailFragment.sectionNames
				dialog!!.dismiss()
			}
			else -> {
				// Any id above 28, or a negative id, ends here and is dismissed like most listed
				// cases.
				dialog!!.dismiss()
			}
		}
	}
}
