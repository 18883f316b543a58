/*
 * Shows the detail of a pension simulation. newInstance packs a title, a message and a
 * GestioneMobileVO (as Gson JSON) into the fragment's arguments, and onCreate unpacks them into
 * descrizioneServizio and gestioneMobile before starting a background tracking request.
 * onCreateView looks up every required child view and builds the binding, failing with the name of
 * the first missing view. onViewCreated then wires the buttons and renders simulations, notes,
 * legends and informations as HTML, hiding each section that has nothing to show. binding exists
 * only between onCreateView and onDestroyView, so onViewCreated depends on onCreateView having
 * succeeded first.
 */
package weltarix.disoccupato

import android.app.AlertDialog
import android.app.Dialog
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.melbelor.ClickDispatcher2
import app.melbelor.ListDialogClickHandler
import app.ui.binding.WeltarixPensioneBinding
import dorrorel.DialogButtonListener
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class PensionDetailFragment : SecureCacheFragment() {
    /** The log tag under the name the shared dispatchers read. */
    val logTag: String get() = PensionDetailFragment::class.java.simpleName

    /**
     * A named companion, so callers can reach it as PensionDetailFragment.Factory as well as
     * through the class; its private keys are shared by newInstance and onCreate, which must agree
     * on them.
     */
    companion object Factory {
        /** Read by app.melbelor.ListDialogClickHandler. */
        const val ZERO: Int = 0
        private val titleKey: String = "title_avvertenze"
        private val messageKey: String = "message_avvertenze"
        private val gestioneMobileKey: String = "KEY_GM"

        /**
         * msgAvvertenze may be null, and onCreate then stores an empty descrizione; gm is stored
         * as a JSON string, so GestioneMobileVO only has to round-trip through Gson.
         */
        fun newInstance(titAvvertenze: String, msgAvvertenze: String?, gm: GestioneMobileVO): PensionDetailFragment {
            val fragment = PensionDetailFragment()
            val args = Bundle()
            val gmJson = Gson().toJson(gm)

            args.putString(titleKey, titAvvertenze)
            args.putString(messageKey, msgAvvertenze)
            args.putString(gestioneMobileKey, gmJson)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created once at construction, so every onViewCreated attaches this same dispatcher to the
     * button of the new binding.
     */
    private val avvertenzeClickListener: ClickDispatcher2 = ClickDispatcher2((this as? PensionDetailFragment)!!, 14)

    /**
     * Non-null only from a successful onCreateView until onDestroyView; every binding!! in
     * onViewCreated relies on that window.
     */
    private var binding: WeltarixPensioneBinding? = null
    private var gestioneMobile: GestioneMobileVO? = null
    /**
     * Stays null when the fragment has no arguments; otherwise titolo and descrizione fall back to
     * empty strings for missing keys.
     */
    var descrizioneServizio: DescrizioneServizio? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(PensionDetailFragment::class.java.simpleName, "onCreate")

        // A retained instance survives activity recreation without onCreate running again, so the
        // arguments are parsed and the tracking request is sent once per instance.
        retainInstance = true

        val args = this.arguments
        if (args != null) {
            this.descrizioneServizio = DescrizioneServizio()
            var servizio = descrizioneServizio
            servizio?.titolo = args.getString(titleKey) ?: ""

            servizio = descrizioneServizio
            if (servizio != null) {
                servizio.descrizione = args.getString(messageKey) ?: ""
            }

            // Null when no KEY_GM argument was set; gestioneMobile then stays null, and
            // onViewCreated requires it to be set.
            val gm = args.getString(gestioneMobileKey)
            if(gm != null) {
                // The TypeToken subclass supplies the full GestioneMobileVO type to Gson, which
                // reads back the JSON written by newInstance.
                val type = GestioneMobileTypeToken().type
                val parser = Gson()

                this.gestioneMobile = parser.fromJson<GestioneMobileVO>(gm, type) as GestioneMobileVO
            }

        }

        // Started on every onCreate; because the instance is retained, a rotation does not repeat
        // it.
        TrackingTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is ignored; the view comes from the inflate below.
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false: container only supplies layout parameters, and the fragment
        // manager adds the returned view itself.
        val root = inflater.inflate(R.layout.weltarix_pensione, container, false)

        // viewId names the view whose lookup failed, for the error below
        var viewId = R.id.btnAvvertenze
        // Each lookup runs only if the previous one found its view, so the first missing view ends
        // the chain with viewId still naming it.
        val avvertenzeButton = ViewBindings.findChildViewById(root, R.id.btnAvvertenze) as Button?

        if (avvertenzeButton != null) {
            // Example: if btnListaSimulazioni is absent, viewId already holds its id when this
            // lookup returns null, so the exception below reports that name.
            viewId = R.id.btnListaSimulazioni
            val listaSimulazioniButton = ViewBindings.findChildViewById(root, R.id.btnListaSimulazioni) as Button?
            if (listaSimulazioniButton != null) {
                viewId = R.id.btnSimulazioneAvanzata
                val simulazioneAvanzataButton = ViewBindings.findChildViewById(root, R.id.btnSimulazioneAvanzata) as Button?
                if(simulazioneAvanzataButton != null) {
                    viewId = R.id.ll_bacchetta_info
                    val infoLayout = ViewBindings.findChildViewById(root, R.id.ll_bacchetta_info) as LinearLayout?
                    if (infoLayout != null) {
                        viewId = R.id.ll_bacchetta_note
                        val noteLayout = ViewBindings.findChildViewById(root, R.id.ll_bacchetta_note) as LinearLayout?
                        if (noteLayout != null) {
                            viewId = R.id.ll_bacchetta_pens_anti
                            val anticipataLayout = ViewBindings.findChildViewById(root, R.id.ll_bacchetta_pens_anti) as LinearLayout?
                            if (anticipataLayout != null) {
                                viewId = R.id.ll_bacchetta_pens_vecchiaia
                                val vecchiaiaLayout = ViewBindings.findChildViewById(root, R.id.ll_bacchetta_pens_vecchiaia) as LinearLayout?
                                if (vecchiaiaLayout != null) {
                                    viewId = R.id.tv_info_pens
                                    val infoText = ViewBindings.findChildViewById(root, R.id.tv_info_pens) as AppCompatTextView?
                                    if (infoText != null) {
                                        viewId = R.id.tv_note_pens
                                        val noteText = ViewBindings.findChildViewById(root, R.id.tv_note_pens) as AppCompatTextView?
                                        if (noteText != null) {
                                            viewId = R.id.tv_pens_anticipata
                                            val anticipataText = ViewBindings.findChildViewById(root, R.id.tv_pens_anticipata) as AppCompatTextView?
                                            if (anticipataText != null) {
                                                viewId = R.id.tv_pens_vecchiaia
                                                val vecchiaiaText = ViewBindings.findChildViewById(root, R.id.tv_pens_vecchiaia) as AppCompatTextView?
                                                if (vecchiaiaText != null) {
                                                    // Reached only when all eleven children exist; the
                                                    // cast also requires the inflated root to be a
                                                    // LinearLayout.
                                                    val rootLayout = root as LinearLayout
                                                    this.binding = WeltarixPensioneBinding(
                                                        rootLayout,
                                                        avvertenzeButton,
                                                        listaSimulazioniButton,
                                                        simulazioneAvanzataButton,
                                                        infoLayout,
                                                        noteLayout,
                                                        anticipataLayout,
                                                        vecchiaiaLayout,
                                                        infoText,
                                                        noteText,
                                                        anticipataText,
                                                        vecchiaiaText
                                                    )
                                                    return rootLayout
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the integer id into its package:type/entry name for the message.
        val resourceName = root.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old views be collected while the retained fragment lives
        // on, until the next onCreateView builds a new binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.actionOne as Button).setOnClickListener(avvertenzeClickListener)

        (binding!!.actionThree as Button).setOnClickListener(DateRangePickerFragment())
        (binding!!.actionTwo as Button).setOnClickListener(DateRangePickerFragment())

        val showError = "True".equals(null, ignoreCase = true)
        if (!showError) {
            // Set when a matching simulation is found; below they decide whether contentView and
            // scrollContent are shown.
            var hasVecchiaia = false
            var hasAnticipata = false

            // Needs gestioneMobile and its listaSimulazioni to be non-null; entries whose tipo is
            // neither Vecchiaia nor Anticipata (in any letter case) are skipped.
            for (simulazio in gestioneMobile!!.listaSimulazioni!!) {
                Log.d("tipo simulazione", "-> " + simulazio.tipo)
                // testo restarts empty for each simulation, so with two Vecchiaia entries the
                // later one replaces the text of the earlier.
                var testo = ""

                if (simulazio.tipo.equals("Vecchiaia", ignoreCase = true)) {
                    // Each detail adds its label, a line break and its value in black, then a
                    // blank line. Example: details (Eta, 67) and (Importo, 1000) give
                    // "Eta:<br/><font color="black">67</font><br/><br/>Importo:<br/><font
                    // color="black">1000</font><br/><br/>".
                    for (dettaglio in simulazio.dettagli) {
                        testo = "${StringBuilder(testo).append(dettaglio.etichetta)
                        }:<br/><font color=\"black\">${dettaglio.valore
                        }</font><br/><br/>"
                    }

                    (binding!!.valueTwo as AppCompatTextView).text = Html.fromHtml(testo)

                    hasVecchiaia = true
                }else if (simulazio.tipo.equals("Anticipata", ignoreCase = true)) {
                    // Same HTML as for Vecchiaia, but rendered into valueOne and recorded as
                    // Anticipata.
                    for (dettaglio in simulazio.dettagli) {
                        testo = "${StringBuilder(testo).append(dettaglio.etichetta)
                        }:<br/><font color=\"black\">${dettaglio.valore
                        }</font><br/><br/>"
                    }

                    (binding!!.valueOne as AppCompatTextView).text = Html.fromHtml(testo)

                    hasAnticipata = true
                }
            }

            // A null list gives an empty string; each legend becomes its symbol in brackets, its
            // description and a blank line, so symbol * with text X gives "(*) X<br/><br/>".
            val legende = if (gestioneMobile!!.listaLegende != null) {
                var leg = ""
                for (legenda in gestioneMobile!!.listaLegende!!) {
                    leg = "${StringBuilder().append(leg).append("(")
                        .append(legenda.simbolo).append(") ")
                        }${legenda.descrizione
                        }<br/><br/>"
                }

                leg
            } else {
                ""
            }

            // Built like the legends but keyed by numero; in labelTwo these notes come before the
            // legends.
            val postille = if (gestioneMobile!!.listaPostille != null) {
                var pos = ""
                for (postilla in gestioneMobile!!.listaPostille!!) {
                    pos = "${StringBuilder().append(pos).append("(")
                        .append(postilla.numero).append(") ")
                        }${postilla.testo
                        }<br/><br/>"
                }

                pos
            } else {
                ""
            }

            (binding!!.labelTwo as AppCompatTextView).text = Html.fromHtml(postille + legende)

            // Each information string is appended in list order with a blank line after it; both a
            // null and an empty list give the empty string tested below.
            val info = if (gestioneMobile!!.listaInformazioni != null) {
                var inf = ""
                for (informazione in gestioneMobile!!.listaInformazioni!!) {
                    inf = "$inf${informazione}<br/><br/>"
                }

                inf
            } else {
                ""
            }

            (binding!!.labelOne as AppCompatTextView).text = Html.fromHtml(info)

            // contentView follows the Anticipata flag and scrollContent the Vecchiaia flag, so a
            // section with no matching simulation is hidden.
            if (hasAnticipata) {
                binding!!.contentView.visibility = View.VISIBLE
            } else {
                binding!!.contentView.visibility = View.GONE
            }

            if (hasVecchiaia) {
                binding!!.scrollContent.visibility = View.VISIBLE
            } else {
                binding!!.scrollContent.visibility = View.GONE
            }

            // container is hidden exactly when no information text was built.
            if (info == "") {
                binding!!.container.visibility = View.GONE
            } else {
                binding!!.container.visibility = View.VISIBLE
            }

            // sectionView is shown if either the notes or the legends produced text; the early
            // return only skips making it visible.
            if (legende == "" && postille == "") {
                (binding!!.sectionView as LinearLayout).visibility = View.GONE
                return
            }

            (binding!!.sectionView as LinearLayout).visibility = View.VISIBLE
        } else {
            val ctx = this.activity
            val title = getString(R.string.attenzione)
            val okListener = DialogButtonListener(27, this)
            var dialogTitle: String? = title
            if (title == null) {
                dialogTitle = ctx!!.getString(R.string.attenzione)
            }

            val message = ctx!!.getString(R.string.MessageDialogError)
            val builder = MaterialAlertDialogBuilder(ctx, 0)
            builder.setTitle(dialogTitle)
            builder.setMessage(message)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", okListener)

            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Sends the tracking request off the main thread; being inner, it reads the fragment's
     * activity at the moment doInBackground runs. Its other callbacks only log.
     */
    inner class TrackingTask : AsyncTask<Unit, Unit, Unit?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d("e", "onPreExecute")
        }

        override fun doInBackground(vararg params: Unit): Unit? {
            Log.d("e", "doInBackground")

            // Any exception from the request is logged and dropped, so a failed call still ends
            // the task normally with Unit.
            try {
                HttpRequests.fetchEndpoint(activity, "piwik_weltarix_dettaglio_simulazione")
            } catch (e: Exception) {
                Log.e("e", "Exception", e)
            }

            return Unit
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d("e", "onPostExecute")
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d("e", "onCancelled")
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type at runtime, which Gson needs to rebuild a
     * GestioneMobileVO from JSON.
     */
    class GestioneMobileTypeToken : TypeToken<GestioneMobileVO>()

    /**
     * A plain dialog showing a title and a message taken from its arguments, with a single
     * positive button.
     */
    class ErrorDialogFragment : DialogFragment() {
        companion object {
            /** Read by app.melbelor.ListDialogClickHandler. */
            const val ZERO: Int = 0
        }
        private var title = ""
        private var message = ""

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            Log.d("e", "onCreate")

            val args: Bundle? = this.arguments
            // When arguments exist, both title and message must be present or the !! throws;
            // without arguments the dialog shows empty strings.
            if (args != null) {
                title = args.getString("title")!!
                message = args.getString("message")!!
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Needs an attached activity; the positive button uses the ok_string resource and
            // passes its click to a ListDialogClickHandler.
            val dialog = AlertDialog.Builder(activity!!)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok_string, ListDialogClickHandler(12)).create()

            return dialog
        }
    }
}
