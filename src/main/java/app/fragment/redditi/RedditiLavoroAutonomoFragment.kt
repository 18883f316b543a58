/*
 * Displays self-employment income periods decoded from a JSON argument: a subtitle and body text
 * derived from the first entry's year, then one row per entry with start and end dates and the
 * foreign and Italian amounts. onCreate stores the string, onCreateView binds the scrolling
 * layout, and onViewCreated parses the string and fills the layout. Only the first entry sets the
 * year headings for the whole screen.
 */
package app.fragment.redditi

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.base.SecureCacheFragment
import app.model.RedEstLavoroAutonomoVO
import app.ui.binding.ScrollScreenBinding
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken

internal class RedditiLavoroAutonomoFragment : SecureCacheFragment() {

	val argumentKey = "LISTA"

	private val tag = RedditiLavoroAutonomoFragment::class.java.simpleName

	private var items: List<RedEstLavoroAutonomoVO>? = null

	private var jsonData: String? = null

	private var binding: ScrollScreenBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(tag, "onCreate")
		setRetainInstance(true)
		arguments?.let { bundle ->
			jsonData = bundle.getString(argumentKey)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.redest_redditi_lavoro_autonomo, container, false)
		binding = ScrollScreenBinding.bind(view)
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
		val type = object : TypeToken<List<RedEstLavoroAutonomoVO>>() {}.type
		items = Gson().fromJson<List<RedEstLavoroAutonomoVO>>(jsonData, type)

		val items = items ?: return

		val inflater = LayoutInflater.from(activity)

		// ------------------------------------------------------------------------------------
		// creazione tabella
		binding!!.subtitleText.text = getString(R.string.redest_consuntivo, (this.items?.get(0)?.anno).orEmpty())

		var annoCorrente = ""

		// The forecast heading is the first entry's year plus one: for example, anno "2020"
		// formats redest_preventivo with 2021. A non-numeric or null year throws
		// NumberFormatException, which is caught and leaves the body text empty.
		try {
			annoCorrente = getString(R.string.redest_preventivo, Integer.parseInt(items[0].anno) + 1)
		} catch (ex: NumberFormatException) {
			Log.e("Redditi lavoro auto.", "errore", ex)
		}

		(binding!!.bodyText as android.widget.TextView).text = annoCorrente

		for (item in items) {
			val impItalia = item.importoItalia
			val dal = item.dalItaliano
			val al = item.allItaliano
			val impEstero = item.importoEstero

			// The parent is passed only for layout params; the row is attached by the addView
			// after its fields are set.
			val row = inflater.inflate(R.layout.redest_redditi_lav_autonomo_row, binding!!.containerLayout as ViewGroup, false)

			val tvDal = row.findViewById<View>(R.id.tvDal1) as AppCompatTextView
			val tvAl = row.findViewById<View>(R.id.tvAl1) as AppCompatTextView

			val tvImpEstero1 = row.findViewById<View>(R.id.tvImpEstero1) as AppCompatTextView
			val tvImpEstero2 = row.findViewById<View>(R.id.tvImpEstero2) as AppCompatTextView

			val tvImpItalia1 = row.findViewById<View>(R.id.tvImpItalia1) as AppCompatTextView
			val tvImpItalia2 = row.findViewById<View>(R.id.tvImpItalia2) as AppCompatTextView

			tvDal.text = (dal).orEmpty()
			tvAl.text = (al).orEmpty()

			tvImpEstero1.text = (impEstero).orEmpty()
			// Each row fills only the first foreign and Italian amount columns; the second columns
			// always show a dash.
			tvImpEstero2.text = "-"

			tvImpItalia1.text = (impItalia).orEmpty()
			tvImpItalia2.text = "-"

			(binding!!.containerLayout as ViewGroup).addView(row)
		}
	}
}
