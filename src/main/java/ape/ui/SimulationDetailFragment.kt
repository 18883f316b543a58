/*
 * Retained fragment that shows one payment plan as a titled list. newInstance serialises the plan
 * rows to JSON in the arguments, onCreate reads them back as SimulazioneVO objects through
 * SimulationListToken, and onViewCreated builds a PaymentPlanAdapter over them. The info icon gets
 * a click handler only when a note was passed.
 */
package ape.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.AppCompatTextView
import torlania.SimulazioneVO
import app.base.SecureCacheFragment
import app.dialog.ActionClickListener2
import app.ui.binding.BindingForm
import ape.adapter.PaymentPlanAdapter
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R

class SimulationDetailFragment : SecureCacheFragment() {

    private var binding: BindingForm? = null
    private val TAG = SimulationDetailFragment::class.java.simpleName

    companion object {
        private val KEYLISTASIMULAZIONI = "KEYLISTASIMULAZIONI"
        private val KEYTITOLO = "KEYTITOLO"
        private val KEY_NOTA = "KEY_NOTA"

        /** One plan of a simulation: its rows travel as JSON (arguments as onCreate reads them). */
        fun newInstance(piano: ArrayList<*>?, titolo: String?, nota: String?) =
            SimulationDetailFragment().apply {
                arguments = Bundle().apply {
                    // The rows of piano may be of any type, but onCreate reads them back as
                    // SimulazioneVO, so their JSON fields must match that class. A null piano is
                    // written as the text null, which reads back as a null list, and then nothing
                    // is shown.
                    putString(KEYLISTASIMULAZIONI, Gson().toJson(piano))
                    putString(KEYTITOLO, titolo)
                    putString(KEY_NOTA, nota)
                }
            }
    }

    private var adapter: PaymentPlanAdapter? = null
    /**
     * Starts empty and is replaced in onCreate; it can become null after a null plan was passed.
     */
    private var simulazioniList: ArrayList<SimulazioneVO>? = ArrayList()
    private var title: String? = ""
    private var nota: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // RETAIN THIS FRAGMENT!
        retainInstance = true

        // INITIALIZE
        val extras = arguments
        if (extras != null) {
            title = extras.getString(KEYTITOLO)

            val json = extras.getString(KEYLISTASIMULAZIONI)
            val token = SimulationListToken()
            // The token keeps the element type that erasure would drop, so the list holds
            // SimulazioneVO objects and not generic maps.
            simulazioniList = Gson().fromJson<ArrayList<SimulazioneVO>>(json, token.type) as ArrayList<SimulazioneVO>?
            nota = arguments!!.getString(KEY_NOTA)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each lookup fails at once with the missing id's resource name instead of failing later.
        // The root of the layout must be a LinearLayout, or the cast throws.
        val view = inflater.inflate(R.layout.ape_dettaglio_simulazione_finanziamento, container, false)
        val imgInfo = view.findViewById<ImageView>(R.id.imgInfo)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imgInfo))
        val lvLista = view.findViewById<ListView>(R.id.lvLista)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.lvLista))
        val tvTitolo = view.findViewById<AppCompatTextView>(R.id.tvTitolo)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvTitolo))
        binding = BindingForm(view as LinearLayout, imgInfo, lvLista, tvTitolo, 0)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The adapter is assigned here first so that a view recreated on the retained instance shows
     * the previous adapter. It is still null on first creation, until the block below builds one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // SETTING
        (binding!!.lvLista as ListView).adapter = adapter

        // UI
        if (simulazioniList != null && simulazioniList!!.size > 0) {
            // An empty or missing note hides the icon with INVISIBLE, which keeps its layout
            // space, so the title does not shift.
            if (!nota.isNullOrEmpty()) {
                // ADD NOTA
                (binding!!.imgInfo as ImageView).setOnClickListener(ActionClickListener2(7, this))
            } else {
                // REMOVE ICON
                (binding!!.imgInfo as ImageView).visibility = View.INVISIBLE
            }

            if (simulazioniList?.size!! > 0) {
                (binding!!.tvTitolo as AppCompatTextView).text = title
                val activity = requireActivity()
                // title!! requires that a title was passed whenever the plan has rows; a null
                // title throws here.
                adapter = PaymentPlanAdapter(activity, simulazioniList!!, title!!)
                (binding!!.lvLista as ListView).adapter = adapter
            }
        }
    }
}
