/*
 * Runs the declarations step in three phases. onCreate reads the gateway parameters from the
 * arguments, clears session.flag and starts LoadDeclarationsTask. The task posts the form off the
 * main thread, parses the XML and then, on the main thread, either shows one error dialog or
 * stores the list. The view binds a DeclarationsAdapter whose count of checked boxes can be set
 * against the list size. Because the instance is retained, the stored list survives a rotation and
 * onViewCreated binds it again.
 */
package app.britefen

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ResponseXmlHandler
import app.clicks2.DialogActionListener
import app.melbelor.TaggedClickListener
import app.melnefen.model.Event
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.xml7.DichiarazioniLeggeHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

/**
 * Legal declarations step of the birth-benefit application: loads the declarations from the
 * gateway (METODO) and lists them with a check box each. The next step opens only when every
 * declaration is checked (TaggedClickListener 25). The host activity must implement
 * OnEventListener.
 */
class LawDeclarationFragment : BaseFragment() {

    interface OnEventListener {
        /**
         * Every declaration was accepted: go on to the payment method.
         */
        fun onEvent()
    }

    var eventListener: OnEventListener? = null

    var adapter: DeclarationsAdapter? = null

    val logTag: String = LawDeclarationFragment::class.java.simpleName

    private var declarations: List<Event>? = null
    private var recyclerView: RecyclerView? = null

    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var verApp: String? = null
    private var src: String? = null
    private var cookies: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time, with a message naming the context, rather than at the first event
        // when the activity lacks OnEventListener.
        eventListener = try {
            context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept across rotation, so the declarations are loaded once.
        retainInstance = true
        // Missing arguments leave these null; servizio and metodo then go out as empty strings,
        // while a null url, cookies, verApp or src makes the task fail.
        arguments?.let {
            url = it.getString("URL")
            servizio = it.getString("SERVIZIO")
            metodo = it.getString("METODO")
            verApp = it.getString("VER_APP")
            src = it.getString("SRC")
            cookies = it.getString("COOKIES")
        }
        // Accepting starts over each time the step is opened.
        session.flag = "N"
        LoadDeclarationsTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.britefen_dichiarazioni_legge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<RecyclerView>(R.id.rvDichiarazioni).apply {
            layoutManager = LinearLayoutManager(view.context)
        }
        // The next button's listener gets the fragment and kind 25; adapter is still null at this
        // point when the load has not finished.
        view.findViewById<Button>(R.id.btnAvanti).setOnClickListener(TaggedClickListener(this, 25))
        // After a rotation the declarations are already there.
        if (declarations != null) showDeclarations()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the retained fragment does not keep the destroyed view alive
        // across a rotation.
        recyclerView = null
    }

    /**
     * Each call builds a new adapter with every box unchecked and selectedIndex 0, so after a
     * rotation the boxes start empty again. It needs declarations non-null, and both callers check
     * this first.
     */
    private fun showDeclarations() {
        adapter = DeclarationsAdapter(declarations!!)
        recyclerView?.adapter = adapter
    }

    /**
     * One check box per declaration; selectedIndex counts the checked ones, so all are accepted
     * when it equals the number of items.
     */
    inner class DeclarationsAdapter(val items: List<Event>) :
        RecyclerView.Adapter<DeclarationsAdapter.DeclarationHolder>() {
        /**
         * Checked state is kept per position here, not in the views, because RecyclerView reuses
         * row views for other positions.
         */
        private val checked = BooleanArray(items.size)

        var selectedIndex = 0
            private set

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeclarationHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.britefen_lista_attestazioni_row, parent, false)
            return DeclarationHolder(itemView)
        }

        override fun onBindViewHolder(holder: DeclarationHolder, position: Int) {
            val item = items[position]
            // The old listener is removed first, so setting isChecked on the recycled row does not
            // count a change against another position.
            holder.checkbox.setOnCheckedChangeListener(null)
            holder.checkbox.text = item.description
            holder.checkbox.tag = item.code
            holder.checkbox.isChecked = checked[position]
            // The guard ignores repeated callbacks with the same value, so the count cannot drift:
            // with three items, checking 0 and 2 gives 2, checking 2 again leaves 2, and
            // unchecking 0 gives 1.
            holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
                if (checked[position] != isChecked) {
                    checked[position] = isChecked
                    selectedIndex += if (isChecked) 1 else -1
                }
            }
        }

        inner class DeclarationHolder(v: View) : RecyclerView.ViewHolder(v) {
            val checkbox: AppCompatCheckBox = v.findViewById(R.id.checkbox_attestazione)
        }
    }

    inner class LoadDeclarationsTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = null
        private var handler = DichiarazioniLeggeHandler()
        private var segnalazione = Segnalazione()
        /**
         * These three flags pick the dialog in onPostExecute; more than one may be set, and failed
         * takes precedence.
         */
        private var failed = false
        private var xmlError = false
        private var sessionExpired = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.let {
                // Shown under a fixed tag that onPostExecute uses to find and remove it; nothing
                // is shown if the fragment is detached.
                ProgressDialogFragment.Factory.newInstance(it, this, getString(R.string.caricamento), true)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            handler = DichiarazioniLeggeHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    map["Servizio"] = servizio ?: ""
                    map["Metodo"] = metodo ?: ""
                    map["Parametri"] = ""
                    // A null url, cookies, verApp or src throws a NullPointerException here, which
                    // falls to the last catch and sets failed.
                    response = HttpRequests.postForm(url!!, map, cookies!!, verApp!!, src!!)
                    HttpRequests.parseXml(response!!, handler)
                    // The tracking call comes after parsing, so its failure also ends in failed
                    // even though the declarations were read.
                    HttpRequests.fetchEndpoint(activity!!, "piwik_britefen_dichiarazioni_legge")
                }
            } catch (e: IOException) {
                failed = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // Not the declarations: read the answer as a report.
                xmlError = true
                try {
                    val reportHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, reportHandler)
                    segnalazione = reportHandler.report
                } catch (e1: Exception) {
                    // A report that cannot be read leaves xmlError set as well; failed wins in
                    // onPostExecute, so the generic error is shown.
                    failed = true
                    Log.e(logTag, "Exception1", e1)
                }
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                failed = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            // A detached fragment ends the task here, before the progress dialog is looked up.
            val activity = activity ?: return
            activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            val fragment = this@LawDeclarationFragment
            // Checks in a fixed order: failed, then session expiry, then the report; only a run
            // with none of them set reaches the list.
            when {
                failed -> MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok", ErrorDialogClickListener2(activity, fragment, 2))
                    .show()
                sessionExpired -> AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, ErrorDialogClickListener2(activity, fragment, 2))
                    .show()
                xmlError -> AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    .setTitle(R.string.attenzione)
                    .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, ErrorDialogActionListener(activity, fragment, 1))
                    .show()
                else -> {
                    declarations = handler.declarations
                    // An empty or missing list is shown as a generic error instead of a screen
                    // with nothing to accept.
                    if (declarations.isNullOrEmpty()) {
                        // The button uses the imported app.clicks2 DialogActionListener with kind
                        // 11: an explicit import takes precedence over this package's class of the
                        // same name.
                        MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(getString(R.string.msg_errore_generico))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogActionListener(activity, fragment, 11))
                            .show()
                    } else {
                        // If the view is not created yet, recyclerView is null and onViewCreated
                        // binds the list later.
                        showDeclarations()
                    }
                }
            }
        }
    }
}
