/*
 * Shows a list of other incomes handed over as a JSON string argument. onCreate reads the string
 * stored under listKey, and onViewCreated parses it with Gson into RedEstAltroRedditoVO items. It
 * then inflates one row per item into the LinearLayout held by the binding. The binding exists
 * only between onCreateView and onDestroyView, so rows can be added only in that window.
 */
package app.fragment.redditi

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.base.SecureCacheFragment
import app.model.RedEstAltroRedditoVO
import app.ui.binding.PaymentHomeBinding
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken

class AltriRedditiFragment: SecureCacheFragment() {

    private val logTag = AltriRedditiFragment::class.java.simpleName

    /**
     * Bundle key under which onCreate looks for the JSON list.
     */
    val listKey = "LISTA"

    private var binding: PaymentHomeBinding? = null
    private var redditi: List<RedEstAltroRedditoVO>? = null
    private var json: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(logTag, "onCreate")

        // Keeping the instance across configuration changes keeps json without reading the
        // arguments again.
        retainInstance = true

        val arguments = arguments
        if (arguments != null) {
            json = arguments.getString(listKey)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.redest_altri_redditi, container, false)

        val sv = rootView as ScrollView
        val descriptionView = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.llAltriRedditi)

        // Fails at once, with the resource name, if the layout has no llAltriRedditi, rather than
        // failing later on a null container.
        if (descriptionView == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.llAltriRedditi)}")
        binding = PaymentHomeBinding(sv, sv, descriptionView, 6)

        return sv
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed; a later onCreateView builds a new
        // binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val token = AltriRedditiTypeToken()
        val gson = Gson()

        // Gson returns null for a null json, so no rows are added; an input of "[]" gives an empty
        // list and also adds no rows.
        redditi = gson.fromJson(json, token.type) as List<RedEstAltroRedditoVO>?
        if (redditi != null) {
            val inflater = LayoutInflater.from(activity)
            for (item in redditi!!) {
                val importoEstero = item.importoEstero
                val importoItalia = item.importoItalia
                val tipoReddito = item.tipoReddito

                // The container is passed for layout parameters only; the row is attached
                // explicitly below.
                val row = inflater.inflate(R.layout.redest_altri_redditi_row, binding!!.descriptionView as LinearLayout, false)

                val tvTitolo = row.findViewById<View>(R.id.tvTitolo) as AppCompatTextView
                val tvEstero = row.findViewById<View>(R.id.tvEstero) as AppCompatTextView
                val tvItalia = row.findViewById<View>(R.id.tvItalia) as AppCompatTextView

                // Null fields show as blank text instead of "null".
                tvTitolo.text = (tipoReddito).orEmpty()
                tvEstero.text = (importoEstero).orEmpty()
                tvItalia.text = (importoItalia).orEmpty()

                (binding!!.descriptionView as LinearLayout).addView(row)
            }
        }
    }

    /**
     * A subclass keeps the full List<RedEstAltroRedditoVO> type at runtime, which Gson needs to
     * build items of the right class.
     */
    private class AltriRedditiTypeToken : TypeToken<List<RedEstAltroRedditoVO>>()
}
