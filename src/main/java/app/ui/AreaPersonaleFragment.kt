/*
 * Shows a sectioned list of services and orders it by the user's classification, fetched from a
 * service gateway. Factory packs the service list as JSON, plus cookie, portal and app version,
 * into the arguments, and onCreate unpacks them. onViewCreated then either shows an alert for an
 * empty list or starts a coroutine. The coroutine posts a form on the IO dispatcher and parses the
 * XML reply with ClassificazioneHandler. populateServices then builds the adapter from the matched
 * services, or from every service when nothing matches. Tapping an item hands the adapter's code
 * at that position and the service list to the host activity.
 */
package app.ui

import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.FrameLayout
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import app.adapter.ListaServiziConSezioniAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.DialogClickHandler
import app.network.HttpRequests
import app.parser.ClassificazioneHandler
import app.ui.binding.ComposeItemBinding
import it.inps.mobile.app.home.model.Classificazione
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xml.sax.SAXException
import java.util.Properties

class AreaPersonaleFragment : SecureCacheFragment() {
    /**
     * Rebuilt on each populateServices call; the item click handler reads codes from whichever
     * adapter was built last.
     */
    var adapter: ListaServiziConSezioniAdapter? = null
    /**
     * Decoded in onCreate; populateServices writes priorita into these same objects and may sort
     * this list in place.
     */
    var servizi: ArrayList<Servizio>? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null
    private val tag: String = AreaPersonaleFragment::class.java.simpleName
    /**
     * Shared by Factory and onCreate, so writing and reading the list use the same argument key.
     */
    private val listaServiziKey: String = "KEY_LISTA_SERVIZI"
    var listener: OnFragmentInteractionListener? = null

    private var _binding: ComposeItemBinding? = null
    /**
     * Valid only after onCreateView has set _binding; reading it earlier throws.
     */
    private val binding: ComposeItemBinding
        get() = _binding!!

