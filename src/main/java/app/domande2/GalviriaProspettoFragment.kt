/*
 * Shows a dialog that loads one application's calculation sheet and displays it in an
 * ExpandableListView with four groups. The sheet comes either from an encrypted per-user cache or
 * from a form post to the service gateway, and its XML is parsed into a ProspettoCalcoloVO.
 * onCreate reads every connection parameter from the arguments and starts LoadProspettoTask only
 * while prospettoCalcolo is still null. The task's onPostExecute stores the parsed sheet and calls
 * populateList. Because the instance is retained, onViewCreated can rebuild the list from the
 * stored sheet without loading again. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.domande2

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ScrollView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import app.galvovik.adapter.ProspettoCalcoloAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.PensionNonLavBinding
import selrilio.DialogClickListener
import app.ui.clicks.ClickDispatcher
import androidx.viewbinding.ViewBindings
import app.dettaglio.DialogClickListener as EmptyListDialogListener
import it.inps.mobile.app.tablet.R
import selrilio.ErrorDialogListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.StringUtils
import app.galviria.xml.CalculationSheetHandler

import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galvovik.model.CampoListaEspandibileVO
import it.inps.mobile.app.servizi.galvovik.model.DomandePrecedentiVO
import it.inps.mobile.app.servizi.galvovik.model.ProspettoCalcoloVO

import java.io.IOException
import java.util.Collections

import org.xml.sax.SAXException

/**
 * Dialog that loads the GALVIRIA calculation sheet for one application (protocollo), caches the raw
 * XML response per user, and shows it as four expandable groups.
 */
class GalviriaProspettoFragment : StyledDialogFragment() {

    /**
     * Parsed sheet, null until the task parses one successfully. A non-null value makes onCreate
     * skip the load and makes onViewCreated fill the list at once.
     */
    var prospettoCalcolo: ProspettoCalcoloVO? = null

    val logTag = GalviriaProspettoFragment::class.java.simpleName
    /**
     * Recomputed on every access and keeps only the letters and digits of protocollo, so a
     * protocollo "AB/12-3" gives the suffix "AB123". Reading it before onCreate assigns protocollo
     * throws UninitializedPropertyAccessException.
     */
    private val prospettoFileName get() = "ProspettoDiCalcoloGALVIRIA" + protocollo.filter { it.isLetterOrDigit() }
    private val esitoFileName = "EsitoDomandeGalviria"

    /**
     * Both are read from the arguments and handed unchanged to SecureCacheFragment, which decides
     * their format.
     */
    private lateinit var secretKey: String
    private lateinit var tempoMassimoFile: String
    /**
     * Titles of the four groups, in display order. They also key the child map in populateList, so
     * each title must stay distinct.
     */
    private var groupTitles: List<String> = ArrayList()

    /**
     * Set in onAttach. The fragment never calls onDomandeLoaded itself; it only passes the
     * listener to ProspettoCalcoloAdapter.
     */
    private var listener: DomandeListener? = null

    interface DomandeListener {
        fun onDomandeLoaded(domande: MutableList<DomandePrecedentiVO>)
    }

    /**
     * costanti
     */
    companion object {
        /**
         * Position of the group expanded when the list is first filled, which is the first group.
         */
        private val DEFAULT_INDEX = 0
    }

    /**
     * campi
     */
    private var binding: PensionNonLavBinding? = null
    /**
     * Every one of these is set in onCreate from the arguments bundle. Each key must be present,
     * because the !! throws NullPointerException on a missing key. Without a bundle they all stay
     * uninitialised.
     */
    private lateinit var url_sgw: String
    private lateinit var nomeServizio: String
    private lateinit var nomeMetodo: String
    private lateinit var versioneApp: String
    private lateinit var srcPortal: String
    private lateinit var cookies: String
    private lateinit var protocollo: String

