/*
 * Builds a table of Italian pensions from a JSON argument. onCreate stores the string,
 * onCreateView binds the layout, and onViewCreated decodes the list and appends one inflated row
 * per pension to rootLayout. Rows are added in list order, and an empty list leaves the table
 * without rows.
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
import app.ui.binding.ListLayoutBinding
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken

internal class PensioniItalianeFragment : SecureCacheFragment() {

	val argumentKey = "LISTA"

	private val tag = PensioniItalianeFragment::class.java.simpleName

	private var items: List<Pension>? = null

	private var jsonData: String? = null

	private var binding: ListLayoutBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(tag, "onCreate")
		// The retained instance keeps jsonData, so the table is rebuilt from it whenever the view
		// is created again.
		setRetainInstance(true)
		arguments?.let { bundle ->
			jsonData = bundle.getString(argumentKey)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.redest_pensioni_italiane, container, false)
		binding = ListLayoutBinding.bind(view)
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
		// A null parse result ends setup before any row is built.
		val items = items ?: return

		val inflater = LayoutInflater.from(activity)

		// ------------------------------------------------------------------------------------
		// creazione tabella
		for (pension in items) {
			val categoria = pension.categoria
			val certificato = pension.certificato
			val ente = pension.ente
			val sede = pension.sede

			// The row is inflated against rootLayout without being attached, so it gets that
			// parent's layout params before the addView at the end of the loop.
			val row = inflater.inflate(R.layout.redest_pensioni_italiane_row_table, binding!!.rootLayout, false)

			val tvSede = row.findViewById<View>(R.id.idSede) as AppCompatTextView
			val tvCategoria = row.findViewById<View>(R.id.idCat) as AppCompatTextView
			val tvCertificato = row.findViewById<View>(R.id.idCert) as AppCompatTextView
			val tvEnte = row.findViewById<View>(R.id.idEnte) as AppCompatTextView

			// orEmpty turns missing sede, categoria, certificato and ente values into empty cells
			// instead of the text null.
			tvSede.text = (sede).orEmpty()
			tvCategoria.text = (categoria).orEmpty()
			tvCertificato.text = (certificato).orEmpty()
			tvEnte.text = (ente).orEmpty()

			binding!!.rootLayout.addView(row)
		}
	}
}