    fun interface OnFragmentInteractionListener {
        fun onServiziReady(cookie: String, servizi: ArrayList<Servizio>?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time, so listener is non-null whenever an item click reaches it.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Keeps this instance and its fields across configuration changes instead of recreating it
        // from the arguments.
        retainInstance = true
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            // The token supplies the generic element type; a missing key gives a null string and
            // so null servizi, which skips loading in onViewCreated.
            servizi = Gson().fromJson<ArrayList<Servizio>?>(
                arguments.getString(listaServiziKey),
                ServizioListToken().type
            )
            cookie = arguments.getString("KEY_Cookie")
            srcPortal = arguments.getString("KEY_SRC_PORTAL")
            versioneApp = arguments.getString("KEY_VERSIONE_APP")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_area_personale, container, false)
        // Looks up the list by id and throws with the resource name if the layout lacks it.
        val listView = ViewBindings.findChildViewById<ListView>(view, R.id.lv_servizi) as ListView?
        if (listView == null) {
            val resourceName = view.resources.getResourceName(R.id.lv_servizi)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast requires the layout's root view to be a FrameLayout.
        val root = view as FrameLayout
        _binding = ComposeItemBinding(root, listView, 5)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With null servizi neither dialog nor request runs, but the click listener below is still
        // installed.
        if (servizi != null) {
            // An empty list gets a non-cancelable alert instead of a network request.
            if (servizi!!.isEmpty()) {
                val builder = MaterialAlertDialogBuilder(view.getContext(), 0)
                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.area_personale_non_disponibile)
                builder.setCancelable(false)
                builder.setPositiveButton(
                    android.R.string.ok,
                    DialogClickHandler(4, this)
                )
                builder.show()
            } else {
                val dialog = ProgressDialog(view.getContext())
                dialog.setMessage(getString(R.string.caricamento_in_corso))
                dialog.setCancelable(false)

                // Any exception escaping the coroutine lands here: the progress dialog is hidden
                // and an empty response is passed on, so populateServices falls back to the full
                // list sorted by name.
                val handler: CoroutineExceptionHandler =
                    object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                        CoroutineExceptionHandler {
                        override fun handleException(
                            context: CoroutineContext,
                            exception: Throwable
                        ) {
                            if (dialog.isShowing()) {
                                dialog.hide()
                            }
                            Log.e(tag, "errore", exception)
                            populateServices(ArrayList())
                        }
                    }

                // Runs on the main dispatcher, so showing the dialog and populating the list
                // happen on the UI thread.
                lifecycleScope.launch(Dispatchers.Main + handler) {
                    dialog.show()
                    val ch = ClassificazioneHandler()

                    val risposta: ArrayList<Classificazione.RispostaContenuti>? =
                        lifecycleScope.async(context = Dispatchers.IO) {
                            val params = HashMap<String, String>()

                            // Service and method names come from endpoint.properties in the app's
                            // private files; a missing property or a failed read gives an empty
                            // string.
                            params.put(
                                "Servizio", try {
                                    val file = requireActivity().openFileInput("endpoint.properties")
                                    val props = Properties()
                                    props.load(file)
                                    props.getProperty("sgw_servizio_classificazione") ?: ""
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ""
                                }
                            )
                            params.put(
                                "Metodo", try {
                                    val file = requireActivity().openFileInput("endpoint.properties")
                                    val props = Properties()
                                    props.load(file)
                                    props.getProperty("sgw_classificazione_metodo_get_servicename")
                                        ?: ""
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ""
                                }
                            )

                            // Posts the form to the gateway URL from the same file, sending the
                            // session cookie, app version and portal source.
                            val result = lifecycleScope.async(Dispatchers.IO) {
                                HttpRequests.postForm(
                                    try {
                                        val file = requireActivity().openFileInput("endpoint.properties")
                                        val props = Properties()
                                        props.load(file)
                                        props.getProperty("endpoint_service_gateway") ?: ""
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        ""
                                    }, params, cookie, versioneApp, srcPortal
                                )
                            }

                            // Called while the post may still be running in its own coroutine.
                            HttpRequests.fetchEndpoint(requireActivity(), "piwik_classificazioneutenti_richiesta_semantica")
                            Log.d(tag, "$result")

                            try {
                                val resp = result.await()
                                HttpRequests.parseXml(resp, ch)
                            } catch (e: SAXException) {
                                // The response is not a classification: parse it as an error response and show all services
                                val eh = ResponseXmlHandler()
                                HttpRequests.parseXml(result.await(), eh)
                                // Switches to the main thread because populateServices touches
                                // views.
                                withContext(Dispatchers.Main) {
                                    populateServices(ArrayList())
                                }
                            }

                            // Null when the parsed classification has no user semantics, which
                            // makes populateServices show the name-sorted fallback.
                            ch.classificazione!!.semanticheUtente?.listaSemanticheUtente
                        }.await()

                    populateServices(risposta)
                    dialog.hide()
                }
            }
        }

        (binding.composeView as ListView).setOnItemClickListener(
            OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                listener!!.onServiziReady(adapter!!.codes[position], servizi)
            })
    }

    /**
     * For each service, every response entry with the same code sets its priority, and the service
     * is added to serviziOK. A missing priority becomes 0.0.
     */
    private fun populateServices(risposta: ArrayList<Classificazione.RispostaContenuti>?) {
        val serviziOK = ArrayList<Servizio>()

        adapter = ListaServiziConSezioniAdapter(requireActivity())

        adapter!!.addSection(getString(R.string.servizi_di_interesse))
        val tutti = servizi
        if (tutti != null) {
            for (s in tutti) {
                if (risposta != null) {
                    for (rc in risposta) {
                        // A service matched by two response entries is added twice and keeps the
                        // priority of the later one.
                        if (rc.codiceContenuto != null && s.codice == rc.codiceContenuto) {
                            s.priorita = rc.priorita?.toDouble() ?: 0.0
                            serviziOK.add(s)
                        }
                    }
                }
            }
        }
        if (!serviziOK.isEmpty()) {
            if (serviziOK.size > 1) {
                // Sorts ascending by priority. The reverse below turns this into descending order,
                // so priorities 1, 3, 2 become 1, 2, 3 and then display as 3, 2, 1.
                serviziOK.sortWith(compareBy { it.priorita })
            }

            serviziOK.reverse()
            for (s in serviziOK) {
                adapter?.addServizio(s)
            }

            (binding.composeView as ListView).setAdapter(adapter)
        } else {
            // Fallback when nothing matched: the whole list is sorted in place by name, which also
            // reorders the list later passed to the host.
            if (servizi != null && servizi!!.size > 1) {
                servizi!!.sortWith(compareBy { it.nome })
            }
            if (servizi != null) {
                for (s in servizi!!) {
                    adapter?.addServizio(s)
                }
            }
            (binding.composeView as ListView).setAdapter(adapter)
        }
    }

    /**
     * A subclass so TypeToken can capture List<Servizio>; Gson then builds Servizio objects rather
     * than generic maps.
     */
    private class ServizioListToken : TypeToken<List<Servizio>>()

    internal object Factory {
        /**
         * Builds the fragment with its state in arguments, so the values survive recreation by the
         * framework and reach onCreate.
         */
        fun newInstance(cookie: String?, versioneApp: String?, srcPortal: String, servizi: List<Servizio>?): AreaPersonaleFragment {
            val fragment = AreaPersonaleFragment()
            val args = Bundle()
            // A null list is written as JSON null and decodes back to null in onCreate.
            val serviziJson = Gson().toJson(servizi)
            args.putString(fragment.listaServiziKey, serviziJson)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            fragment.arguments = args
            return fragment
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