    /**
     * cicli
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement DomandeListener makes attaching fail with a
        // ClassCastException whose message includes the context.
        try {
            listener = context as DomandeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context" + " must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the instance retained across configuration changes, prospettoCalcolo and a running
        // task outlive a rotation, so the sheet is loaded once.
        retainInstance = true
        val bundle = arguments

        bundle?.let {
            url_sgw = it.getString("URL")!!
            nomeServizio = it.getString("SERVIZIO")!!
            nomeMetodo = it.getString("METODO")!!
            versioneApp = it.getString("VER_APP")!!
            srcPortal = it.getString("SRC")!!
            cookies = it.getString("COOKIES")!!
            protocollo = it.getString("PROTOCOLLO")!!
            secretKey = it.getString("KEY_SECRET_CRYPT")!!
            tempoMassimoFile = it.getString("KEY_MAX_TIME_FILE")!!
        }

        // The load runs only when no sheet is held yet. onPostExecute later fills prospettoCalcolo
        // and builds the list.
        if (prospettoCalcolo == null) {
            val task = LoadProspettoTask()
            task.execute()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.galvovik_prospetto_calcolo, container, false)

        // Bind the required views, reporting the first one that is missing
        var missingId = R.id.buttonInfo
        val buttonInfo = ViewBindings.findChildViewById(view, R.id.buttonInfo) as ImageView?
        if (buttonInfo != null) {
            missingId = R.id.el_prospetto_calcolo
            val expandableList = ViewBindings.findChildViewById(view, R.id.el_prospetto_calcolo) as ExpandableListView?
            if (expandableList != null) {
                val root = view as ScrollView
                val titoloSezione = ViewBindings.findChildViewById(view, R.id.tvTitoloSezione) as AppCompatTextView?
                if (titoloSezione != null) {
                    // The ScrollView root is passed in two positions of the binding constructor.
                    // The last argument is handed over as is.
                    binding = PensionNonLavBinding(root, buttonInfo, expandableList, root, titoloSezione, 2)
                    return root
                }
                missingId = R.id.tvTitoloSezione
            }
        }
        // getResourceName turns the missing id into its full package:type/name form for the
        // exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed views are not held. Code that dereferences binding with !! may
        // therefore run only while a view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reference to the ExpandableListView is obtained here
        val lv = binding!!.expandableList as ExpandableListView

        /*
         * Keep only One group expanded
         */
        lv.setOnGroupExpandListener(ExclusiveGroupExpandListener(lv))

        /*
         * Place the group indicator at the right edge of the screen
         */
        val width: Int
        // A new DisplayMetrics has zero fields, so width stays 0 when there is no activity, window
        // manager or display.
        val display = DisplayMetrics()

        if (activity != null) {
            if (activity!!.windowManager != null) {
                if (activity!!.windowManager.defaultDisplay != null) {
                    activity!!.windowManager.defaultDisplay.getMetrics(display)
                }
            }
        }

        width = display.widthPixels

        val scale = resources.displayMetrics.density

        // Converts dp to px with rounding. On a 1080 px wide screen at density 2.0, left is 1080 -
        // (100.5 → 100) = 980 and right is 1080 - (20.5 → 20) = 1060. The indicator therefore sits
        // between 50 dp and 10 dp from the right edge.
        lv.setIndicatorBounds(width - (50 * scale + 0.5f).toInt(), width - (10 * scale + 0.5f).toInt())

        // Child rows get no indicator, and the dividers between rows are removed.
        lv.setChildIndicator(null)

        lv.dividerHeight = 0

        val btnInfo = binding!!.infoButton as ImageView
        // The number is passed unchanged to ClickDispatcher along with this fragment. populateList
        // only ever makes this button visible; it never hides it.
        btnInfo.setOnClickListener(ClickDispatcher(27, this))

