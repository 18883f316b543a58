/*
 * Dialog button listener whose action depends only on the id fixed at construction, never on which
 * button was pressed. Ids 0 to 3, 8, 9, 16 to 28 and any unlisted id dismiss the dialog. Ids 4 to
 * 7 and 10 to 15 leave it showing, and 11 and 12 write a debug log instead. Some cases read a
 * static value from a fragment class before acting. Dismissing cases need a non-null dialog
 * because of dialog!!.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.clicks2.PagamentiLdRapportoCessatoFragment
import app.clicks2.PagamentiLdResultFragment
import app.esito.ui.TorvoLiaFragment
import app.esito.ui.InserisciRichiestaFragment
import app.payment.WebPaymentFragment
import app.pagamenti.fragments.DescrizioneServizioFragment2
import app.pagamenti.fragments.DettaglioPagamentoFragment
import app.pagamenti.fragments.RapportoLavoroFragment
import app.britefen.AllegatiFragment
import app.britefen.BriteFenDetailFragment
import app.britefen.BriteFenFragment
import weltarix.disoccupato.PensionDetailFragment
import weltarix.disoccupato.PensionFormFragment
import weltarix.disoccupato.RetribuzioneFragment
import weltarix.disoccupato.SceltaFondoFragment
import weltarix.disoccupato.ServiceDescriptionFragment
import it.inps.mobile.app.servizi.weltarix.activity.WeltaRixActivity

/**
 * Ids here are numbered apart from DialogClickHandler2, so one id can act differently in each: id
 * 3 dismisses here but not there.
 */
class ListDialogClickHandler(val id: Int): DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface?, which: Int) {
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
				dialog!!.dismiss()
			}
			4 -> {
			}
			5 -> {
			}
			6 -> {
			}
			7 -> {
				val NO_SELECTION: Int = RicercaSedeFragment.NO_SELECTION
			}
			8 -> {
				val noFlags: Int = TorvoLiaFragment.noFlags
				dialog!!.dismiss()
			}
			9 -> {
				val year: Int = InserisciRichiestaFragment.year
				dialog!!.dismiss()
			}
			10 -> {
			}
			11 -> {
				val currentTask: ServiceDescriptionFragment.LoadServiceTask? = ServiceDescriptionFragment.currentTask
				// Logs under tag "a" as the negative-button path; nothing in this branch dismisses
				// the dialog.
				Log.d("a", "onClick NegativeButton")
			}
			12 -> {
				// Logs under tag "e" as the positive-button path and, like id 11, leaves the
				// dialog open.
				Log.d("e", "onClick PositiveButton")
			}
			13 -> {
			}
			14 -> {
			}
			15 -> {
			}
			16 -> {
				val DEFAULT: Int = PagamentiLdModificaDatiOreFragment.DEFAULT
				dialog!!.dismiss()
			}
			17 -> {
				dialog!!.dismiss()
			}
			18 -> {
				val DEFAULT_INT: Int = PagamentiLdResultFragment.DEFAULT_INT
				dialog!!.dismiss()
			}
			19 -> {
				dialog!!.dismiss()
			}
			20 -> {
				val defaultCode: Int = DettaglioPagamentoFragment.defaultCode
				dialog!!.dismiss()
			}
			21 -> {
				dialog!!.dismiss()
			}
			22 -> {
				val defaultCode: Int = WebPaymentFragment.defaultCode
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
				// Ids outside 0 to 28 land here and are dismissed.
				dialog!!.dismiss()
			}
		}
	}
}
