/*
 * A fragment that shows the details of one rapporto, which arrives as JSON under KEY_RAPPORTO. It
 * shows the code, the worker's name, codiceFiscale, and the start and end dates. It sends no
 * request. The binding is built in onCreateView, filled in onViewCreated and cleared in
 * onDestroyView. The host activity must implement OnRapportoListener, and the button hands the
 * fragment to ActionClickListener with code 26.
 */
package app.dratavia

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.base.SecureCacheFragment
import app.ui.binding.AppointmentDetailBinding
import app.dialog.ActionClickListener2 as ActionClickListener
import it.inps.mobile.app.servizi.estrattocontold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson
import app.network.DateUtils
import com.google.gson.reflect.TypeToken

class RapportoFragment : SecureCacheFragment() {
	val logTag = RapportoFragment::class.java.simpleName
	private var rapporto: RapportoSollaNex? = null
	var listener: OnRapportoListener? = null
	private var binding: AppointmentDetailBinding? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Attaching to an activity that does not implement OnRapportoListener fails straight away
		// with a ClassCastException that names the context.
		listener = try {
			context as OnRapportoListener
		} catch (e: ClassCastException) {
			throw ClassCastException("$context must implement OnDatiRapportoListener")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(logTag, "onCreate")
		// The fragment instance is kept across activity recreation, so the decoded rapporto is not
		// read from the arguments again.
		retainInstance = true
		arguments?.apply {
			// Gson returns null for a null JSON string. A missing key therefore leaves rapporto
			// null, and every field falls back to the nd string or to the date formatter's result
			// for null.
			rapporto = Gson().fromJson(
					getString("KEY_RAPPORTO"),
					object : TypeToken<RapportoSollaNex>() {}.type
			)
		}
	}

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		val view = inflater.inflate(R.layout.ec_lavoratori_dratavia_rapporto, container, false)
		// The root is cast before any child lookup. A different root type throws a
		// ClassCastException instead of the missing-view error below.
		val root = view as RelativeLayout
		// Looks up every required child view, reporting the first one that is missing
		var missingId = R.id.btn_ec
		val ecButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_ec)
		if (ecButton != null) {
			missingId = R.id.relative_container
			val relativeContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.relative_container)
			if (relativeContainer != null) {
				missingId = R.id.scrollView1
				val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.scrollView1)
				if (scrollView != null) {
					missingId = R.id.tx_cf
					val cfText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_cf)
					if (cfText != null) {
						missingId = R.id.tx_codice
						val codiceText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_codice)
						if (codiceText != null) {
							missingId = R.id.tx_dipendente
							val dipendenteText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_dipendente)
							if (dipendenteText != null) {
								missingId = R.id.tx_fine
								val fineText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_fine)
								if (fineText != null) {
									missingId = R.id.tx_inizio
									val inizioText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_inizio)
									if (inizioText != null) {
										// The root is passed twice, as the binding root and as the
										// second view argument.
										binding = AppointmentDetailBinding(
												root,
												root,
												ecButton,
												relativeContainer,
												scrollView,
												cfText,
												codiceText,
												dipendenteText,
												fineText,
												inizioText
										)
										return root
									}
								}
							}
						}
					}
				}
			}
		}
		// The message names the first view that was not found. For example, if only tx_fine is
		// absent, missingId is R.id.tx_fine at this point.
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Releases the views. onViewCreated depends on onCreateView having rebuilt the binding
		// before it runs again.
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding!!.apply {
			codiceRapporto.text = rapporto?.codiceRapporto ?: getString(R.string.nd)
			// Unlike the period list screen, the names are not trimmed here. Each missing part is
			// replaced on its own by the nd string.
			dipendente.text = getString(
					R.string.estrattocontold_dipendente_placeholder,
					rapporto?.nomeLavoratore
							?: getString(R.string.nd),
					rapporto?.cognomeLavoratore
							?: getString(R.string.nd)
			)
			codiceFiscale.text = rapporto?.codiceFiscale ?: getString(R.string.nd)
			// Both dates go through DateUtils.formatIsoDate, even when rapporto or the date is
			// null.
			dataInizio.text = DateUtils.formatIsoDate(rapporto?.dataInizioRapporto)
			dataFine.text = DateUtils.formatIsoDate(rapporto?.dataFineRapporto)
			button.setOnClickListener(ActionClickListener(26, this@RapportoFragment))
		}
	}

	/**
	 * The host activity must implement this interface, as enforced by the cast in onAttach.
	 */
	interface OnRapportoListener {
		fun onEditRapporto()
	}
}
