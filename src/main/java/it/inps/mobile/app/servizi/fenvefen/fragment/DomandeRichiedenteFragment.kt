/*
 * Loads the requester's list of Domanda objects with a form POST on a background AsyncTask and
 * shows each one as a row in a Compose column. The task starts in onCreate, so the reply may
 * arrive before or after the view exists. Whichever of onViewCreated or onPostExecute runs second
 * calls setupCompose. The task records its outcome in flags during doInBackground, and
 * onPostExecute picks one of four results: a generic error dialog, a session-expired dialog, the
 * rendered list, or a dialog showing the server's segnalazione. The lateinit request fields must
 * be set before the background step reads them.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import app.fenvefen.ui.BaseDomandeRichiedenteFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.ComposeItemBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import app.xml9.DomandaSaxHandler
import app.xml9.SegnalazioneXmlHandler
import theme.AppTheme
import java.io.IOException

class DomandeRichiedenteFragment : BaseDomandeRichiedenteFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; rendering is skipped while it is null.
     */
    var binding: ComposeItemBinding? = null
    /**
     * When execute() runs onPreExecute, this field is still null, so onPreExecute falls back to
     * the task itself.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Stays null until a load succeeds, so non-null means data is ready to draw.
     */
    var domande: SnapshotStateList<Domanda>? = null

    lateinit var cookies: String
    lateinit var urlSgw: String
    lateinit var appVersion: String
    lateinit var serviceName: String
    lateinit var nomeMetodo: String

    val logTag = "DomandeRichiedenteFragment"

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        loadTask = LoadDomandeTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val binding = ComposeItemBinding.inflate(inflater, container)
        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Covers the case where the task finished before the view was created.
        if (domande != null) {
            setupCompose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this makes onPostExecute store the list without drawing, leaving rendering to
        // the next onViewCreated.
        binding = null
    }

    @Composable
    fun InfoSection(title: String? = null, subtitle: String? = null) {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            if (title != null) {
                Row {
                    Text(title, color = Color.Gray)
                }
            }
            if (subtitle != null) {
                Row {
                    Text(subtitle)
                }
            }
            Divider(
                modifier = Modifier.padding(top = 8.dp),
                color = Color.LightGray,
                thickness = 1.dp,
            )
        }
    }

    fun setupCompose() {
        // Both callers check binding first, so the assertion holds on every shown path.
        val binding = binding!!
        val composeView = binding.composeView as ComposeView

        // Ties the composition's disposal to the view tree's lifecycle, so recreated views get a
        // fresh composition.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            AppTheme(withSurface = true) {
                Column {
                    // orEmpty turns a null list into no rows. Each item shows only its toString()
                    // as a title, with no subtitle.
                    domande.orEmpty().forEach { domanda ->
                        InfoSection(title = domanda.toString())
                    }
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class LoadDomandeTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * onPostExecute reads these flags in a fixed priority: hasError, then sessionExpired, then
         * hasParseError.
         */
        private var hasError = false
        private var hasParseError = false
        private var sessionExpired = false

        /**
         * Kept so a failed parse can reread the same text as a segnalazione.
         */
        private var response: String = ""
        private var result = DomandaSaxHandler()
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val caricamento = getString(R.string.caricamento)
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    loadTask ?: this,
                    caricamento,
                    true,
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A new handler per run keeps one run's parsed items separate from another's.
            result = DomandaSaxHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (isCancelled) return
                // The query always sends tipoSoggetto;1 as its parameters.
                response = HttpRequests.postForm(
                    urlSgw,
                    hashMapOf(
                        "Servizio" to serviceName,
                        "Metodo" to nomeMetodo,
                        "Parametri" to "tipoSoggetto;1",
                    ),
                    cookies,
                    appVersion,
                    "",
                )

                // A cancellation during the request skips parsing. The analytics call below still
                // runs.
                if (!isCancelled) {
                    HttpRequests.parseXml(response, result)
                }

                // Exceptions from this call, including requireContext() when the fragment is
                // detached, fall into the catches below and mark the whole load as failed.
                HttpRequests.fetchEndpoint(requireContext(), "piwik_auu_getelencodomande")

            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)

            } catch (e: SAXException) {
                // The reply is not a valid domande document, so it is parsed again as an error
                // report. If that also fails, hasError is set and overrides the parse-error
                // dialog.
                hasParseError = true
                try {
                    val segnalazioneXmlHandler = SegnalazioneXmlHandler()
                    HttpRequests.parseXml(response, segnalazioneXmlHandler)
                    segnalazione = segnalazioneXmlHandler.buildSegnalazione()
                } catch (ex: java.lang.Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", ex)
                }
                Log.e(logTag, "SAXException", e)

            } catch (e: ResponseException) {
                // Any ResponseException is treated as an ended user session.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")

            } catch (e: java.lang.Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute for a cancelled task, so none of the
         * result handling below runs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            // Without an activity, no dialog can be shown and no view can be updated.
            val activity = activity ?: return
            val transaction = activity.supportFragmentManager.beginTransaction()
            // Uses the same tag as the show() call in onPreExecute.
            val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialog != null) {
                transaction.remove(progressDialog)
                transaction.commit()
            }

            // This check comes first, so it wins even when hasParseError is also set.
            if (hasError) {
                val s2 = activity.getString(R.string.attenzione)
                val string2 = activity.getString(R.string.MessageDialogError)
                val alertDialogBuilder2 = MaterialAlertDialogBuilder(activity)
                alertDialogBuilder2.setTitle(s2)
                alertDialogBuilder2.setMessage(string2)
                alertDialogBuilder2.setCancelable(false)
                // Dismissing the dialog returns to the previous screen.
                alertDialogBuilder2.setPositiveButton("Ok") { _, _ ->
                    parentFragmentManager.popBackStack()
                }
                alertDialogBuilder2.create().show()
                return
            }

            if (sessionExpired) {
                val sessioneUtenteTerminataAlertDialog = AlertDialog.Builder(
                    requireActivity(),
                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                )
                sessioneUtenteTerminataAlertDialog.setTitle(R.string.attenzione)
                sessioneUtenteTerminataAlertDialog.setMessage(R.string.sessione_utente_terminata)
                // An ended session closes the whole activity, not just this fragment.
                sessioneUtenteTerminataAlertDialog.setPositiveButton(android.R.string.ok) { _, _ ->
                    requireActivity().finish()
                }
                sessioneUtenteTerminataAlertDialog.show()
                return
            }

            if (!hasParseError) {
                val items = this.result.domande
                // A null list from the handler becomes an empty list, which renders no rows.
                domande = (items ?: emptyList()).toMutableStateList()
                // If the view is gone, onViewCreated draws the stored list later.
                if (binding != null) {
                    setupCompose()
                }
                return
            }

            val s = activity.getString(R.string.attenzione)
            // Shows the server's description if one was parsed, otherwise the generic error text.
            val s1 = segnalazione.descrizione
                ?: activity.getString(R.string.MessageDialogError)
            val alertDialogBuilder2 = MaterialAlertDialogBuilder(activity)
            alertDialogBuilder2.setTitle(s)
            alertDialogBuilder2.setMessage(s1)
            alertDialogBuilder2.setCancelable(false)
            alertDialogBuilder2.setPositiveButton("Ok") { _, _ ->
                parentFragmentManager.popBackStack()
            }
            alertDialogBuilder2.create().show()
        }
    }
}
