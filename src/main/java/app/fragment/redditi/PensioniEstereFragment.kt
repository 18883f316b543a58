/*
 * Renders one row per foreign pension decoded from a JSON argument, by inflating a row layout and
 * appending it to the bound container. onCreate keeps the JSON string, onCreateView binds the
 * layout, and onViewCreated parses the string and builds the rows. Because the retained instance
 * keeps the string, the rows are rebuilt from it each time the view is created again.
 */
package app.fragment.redditi

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.base.SecureCacheFragment
import app.model.Pension
import app.ui.binding.BasicRowBinding
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken

internal class PensioniEstereFragment : SecureCacheFragment() {

	/**
	 * Bundle key under which the caller must store the JSON array of pensions.
	 */
	val argumentKey = "LISTA"

	private val tag = PensioniEstereFragment::class.java.simpleName

	private var items: List<Pension>? = null

	private var jsonData: String? = null

	private var binding: BasicRowBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(tag, "onCreate")
		setRetainInstance(true)
		arguments?.let { bundle ->
			jsonData = bundle.getString(argumentKey)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.redest_redditi_pensioni_estere, container, false)
		binding = BasicRowBinding.bind(view)
		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// ------------------------------------------------------------------------------------
		// parsing delle righe
		val type = object : TypeToken<List<Pension>>() {}.type
		items = Gson().fromJson<List<Pension>>(jsonData, type)
		// The local copy shadows the field; when parsing yields null, no rows are added.
		val items = items ?: return

		val inflater = LayoutInflater.from(activity)

		// ------------------------------------------------------------------------------------
		// creazione tabella
		for (pension in items) {
			val matricola = pension.matricola
			val ente = pension.enteEstero
			val impAnnuo = pension.importoAnnuo
			val mesi = pension.mesi
			val stato = pension.stato

			// Passing the container with attachToRoot false lets the row take its layout params
			// from that parent, while the explicit addView at the end of the loop attaches it.
			val row = inflater.inflate(R.layout.redest_redditi_pensioni_estere_row, binding!!.itemView as ViewGroup, false)

			val tvStato = row.findViewById<View>(R.id.tvTitolo) as AppCompatTextView
			val tvEnteEstero = row.findViewById<View>(R.id.tvEnteEstero) as AppCompatTextView
			val tvMatricola = row.findViewById<View>(R.id.tvMatricola) as AppCompatTextView
			val tvImpAnnuo = row.findViewById<View>(R.id.tvImpAnnuo) as AppCompatTextView
			val tvMesi = row.findViewById<View>(R.id.tvMesi) as AppCompatTextView

			// The status goes into the view with id tvTitolo, formatted through the redest_stato
			// string; here and below, null fields show as empty text.
			tvStato.text = getString(R.string.redest_stato, (stato).orEmpty())
			tvEnteEstero.text = (ente).orEmpty()
			tvMatricola.text = (matricola).orEmpty()
			tvImpAnnuo.text = (impAnnuo).orEmpty()
			tvMesi.text = (mesi).orEmpty()

			(binding!!.itemView as ViewGroup).addView(row)
		}
	}
}