        // When a retained sheet already exists, for example after a rotation, the list is rebuilt
        // immediately. Otherwise onPostExecute fills it when the task ends.
        if (prospettoCalcolo != null) {
            populateList()
        }
    }

    /**
     * popola l'adapter della lista
     */
    private fun populateList() {
        // This order fixes the group positions. Index 0 is expanded by default, and index 2 is the
        // previous-applications group.
        val listDataHeader = arrayOf(
            "Dati beneficiario e prestazione in pagamento",
            "Durata prestazione e dati contributivi",
            "Domande precedenti",
            "Dati retributivi e importo erogabile"
        )

        (listDataHeader.asList()).also { groupTitles = Collections.unmodifiableList(it) }

        // Maps each group title to the rows shown under that group.
        val datiChild = HashMap<String, ArrayList<CampoListaEspandibileVO>>()

        // Adding child data
        val topList1 = ArrayList<CampoListaEspandibileVO>()
        topList1.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_beneficiario)
            // Each value falls back to the nd string through StringUtils.valueOrDefault. The !! on
            // the sub-objects requires the parsed sheet to contain datiBeneficiarioVO,
            // durataPrestazioneVO and datiRetributiviVO, otherwise a NullPointerException is
            // thrown here.
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.datiBeneficiarioVO!!.beneficiario, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })
        topList1.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_prestazione_pagamento)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.datiBeneficiarioVO!!.prestazioneInPagamento, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })
        topList1.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_numero_domus)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.datiBeneficiarioVO!!.numeroDomus, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })

        val topList2 = ArrayList<CampoListaEspandibileVO>()
        topList2.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_durata_stimata)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.durataPrestazioneVO!!.dataDal, getString(R.string.nd))
            // This is the only row in the list that turns mostraSeparatore off; every other row
            // keeps the class default.
            mostraSeparatore = false
            mostraBottoneLeggiTutto = false
        })
        topList2.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_giorni)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.durataPrestazioneVO!!.giorni, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })
        topList2.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_numero_settimane_precedenti)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.durataPrestazioneVO!!.numeroSettimanePrecedenti, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })
        topList2.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_numero_settimane_successive)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.durataPrestazioneVO!!.numeroSettimaneSuccesive, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })
        topList2.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_periodi_contributivi)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.durataPrestazioneVO!!.periodiContributiviUtilizzati, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })

        // This group holds a single row with an empty name and value, and mostraBottoneLeggiTutto
        // set. The list of previous applications itself is passed separately to the adapter below.
        val topList3 = ArrayList<CampoListaEspandibileVO>()
        topList3.add(CampoListaEspandibileVO().apply {
            nomeCampo = ""
            valoreCampo = ""
            mostraBottoneLeggiTutto = true
        })

        val topList4 = ArrayList<CampoListaEspandibileVO>()
        topList4.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_retribuzione_lorda)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.datiRetributiviVO!!.retribuzioneLordaTotaleQuadriennio, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })
        topList4.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_settimane_lavorate)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.datiRetributiviVO!!.settimaneLavorate, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })
        topList4.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_retribuzione_lorda_media_mensile)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.datiRetributiviVO!!.retribuzioneLordaMediaMensile, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })
        topList4.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_importo_massimo_erogabile)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.datiRetributiviVO!!.importoLordoMensileMassimo, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })
        topList4.add(CampoListaEspandibileVO().apply {
            nomeCampo = getString(R.string.galvovik_importo_massimo_galviria)
            valoreCampo = StringUtils.valueOrDefault(requireActivity(), prospettoCalcolo?.datiRetributiviVO!!.importoLordoMensileIndennitaGalviria, getString(R.string.nd))
            mostraBottoneLeggiTutto = false
        })

        // The keys must match the entries of groupTitles exactly, because the adapter receives
        // both the map and the title list.
        datiChild[groupTitles[0]] = topList1
        datiChild[groupTitles[1]] = topList2
        datiChild[groupTitles[2]] = topList3
        datiChild[groupTitles[3]] = topList4

        // Both the listener and listaDomandePrecedenti must be non-null here, or the !! throws.
        val expListAdapter = ProspettoCalcoloAdapter(requireActivity(), datiChild, groupTitles, listener!!, prospettoCalcolo?.listaDomandePrecedenti!!)

        with(binding!!.expandableList as ExpandableListView) {
            setAdapter(expListAdapter)
            expandGroup(DEFAULT_INDEX)
        }

        // The info button is shown only when informazioni is non-empty. A null informazioni throws
        // at the !!.
        val show = (prospettoCalcolo?.informazioni!!.isNotEmpty())
        if (show) binding!!.infoButton.visibility = View.VISIBLE
    }

    /**
     * reperimento dati tramite xml
     */
    inner class LoadProspettoTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * campi
         */
        private var xmlFailed: Boolean = false
        /**
         * onPostExecute checks ioFailed first. The SAX branch also sets ioFailed when the error
         * report itself cannot be parsed, and that failure then shows the generic error dialog.
         */
        private var ioFailed: Boolean = false
        /**
         * Raw XML, taken from the cache or from the backend. It is kept so the SAX branch can
         * reparse the same text as an error report.
         */
        private var response: String? = null
        /**
         * Created in onPreExecute on the main thread, filled in doInBackground, and read in
         * onPostExecute.
         */
        private var resultHolder: CalculationSheetHandler? = null

        /**
         * Report extracted from a response that is not a calculation sheet. Its descrizione
         * becomes the dialog message.
         */
        var segnalazione: Segnalazione = Segnalazione()

        /**
         * api
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            if (activity != null) {
                // Shown under a fixed tag so that onPostExecute can find it and remove it.
                val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(activity!!, null, getString(R.string.caricamento), false)
                activity?.supportFragmentManager?.let { progressDialogFragment.show(it, "progressDialogFragmentForTask") }
            }

            resultHolder = CalculationSheetHandler()
        }

        override fun doInBackground(vararg params: Unit) {

            Log.d(logTag, "doInBackground")

            try {
                // Held for the whole load, so a fragment detached meanwhile (rotation, leaving the
                // screen) does not make the calls below throw on this thread.
                val activity = activity ?: return
                // Uses the private preferences file Impostazioni. The default applies when no code
                // is stored. substring(0, 8) needs at least eight characters; a shorter string
                // throws StringIndexOutOfBoundsException, which neither catch handles.
                val sp = activity?.let { it.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE) }
                val CF = sp?.getString("textCFperservizi", "12345678")
                val cifrario = CF?.substring(0, 8)
                // The cache file name is the first 8 characters plus a fixed suffix, so each user
                // gets a separate cache entry.
                // The suffix ends with the application's protocollo, so each application has its own.
                val fileName = cifrario + prospettoFileName
                // Read the locally cached response, if still valid
                response = SecureCacheFragment.readCachedResponse(activity!!, fileName, secretKey, tempoMassimoFile, esitoFileName)

                // Cancellation is checked once, after the cache read. A cancelled task neither
                // calls the backend nor parses.
                if (!isCancelled) {

                    val parameters = HashMap<String, String>()
                    parameters["Servizio"] = nomeServizio
                    parameters["Metodo"] = nomeMetodo
                    // The value is a name;value pair: protocollo "ABC123" is sent as
                    // "protocollo;ABC123".
                    parameters["Parametri"] = "protocollo;$protocollo"
                    var backendCall = false
                    // Call the backend only when nothing was cached
                    if(response == null || (response!!.isNullOrEmpty()))
                    {
                        // Marks a fresh response, so that only data fetched from the backend is
                        // written to the cache and a cached response is never re-encrypted.
                        backendCall = true
                        response = HttpRequests.postForm(
                            url_sgw, parameters, cookies, versioneApp,
                            srcPortal
                        )
                    }

                    // Parse the response xml into the result holder
                    HttpRequests.parseXml(response!!, resultHolder!!)

                    if(backendCall)
                    {
                        // Built the same way as the name used for the read, so the next load finds
                        // this entry.
                        val fileName = cifrario + prospettoFileName
                        SecureCacheFragment.writeEncryptedCache(
                            activity!!,
                            fileName,
                            response!!,
                            secretKey,
                            esitoFileName
                        )
                    }

                    // Reached only when parsing and any cache write did not throw.
                    HttpRequests.fetchEndpoint(activity, "piwik_galviria_prospetto_calcolo")

                }
            } catch (e: IOException) {

                // The failed call leaves no data, so the response is emptied and onPostExecute
                // shows the generic error dialog.
                response = ""

                // set flag
                ioFailed = true

                // log exception
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {

                // set flag
                xmlFailed = true

                // The text that failed as a calculation sheet is reparsed with ResponseXmlHandler
                // to extract the server's error report. Any failure here is treated like an IO
                // failure.
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    // set flag
                    ioFailed = true
                    // log exception
                    Log.e(logTag, "Exception", e1)
                }

                // log exception
                Log.e(logTag, "SAXException", e)

            }

        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            if (activity != null) {
                // The progress dialog is removed by its tag. commitAllowingStateLoss lets the
                // removal go through even after the activity has saved its state.
                val ft = activity!!.supportFragmentManager?.beginTransaction()
                val progressDialogFragment = activity!!.supportFragmentManager?.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    ft?.remove(progressDialogFragment)
                    ft?.commitAllowingStateLoss()
                }
                // ioFailed takes precedence, even when xmlFailed is also set.
                if (ioFailed) {
                    val listener = ErrorDialogListener(activity!!, this@GalviriaProspettoFragment, 16)
                    val title = activity!!.getString(R.string.attenzione)
                    val msg = activity!!.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(title)
                    builder.setMessage(msg)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                }
                else {
                    if(xmlFailed){
                        // The message is the descrizione from the error report parsed in
                        // doInBackground.
                        val builder = AlertDialog.Builder(activity!!, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setTitle(R.string.attenzione)

                        builder.setMessage(segnalazione.descrizione)

                        builder.setPositiveButton(android.R.string.ok, DialogClickListener(activity!!, 7))
                        showStyledDialog(builder.create())
                    }
                    else
                    {
                        // A parse that succeeded but produced no prospetto is treated as an empty
                        // result, with its own dialog and listener.
                        prospettoCalcolo = resultHolder?.prospetto
                        if (prospettoCalcolo == null) {
                            val title = getString(R.string.attenzione)
                            val msg = getString(R.string.torvolia_msg_lista_vuota)
                            val listener = EmptyListDialogListener(activity!!, this@GalviriaProspettoFragment, 12)
                            val builder = MaterialAlertDialogBuilder(activity!!, 0)
                            builder.setTitle(if (title != null) {
                                title
                            } else {
                                activity!!.getString(R.string.attenzione)
                            })
                            builder.setMessage(if (msg != null) {
                                msg
                            } else {
                                activity!!.getString(R.string.MessageDialogError)
                            })
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            val alert = builder.create()
                            alert.setCancelable(false)
                            alert.show()
                        }
                         else
                        {
                            // Needs binding to be non-null, meaning the fragment's view must still
                            // exist when the task ends.
                            populateList()
                        }

                    }
                }
            }

        }
    }

    /**
     * Collapses the previously expanded group whenever a different group expands, so a single
     * group stays open. It keeps the last expanded position itself rather than asking the list.
     */
    class ExclusiveGroupExpandListener (
            private val listView: ExpandableListView) : ExpandableListView.OnGroupExpandListener {

        // Group currently expanded, -1 when none
        private var myLastExpandedGroupPosition = -1

        override fun onGroupExpand(groupPosition: Int) {
            // When the same group expands again, nothing is collapsed.
            if (groupPosition != myLastExpandedGroupPosition) {
                listView.collapseGroup(myLastExpandedGroupPosition)
            }
            myLastExpandedGroupPosition = groupPosition

            // Keep the expanded group visible
            listView.setSelection(groupPosition)
        }

    }

}
