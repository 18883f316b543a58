/*
 * Loads an applicant's application form from a server and shows it read-only in this fragment. On
 * creation it reads the request settings from the arguments and starts LoadDomandaTask. The task
 * shows a progress dialog, posts the form request off the main thread and parses the reply into an
 * XmlResponse. On success, onPostExecute stores the applicant in domanda and fills the views
 * through populateFields. On failure it shows an alert chosen by the kind of error. The host
 * activity must implement OnAvantiListener, which receives the Avanti button press.
 */
package app.britefen

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.melnefen.model.Applicant
import app.melnefen.model.CompetentOffice
import app.bonus.fragments.DialogClickListener
import app.dratavia.ClickDispatcher
import app.network.StringUtils
import app.galrovex.adapter.DialogButtonClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ViewUtils
import app.melbelor.DialogClickListener3
import it.inps.mobile.app.tablet.databinding.BritefenInserisciDomandaBinding
import app.xml7.XmlResponse
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class MelneFenFragment : BaseFragment() {
    private var binding: BritefenInserisciDomandaBinding? = null

    /**
     * Starts as an empty Applicant, so the first onViewCreated already fills the fields before any
     * server data arrives. onPostExecute replaces it with the parsed applicant, which may be null.
     */
    var domanda: Applicant? = Applicant()

    /**
     * These six values come from the arguments in onCreate. The task force-unwraps url, cookies,
     * versioneApp and source, so a missing one makes doInBackground end in its generic Exception
     * branch with failed set.
     */
    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var versioneApp: String? = null
    private var source: String? = null
    private var cookies: String? = null

    val TAG = MelneFenFragment::class.java.simpleName

    var listener: OnAvantiListener? = null

    interface OnAvantiListener {
        fun onAvanti(sedeCompetente: CompetentOffice)
    }

    /**
     * Holds the task started in onCreate.
     */
    internal var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A retained instance does not get onCreate again after a configuration change, so the
        // load is not started a second time.
        retainInstance = true

        val args = arguments
        if (args != null) {
            url = args.getString("URL")
            servizio = args.getString("SERVIZIO")
            metodo = args.getString("METODO")
            versioneApp = args.getString("VER_APP")
            source = args.getString("SRC")
            cookies = args.getString("COOKIES")
        }

        loadTask = LoadDomandaTask().execute()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnAvantiListener
        } catch (e: ClassCastException) {
            // Replaces the cast failure with a message that names the context that lacks the
            // interface.
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.britefen_inserisci_domanda, container, false)
        binding = BritefenInserisciDomandaBinding.bind(view)
        return binding!!.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button always hands on a newly built CompetentOffice; nothing from the shown form is
        // passed along.
        binding!!.btnAvanti.setOnClickListener({ v ->
            listener?.onAvanti(CompetentOffice())
        })

        if (domanda != null) {
            populateFields()
        }
    }

    /**
     * Copies surname, first name and tax code into both their views and the shared
     * BaseFragment.summary; the other values go only to views. Each text passes through
     * StringUtils.valueOrDefault with a null default. Birthplace and place combine two values in
     * one placeholder string.
     */
    internal fun populateFields() {
        val b = binding
        b!!.run {
            val form = domanda
            val sn = StringUtils.valueOrDefault(surname.context, form?.surname, null)
            BaseFragment.summary.surname = sn
            surname.setText(sn)

            val nm = StringUtils.valueOrDefault(firstName.context, form?.firstName, null)
            BaseFragment.summary.firstName = nm
            firstName.setText(nm)

            val tax = StringUtils.valueOrDefault(taxCode.context, form?.taxCode, null)
            BaseFragment.summary.taxCode = tax
            taxCode.setText(tax)

            sex.text = form?.sex

            birthDate.text = form?.birthDate

            val luogoNascita = getString(R.string.britefen_placeholder_comune_prov,
                    StringUtils.valueOrDefault(birthPlace.context, form?.birthPlace, null),
                    StringUtils.valueOrDefault(birthPlace.context, form?.birthProvince, null))
            birthPlace.text = luogoNascita

            val cit = StringUtils.valueOrDefault(citizenship.context, form?.citizenship, null)
            citizenship.text = cit

            val res = form?.residence

            // Because run is inline, this return leaves populateFields itself. With no residence,
            // the address, postal code and place views keep their earlier text.
            val smr = res ?: return
            // For example, a streetNumber of "12" formats the address and the number together
            // through the street placeholder. A null or empty number shows the address alone.
            if (smr.streetNumber.orEmpty().length > 0) {
                val indirizzo = getString(R.string.britefen_placeholder_via_civico,
                        StringUtils.valueOrDefault(address.context, smr.address, null),
                        StringUtils.valueOrDefault(address.context, smr.streetNumber, null))
                address.text = indirizzo
            } else {
                address.text = smr.address
            }

            val cap = StringUtils.valueOrDefault(postalCode.context, smr.postalCode, null)
            postalCode.text = cap

            val luogo = getString(R.string.britefen_placeholder_comune_prov,
                    StringUtils.valueOrDefault(place.context, smr.place, null),
                    StringUtils.valueOrDefault(place.context, smr.provinceCode, null))
            place.text = luogo
        }
    }

    /**
     * The private fields carry results from doInBackground to onPostExecute. failed and xmlError
     * choose which branch the result takes.
     */
    internal inner class LoadDomandaTask : AsyncTask<Unit, Unit, Unit>() {
        private var failed: Boolean = false
        private var xmlError: Boolean = false
        private var result: String? = null
        private var xmlResponse: XmlResponse = XmlResponse()
        private var esito: Segnalazione = Segnalazione()

        override fun doInBackground(vararg voids: Unit) {
            Log.d(TAG, "doInBackground")
            // The catch order decides the outcome. An IOException marks failure. A SAXException
            // means the body did not fit XmlResponse, so it is parsed again as a server report
            // into esito, and only a failing second parse marks failure. Any other exception also
            // marks failure.
            try {
                if (!isCancelled) {
                    val variables = HashMap<String, String>()
                    variables["Servizio"] = servizio.orEmpty()
                    variables["Metodo"] = metodo.orEmpty()
                    variables["Parametri"] = ""

                    // result is set before parsing, so the SAXException branch can parse the same
                    // body again.
                    result = HttpRequests.postForm(url!!, variables, cookies!!, versioneApp!!, source!!)

                    HttpRequests.parseXml(result!!, xmlResponse)

                    // This call is reached only when both the post and the parse succeeded.
                    HttpRequests.fetchEndpoint(activity, "piwik_britefen_inizio_domanda")
                }
            } catch (e: IOException) {
                result = ""
                failed = true
                Log.e(TAG, "IOException")
            } catch (e: SAXException) {
                xmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(result!!, handler)
                    esito = handler.report
                } catch (e1: Exception) {
                    failed = true
                    Log.e(TAG, "Exception1")
                }

                Log.e(TAG, "SAXException")
            } catch (e: Exception) {
                result = ""
                failed = true
                Log.e(TAG, "Exception")
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            val act = activity
            if (act != null) {
                // The tag given here is the one onPostExecute uses to find and remove the progress
                // dialog.
                val progress = ProgressDialogFragment.Factory.newInstance(act, this,
                        getString(R.string.caricamento), true)
                progress.show(act.supportFragmentManager,
                        "progressDialogFragmentForTask")
            }

            // A fresh XmlResponse for each run keeps an earlier run's data out of the result.
            xmlResponse = XmlResponse()
        }

        override fun onPostExecute(nothing: Unit) {
            super.onPostExecute(nothing)
            Log.d(TAG, "onPostExecute")

            val act = activity
            if (act != null) {
                val fm = act.supportFragmentManager
                val ft = fm.beginTransaction()
                val fragBrowser = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (fragBrowser != null) {
                    ft.remove(fragBrowser)
                    // commitAllowingStateLoss still removes the dialog if the activity has already
                    // saved its state.
                    ft.commitAllowingStateLoss()
                }

                // failed is tested first. When a SAXException is followed by a failing report
                // parse, both flags are true and the generic error dialog is shown.
                if (failed) {
                    /* Errore generico. */

                    val ctx = requireActivity()
                    val tit = ctx.getString(R.string.attenzione)
                    val msg = ctx.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(ctx)
                    builder.setTitle(tit).setMessage(msg).setCancelable(false)
                            .setPositiveButton("Ok", ErrorDialogClickListener2(act, this@MelneFenFragment, 0))
                    val dialog = builder.create()
                    dialog.show()
                } else if (xmlError) {
                    // The report code picks the dialog. "ERR", "AVV" and "WR" each show
                    // descrizione in a non-cancelable alert with their own click listener. Any
                    // other code uses the ViewUtils alert with another listener.
                    when (esito.codice) {
                        "ERR" -> {
                            val dialogErrorBuilder = AlertDialog.Builder(act,
                                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            dialogErrorBuilder.setCancelable(false)
                                    .setTitle(R.string.attenzione)
                                    .setMessage(esito.descrizione)
                                    .setPositiveButton(android.R.string.ok,
                                            DialogClickListener(act, 19))
                            dialogErrorBuilder.show()
                        }
                        "AVV" -> {
                            val dialogAlertBuilder = AlertDialog.Builder(act,
                                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            dialogAlertBuilder.setCancelable(false)
                                    .setTitle(R.string.attenzione)
                                    .setMessage(esito.descrizione)
                                    .setPositiveButton(android.R.string.ok, DialogButtonClickListener(26))
                            dialogAlertBuilder.show()
                        }
                        "WR" -> {
                            val dialogWrBuilder = AlertDialog.Builder(act,
                                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            dialogWrBuilder.setCancelable(false)
                                    .setTitle(R.string.attenzione)
                                    .setMessage(esito.descrizione)
                                    .setPositiveButton(android.R.string.ok, DialogClickListener2(1))
                            dialogWrBuilder.show()
                        }
                        else -> {
                            val dialogBuilder = ViewUtils.createAlert(act, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS, R.string.attenzione)
                            dialogBuilder.setMessage(esito.descrizione)
                                    .setPositiveButton(android.R.string.ok,
                                            DialogClickListener(act, 23))
                            dialogBuilder.show()
                        }
                    }
                } else {
                    /* Ok. Ora compilo i campi della maschera. */

                    domanda = xmlResponse.applicant

                    if (domanda == null) {
                        var tit = getString(R.string.attenzione)
                        if (tit == null) {
                            tit = act.getString(R.string.attenzione)
                        }
                        var msg = getString(R.string.msg_errore_generico)
                        if (msg == null) {
                            msg = act.getString(R.string.MessageDialogError)
                        }
                        val builder = MaterialAlertDialogBuilder(act)
                        builder.setTitle(tit).setMessage(msg).setCancelable(false)
                                .setPositiveButton("Ok", DialogClickListener3(act, 29, this@MelneFenFragment))
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        populateFields()
                    }
                }
            }
        }
    }

}
