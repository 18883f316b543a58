/*
 * Runs a payment flow inside a WebView. onCreate reads the endpoints, session values and payment
 * detail from the arguments, then starts CarrelloCreateTask, which posts the detail as JSON to the
 * cart endpoint and, on success, loads the redirect URL of the parsed PagamentoMainVO.
 * PagamentoWebViewClient watches the URLs the page moves to and starts PagamentoResultTask for
 * outcome URLs; that task splits the session id and outcome out of the URL, posts them to the
 * result endpoint and hands the parsed PagamentiResult to the host activity through
 * PagamentoListener. AnnullaCarrelloTask posts the cart id to the cancel endpoint and calls
 * onTokenReceived when the reply code is 0000. The tasks share pagamentoVo, token, cookie and the
 * endpoint fields, and each one shows a progress dialog under one fragment tag and removes it in
 * onPostExecute.
 */
package app.clicks2

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ui.binding.PagamentiWebViewBinding
import app.galrovex.adapter.DialogButtonClickListener
import app.network.Constants
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.pagamenti.EsitoHandler
import pagamenti.PagamentiResultXmlHandler
import app.pagamenti.PagamentoXmlHandler
import app.melbelor.DialogClickHandler
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import it.inps.mobile.app.model.PagamentiDettaglio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJson
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiResult
import it.inps.mobile.app.servizi.pagamentold.model.PagamentoMainVO
import it.inps.mobile.app.tablet.R

import java.io.IOException
import java.util.HashMap
import java.util.regex.Pattern

import org.json.JSONObject
import org.xml.sax.SAXException

class PagamentoWebViewFragment : SecureCacheFragment() {
    /**
     * Public copy of the simple class name. The tasks log through the private tag field further
     * down, which holds the same value.
     */
    val TAG: String = PagamentoWebViewFragment::class.java.simpleName
    /** The same tag under the name the dialog listeners read. */
    val logTag: String get() = TAG

    /**
     * Callbacks the host activity must provide, since onAttach casts the context to this
     * interface. Results reach the activity only through these calls.
     */
    interface PagamentoListener {
        /**
         * Called by AnnullaCarrelloTask after a cancel reply whose code is 0000, with the
         * fragment's current token.
         */
        fun onTokenReceived(token: String?)

        /**
         * Called by PagamentoResultTask with orderNumber as data. After a URL was parsed, data is
         * the empty string and the session id and outcome travel inside outcome.
         */
        fun onPagamentoResult(data: String, outcome: PagamentiResult, token: String?)
    }

    /**
     * Creates the payment cart on the server. Its init serialises dettaglioJsonData, onPreExecute
     * reshapes the JSON and shows progress, doInBackground posts and parses, and onPostExecute
     * either shows an error dialog or configures the WebView and loads the redirect URL.
     */
    inner class CarrelloCreateTask :
        AsyncTask<Unit, Unit, Unit>() {
        /**
         * Base id for the dialog listeners. The dialogs pass TASK_ID + 1 or TASK_ID + 2 so the
         * listeners can tell them apart.
         */
        private val TASK_ID = 0
        /**
         * The catch blocks in doInBackground set these flags and onPostExecute tests them in the
         * order hasError, sessionExpired, hasXmlError. When the fallback parse of a SAX failure
         * also throws, both hasError and hasXmlError are set, and the generic error dialog wins.
         */
        private var hasError = false
        private var sessionExpired = false
        private var hasXmlError = false
        private var response: String? = null
        /**
         * onPreExecute replaces this with a fresh handler, so the handler holds only this run's
         * reply.
         */
        private var xmlHandler = PagamentoXmlHandler()
        private var segnalazione = Segnalazione()
        /**
         * Set in init and rebuilt in onPreExecute after the associazione field is reshaped.
         * doInBackground sends only the rebuilt value, through bollettiniList.
         */
        private var jsonString: String
        private val jsonObject: JSONObject
        private var bollettiniList: List<String>

        init {
            // Runs when the task is constructed, which onCreate does after reading the arguments,
            // so dettaglioJsonData is already set here.
            jsonString = Gson().toJson(dettaglioJsonData)
            // Matches the six literal characters backslash-u-0-0-3-d, which is how Gson's default
            // HTML-safe output escapes an equals sign. replaceAll writes a plain "=" back before
            // JSONObject parses the text.
            val pattern = Pattern.compile("\\\\u003d")
            val matcher = pattern.matcher(jsonString)
            jsonString = matcher.replaceAll("=")
            jsonObject = JSONObject("$jsonString")
            // A one-element list. doInBackground sends its text form, which wraps the object in
            // JSON array brackets.
            bollettiniList = listOf(jsonString)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            try {
                // Replaces the associazione array with its first element, keeping only codice and
                // denominazione. For example, [{"codice":"A","denominazione":"B","x":1}] becomes
                // {"codice":"A","denominazione":"B"}. Both reads happen before remove, so a
                // missing key, an empty array or a non-array value throws before anything changes,
                // and the catch leaves jsonObject as it was.
                val array = jsonObject.getJSONArray("associazione")
                val objectAssociazione = array.getJSONObject(0)
                val associazioneCodice = objectAssociazione.getString("codice")
                val associazioneDenominazione = objectAssociazione.getString("denominazione")
                val objectAssociazione1 = JSONObject()
                jsonObject.remove("associazione")
                objectAssociazione1.put("codice", associazioneCodice)
                objectAssociazione1.put("denominazione", associazioneDenominazione)
                jsonObject.put("associazione", objectAssociazione1)
            } catch (e: Exception) {
                //Non faccio niente
            }
            // Re-serialises the possibly reshaped object, so the request carries the flattened
            // associazione.
            jsonString = jsonObject.toString()
            bollettiniList = listOf(jsonString)

            val activity = activity

            if (activity != null) {
                // Shows the progress dialog under the "progressDialogFragmentForTask" tag.
                // onPostExecute finds and removes it by that same tag. When the fragment has no
                // activity, no dialog is shown.
                ProgressDialogFragment.Factory.newInstance(
                    activity, createCarrelloTask,
                    getString(R.string.caricamento), false
                ).show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            // A new handler for each run, so a result left by an earlier parse is never read as
            // this reply.
            xmlHandler = PagamentoXmlHandler()
        }

        override fun doInBackground(vararg params: Unit?) {

            Log.d(tag, "doInBackground")

            try {

                // A task cancelled before it starts sends nothing. AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if (!isCancelled) {

                    val paramsCreaCarrello = HashMap<String, String>()
                    // A null dettaglio, codicerapporto or token throws here. The generic Exception
                    // catch turns that into hasError and the generic error dialog.
                    paramsCreaCarrello["codiceRapportoLavoro"] = dettaglio?.codicerapporto!!
                    paramsCreaCarrello["token"] = token!!
                    // Kotlin's list toString wraps the single JSON string in brackets. For
                    // example, the one object {"a":1} is sent as [{"a":1}], a JSON array holding
                    // one object.
                    paramsCreaCarrello["jsonBollettini"] = "$bollettiniList"
                    // A blocking form POST on the background thread, with the session cookie, app
                    // version and portal values from the arguments.
                    response =
                        HttpRequests.postForm(endpointUrl, paramsCreaCarrello, cookie, versioneApp, srcPortal)

                    // After a cancel, AsyncTask skips onPostExecute, so parsing an unread reply
                    // would be wasted work.
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, xmlHandler)
                    }

                    // Runs only after a successful parse, because a parse exception jumps to the
                    // catches first. An exception thrown here still marks the whole task as
                    // failed, even though the reply was already parsed.
                    HttpRequests.fetchEndpoint(activity, "piwik_pagamentild_creacarrello")

                }

            } catch (e: IOException) {
                // Network failure: the reply is cleared and the generic error dialog is chosen.
                response = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The reply could not be parsed as a cart. It is parsed again as an error report,
                // and the report's descrizione becomes the dialog text. If that second parse also
                // throws, hasError is set as well.
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: SessioneUtenteTerminataException) {
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }

            return

        }

        /**
         * Runs in place of onPostExecute after cancel(), on the main thread. It only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")

            // Nothing is shown if the fragment has lost its activity by the time the background
            // work ends.
            val activity = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft =fm.beginTransaction()
                // Removes the progress dialog shown in onPreExecute. commitAllowingStateLoss lets
                // the removal go through even after the activity has saved its state.
                val f1 = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (f1 != null) {
                    ft.remove(f1)
                    ft.commitAllowingStateLoss()
                }

                // Only one dialog is shown, chosen by the first flag that is set in this order.
                if (hasError) {

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton(
                            "Ok",
                            ReportDialogClickListener(
                                activity,
                                this@PagamentoWebViewFragment,
                                TASK_ID + 1
                            )
                        )
                    builder.create().show()

                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            GenericErrorClickListener(this@PagamentoWebViewFragment, TASK_ID + 1)
                        )
                        .show()
                } else if (hasXmlError) {

                    // Error text from the parsed report. When it is null, the generic error
                    // message is used instead.
                    val messaggio = segnalazione.descrizione

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(messaggio ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton(
                            "Ok",
                            ServiceErrorClickListener(
                                activity, this@PagamentoWebViewFragment, TASK_ID + 2
                            )
                        )
                    builder.create().show()

                } else {
                    // Stored on the fragment because AnnullaCarrelloTask reads its cart id and
                    // PagamentoResultTask writes the session id, outcome and order number into it.
                    pagamentoVo = xmlHandler.pagamento

                    if (pagamentoVo == null) {

                        val messaggio = getString(R.string.attenzione)
                        val descrizione = getString(R.string.msg_errore_generico)

                        val builder = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(messaggio ?: activity.getString(R.string.attenzione))
                            .setMessage(
                                descrizione ?: activity.getString(R.string.MessageDialogError)
                            )
                            .setCancelable(false)
                            .setPositiveButton(
                                "Ok",
                                DialogClickHandler3(
                                    activity, 22, this@PagamentoWebViewFragment
                                )
                            )
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()

                    } else {

                        // The server-provided page the WebView opens to carry on the payment.
                        val url = pagamentoVo!!.urlRedirect

                        val webView = binding!!.webView as android.webkit.WebView

                        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

                        val webSettings = webView.settings

                        // The payment page needs JavaScript. With multiple-window support on,
                        // window.open and target=_blank requests go to the WebChromeClient set
                        // below instead of loading in this view.
                        webSettings.javaScriptEnabled = true
                        webSettings.javaScriptCanOpenWindowsAutomatically = true
                        webSettings.setSupportMultipleWindows(true)
                        webSettings.builtInZoomControls = true

                        // Set before loadUrl, so onPageStarted and shouldOverrideUrlLoading
                        // already see the first page and every redirect.
                        webView.webViewClient = PagamentoWebViewClient()

                        webView.setWebChromeClient(PopupWindowChromeClient(this@PagamentoWebViewFragment))

                        // With a null redirect URL, the WebView stays empty and no dialog is
                        // shown.
                        if (url != null) {
                            webView.loadUrl(url)
                        }

                    }
                }
            }
        }
    }

    /**
     * Reads the payment outcome. The parametro argument is the URL the WebView reached. It parses
     * the session id and outcome from that URL, posts them with the token to resultEndpointUrl
     * and, on success, passes the parsed PagamentiResult to the listener.
     */
    inner class PagamentoResultTask(private val parametro: String) :
        AsyncTask<Unit, Unit, Unit>() {
        private val TASK_ID = 0
        private var hasError = false
        private var sessionExpired = false
        private var hasXmlError = false
        private var response: String? = null
        private var xmlHandler = PagamentiResultXmlHandler()
        private var segnalazione = Segnalazione()
        /**
         * These stay empty unless the branches in doInBackground fill them, and empty strings are
         * then sent and reported.
         */
        private var orderNumber: String = ""
        private var idSessione: String = ""
        private var esito: String = ""

        override fun onPreExecute(){
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            val activity = activity

            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity, resultTask,
                    getString(R.string.caricamento), false
                ).show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            // A fresh handler each run, so a stale result cannot survive into onPostExecute.
            xmlHandler = PagamentiResultXmlHandler()
        }

        override fun doInBackground(vararg params: Unit?) {

            Log.d(tag, "doInBackground")

            try {

                if (!isCancelled) {

                    val paramsResult = HashMap<String, String>()

                    // With an empty parametro, only the order number is taken from dettaglio, and
                    // the session id and outcome are sent empty.
                    if (parametro.equals("")) {
                        orderNumber = dettaglio?.ordernumber!!
                    } else {
                        val url = parametro
                        // For a URL ending ?idSession=ABC&idDominio=X&esito=OK, matrix is
                        // "ABC&idDominio=X&esito=OK", the first split gives idSessione "ABC", and
                        // the second gives esito "OK". Any parameters after esito stay in esito,
                        // since nothing splits on the next ampersand.
                        val matrix = Regex("idSession=").split(url)[1]
                        val idSessioneParts = Regex("&idDominio=").split(matrix)
                        val esitoString = Regex("esito=").split(matrix)
                        idSessione = idSessioneParts[0]
                        esito = esitoString[1]
                    }

                    // The parsed values are also written into the cart object from
                    // CarrelloCreateTask, when it exists, so later code sees the same session id,
                    // outcome and order number.
                    if (pagamentoVo != null) {
                        pagamentoVo!!.idSessioneUrl = idSessione
                    }

                    if (pagamentoVo != null) {
                        pagamentoVo!!.esitoTransazione = esito
                    }

                    if (pagamentoVo != null) {
                        pagamentoVo!!.orderNumber = orderNumber
                    }

                    // Only the session id, outcome and token are posted. orderNumber is kept for
                    // the listener callback.
                    paramsResult["idSessione"] = idSessione
                    paramsResult["esitoTransazione"] = esito
                    paramsResult["token"] = token!!
                    response = HttpRequests.postForm(
                        resultEndpointUrl, paramsResult, cookie, versioneApp, srcPortal
                    )

                    if (!isCancelled) {
                        // After a cancel, onPostExecute is skipped, so the reply is not parsed.
                        HttpRequests.parseXml(response, xmlHandler)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: SessioneUtenteTerminataException) {
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }

            return
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")

            val activity = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val f1 = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (f1 != null) {
                    ft.remove(f1)
                    ft.commitAllowingStateLoss()
                }

                // Same precedence as in CarrelloCreateTask: network or unexpected failure, then
                // expired session, then an error report in the reply.
                if (hasError) {

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton(
                            "Ok",
                            ServiceErrorClickListener(
                                activity,
                                this@PagamentoWebViewFragment, TASK_ID + 1
                            )
                        )
                    builder.create().show()

                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            DismissClickListener(this@PagamentoWebViewFragment, TASK_ID + 1)
                        )
                        .show()

                } else if (hasXmlError) {

                    // The report text, or the generic error message when it is null.
                    val messaggio = segnalazione.descrizione

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(
                            messaggio ?: activity.getString(R.string.MessageDialogError)
                        )
                        .setCancelable(false)
                        .setPositiveButton(
                            "Ok", ReportDialogClickListener(
                                activity, this@PagamentoWebViewFragment, TASK_ID
                            )
                        )
                    builder.create().show()

                } else {
                    // Null when the reply parsed without error but yielded no result element the
                    // handler recognised.
                    val result = xmlHandler.result
                    if (result == null) {

                        val messaggio = getString(R.string.attenzione)
                        val descrizione = getString(R.string.msg_errore_generico)

                        val builder = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(messaggio ?: activity.getString(R.string.attenzione))
                            .setMessage(
                                descrizione ?: activity.getString(R.string.MessageDialogError)
                            )
                            .setCancelable(false)
                            .setPositiveButton(
                                "Ok",
                                DialogClickListener3(activity, 20, this@PagamentoWebViewFragment)
                            )
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // Copies the values parsed from the URL onto the server result, so the
                        // listener receives them together.
                        result.idSessioneUrl = idSessione
                        result.esitoTransazione = esito
                        // The safe call skips the callback while no listener is set.
                        listener?.onPagamentoResult(orderNumber, result, token)
                    }
                }
            }
        }
    }

    /**
     * Cancels the cart created by CarrelloCreateTask. It posts the cart id and token to
     * endpointUrl1 and reads an outcome code with EsitoHandler. A code of 0000 is reported through
     * onTokenReceived.
     */
    inner class AnnullaCarrelloTask :
        AsyncTask<Unit, Unit, Unit>() {
        private val TASK_ID = 0
        private var hasError = false
        private var sessionExpired = false
        private var hasXmlError = false
        private var response: String? = null
        private var xmlHandler = EsitoHandler()
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            val activity = activity

            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    activity, createCarrelloTask,
                    getString(R.string.caricamento), false
                ).show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            // A fresh handler for each run, so esitoCode reflects only this reply.
            xmlHandler = EsitoHandler()
        }

        override fun doInBackground(vararg params: Unit?) {

            Log.d(tag, "doInBackground")

            try {
                if (!isCancelled) {

                    val paramsAnnulloCarrello = HashMap<String, String>()
                    // Needs the cart returned by CarrelloCreateTask. With a null pagamentoVo, this
                    // throws and the generic catch reports hasError.
                    paramsAnnulloCarrello["idCarrello"] = pagamentoVo!!.identificativoCarrello
                    paramsAnnulloCarrello["token"] = token!!
                    response = HttpRequests.postForm(
                        endpointUrl1, paramsAnnulloCarrello, cookie, versioneApp, srcPortal
                    )

                    if (!isCancelled) {
                        HttpRequests.parseXml(response, xmlHandler)
                    }

                    // Runs after a successful parse. Any exception it throws still sends the task
                    // to the error dialog.
                    HttpRequests.fetchEndpoint(activity, "piwik_pagamentild_annullacarrello")

                }

            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The reply was not an outcome. It is reparsed as an error report so the report's
                // text can be shown.
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: SessioneUtenteTerminataException) {
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }

            return
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")

            val activity = activity

            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val f1 = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (f1 != null) {
                    ft.remove(f1)
                    ft.commitAllowingStateLoss()
                }

                // Same precedence as the other tasks, but every dialog here passes TASK_ID or
                // TASK_ID + 1 to its listener.
                if (hasError) {

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton(
                            "Ok",
                            ServiceErrorClickListener(
                                activity,
                                this@PagamentoWebViewFragment, TASK_ID
                            )
                        )
                    builder.create().show()

                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            DismissClickListener(this@PagamentoWebViewFragment, TASK_ID)
                        )
                        .show()

                } else if (hasXmlError) {

                    val messaggio = segnalazione.descrizione

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(
                            messaggio ?: activity.getString(R.string.MessageDialogError)
                        )
                        .setCancelable(false)
                        .setPositiveButton(
                            "Ok", TaskRetryClickListener(this@PagamentoWebViewFragment, TASK_ID + 1)
                        )
                    builder.create().show()

                } else {

                    // Null when the reply held no outcome code.
                    val code = xmlHandler.esitoCode

                    if (code == null) {

                        val messaggio = getString(R.string.attenzione)
                        val descrizione = getString(R.string.msg_errore_generico)

                        val builder = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(messaggio ?: activity.getString(R.string.attenzione))
                            .setMessage(
                                descrizione ?: activity.getString(R.string.MessageDialogError)
                            )
                            .setCancelable(false)
                            .setPositiveButton(
                                "Ok", GenericErrorClickListener(this@PagamentoWebViewFragment, TASK_ID)
                            )
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()

                    } else {
                        // The code is compared ignoring case. Any other non-null code ends the
                        // task with no dialog and no callback.
                        if (code.equals("0000", true)) {
                            listener?.onTokenReceived(token)
                        }
                    }
                }
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. The WebView lives inside it.
     */
    private var binding: PagamentiWebViewBinding? = null
    /**
     * Deserialised in onCreate. It supplies codicerapporto for the cart request and ordernumber
     * for the outcome request.
     */
    private var dettaglio: PagamentiDettaglio? = null
    /**
     * Filled by CarrelloCreateTask and shared with the other two tasks.
     */
    var pagamentoVo: PagamentoMainVO? = null
    /**
     * Deserialised in onCreate, before the cart task is built. CarrelloCreateTask serialises it in
     * its init.
     */
    var dettaglioJsonData: PagamentiDettaglioJson? = null
    /**
     * Shared by onPageStarted, which shows it when none is showing, and onPageFinished, which
     * dismisses it.
     */
    var progressDialog: AlertDialog? = null

    private val tag = PagamentoWebViewFragment::class.java.simpleName

    /**
     * Holds the task that execute() returns. The progress dialogs of the cart and cancel tasks
     * receive this field.
     */
    var createCarrelloTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Replaced each time the WebView client starts a new outcome request.
     */
    private var resultTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Bundle keys shared with newInstance, which writes them, and onCreate, which reads them.
     */
    private val dettaglioKey = "DETTAGLIO"
    private val resultKey = "GETRESULT"
    private val pagamentiDettaglioJsonKey = "PAGAMENTI_DETTAGLIO_JSON"
    private val tokenKey = "TOKEN"

    private var dettaglioString: String? = null
    private var dettaglioJson: String? = null
    /**
     * endpointUrl receives the cart creation, endpointUrl1 the cart cancel, and resultEndpointUrl
     * the outcome request.
     */
    private var endpointUrl: String? = null
    private var endpointUrl1: String? = null
    private var resultEndpointUrl: String? = null
    /**
     * Sent with every request and handed to both listener callbacks.
     */
    var token: String? = null
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null

    var listener: PagamentoListener? = null

    /**
     * Markers searched for in navigated URLs. A URL holding the KO marker shows the exit dialog,
     * and one holding the OK marker starts the outcome request.
     */
    private var ricevutaOkValue = "RicevutaOK"
    private var ricevutaKoValue = "RicevutaKO"
    private val esitoParam = "esito"

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The host activity must implement PagamentoListener. Otherwise a ClassCastException
            // naming the context is thrown during attach.
            listener = context as PagamentoListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnPagamentiLDWebViewPagamentoListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(tag, "onCreate")

        // The options menu adds the exit item handled in onOptionsItemSelected.
        setHasOptionsMenu(true)
        // Keeps this fragment instance across configuration changes. The inner tasks refer to it,
        // so their results still reach the same fields.
        retainInstance = true

        val arguments = arguments
        if (arguments != null) {

            endpointUrl = arguments.getString("KEY_ENDPOINT")
            endpointUrl1 = arguments.getString("KEY_ENDPOINT_1")
            cookie = arguments.getString("KEY_Cookie")
            srcPortal = arguments.getString("KEY_SRC_PORTAL")
            versioneApp = arguments.getString("KEY_VERSIONE_APP")

            dettaglioString = arguments.getString(dettaglioKey)
            val typeToken = DettaglioTypeToken()
            // Gson returns null for a null string, so missing arguments leave dettaglio null
            // instead of throwing here.
            dettaglio = Gson().fromJson<PagamentiDettaglio>(dettaglioString, typeToken.type)

            //Deserializzazione del PagamentiDettaglioJson
            dettaglioJson = arguments.getString(pagamentiDettaglioJsonKey)
            val jsonTypeToken = DettaglioJsonTypeToken()
            // Must be read before the task below is built, because CarrelloCreateTask's init
            // serialises this value.
            dettaglioJsonData =
                Gson().fromJson<PagamentiDettaglioJson>(dettaglioJson, jsonTypeToken.type)

            resultEndpointUrl = arguments.getString(resultKey)
            token = arguments.getString(tokenKey)
        }

        // execute() returns the task itself. onPreExecute runs on this thread before the
        // background work starts.
        createCarrelloTask = CarrelloCreateTask().execute()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_esci, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = PagamentiWebViewBinding.inflate(inflater, container)
        val view = binding!!.container
        return view
    }

    override fun onDestroyView() {

        super.onDestroyView()
        // Drops the view references once the view is gone. The fragment itself is retained.
        binding = null

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The exit item asks for confirmation. Both answers are handled by the listeners passed
        // in, and true marks the item as consumed.
        return if (item.itemId == R.id.esci) {
            AlertDialog.Builder(activity).setTitle(R.string.pagamentild_attenzione_)
                .setMessage(R.string.msg_esci_pos)
                .setPositiveButton(
                    R.string.si,
                    TaskRetryClickListener(this, 0)
                )
                .setNegativeButton(
                    R.string.no,
                    DialogClickHandler(23)
                ).show()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Routes the WebView's navigation. Outcome URLs are turned into PagamentoResultTask runs, KO
     * URLs end in the exit dialog, and load errors show an offline page.
     */
    internal inner class PagamentoWebViewClient : WebViewClient() {

        /**
         * Read when the client is created, which happens in onPostExecute while the fragment is
         * attached.
         */
        private val pageTitle = getString(R.string.pagamentild_attenzione_)
        private val errorMessage = getString(R.string.pagamentild_si_verificato_errore_transazione_annullata_verifica_connessione)
        private val exitMessage = getString(R.string.pagamentild_stai_per_uscire_dal_pos_virtuale)

        override fun onPageFinished(view: WebView, url: String) {
            Log.i("InpsMobile", "finish - $url")

            // Dismisses the progress dialog that onPageStarted showed for this load.
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }

            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            Log.v("InpsMobile", "start $url")
            // Each "null" in the URL becomes the KO marker. For example, a URL ending in
            // esito=null becomes one ending in esito=RicevutaKO, so it also matches the KO branch
            // below.
            val backUrl = url.replace("null", ricevutaKoValue)
            if (Constants.labelText.equals("demo", true)) {
                ricevutaKoValue = "RicevutaKO"
                ricevutaOkValue = "RicevutaOK"
            }

            // Only one progress dialog at a time. A redirect chain reuses the dialog that is
            // already showing.
            if (progressDialog == null || !progressDialog!!.isShowing) {
                progressDialog = ProgressDialog.show(activity, "", getString(R.string.pagamentild_caricamento), true)
            }

            // The check is case sensitive, since false is passed for ignoreCase.
            if (backUrl.contains(
                    esitoParam, false
                )
            ) {
                Log.d(tag, "URL contiene ESITO")
                // The whole rewritten URL is handed over, and the task splits out idSession and
                // esito.
                resultTask = PagamentoResultTask(backUrl).execute()
                // Stops the real page and shows a loading placeholder while the outcome request
                // runs.
                view?.stopLoading()
                view?.loadData(
                    "<html><b><br/><br/><br/><br/><br/><br/>Caricamento in corso...<br/></html>",
                    "text/html",
                    "utf-16"
                )
            }

             // This check is separate from the esito one above. A URL holding both "esito" and
             // "RicevutaOK" starts PagamentoResultTask only from the esito branch.
             if (backUrl.contains(
                    ricevutaOkValue, false
                )
            ) {
                if (!backUrl.contains(esitoParam, false)) {
                    resultTask = PagamentoResultTask(backUrl).execute()
                }
                view?.stopLoading()
                view?.loadData(
                    "<html><b><br/><br/><br/><br/><br/><br/>Caricamento in corso...<br/></html>",
                    "text/html",
                    "utf-16"
                )
            } else if (backUrl.contains(
                    ricevutaKoValue, false
                )
            ) {
                 // The KO page itself is never shown. A placeholder replaces it and the exit
                 // dialog opens over it.
                 view?.stopLoading()
                 view?.loadData(
                     "<html><b><br/><br/><br/><br/><br/><br/>Caricamento in corso...<br/></html>",
                     "text/html",
                     "utf-16"
                 )

                AlertDialog.Builder(activity).setTitle(pageTitle).setMessage(exitMessage)
                    .setPositiveButton(
                        "Ok",
                        DismissClickListener(this@PagamentoWebViewFragment, 2)
                    ).show()
            } else {
                // Passes on the rewritten URL. An esito URL with neither marker also arrives here,
                // after the esito branch has already started the task.
                super.onPageStarted(view, backUrl, favicon)
            }
        }

        /**
         * This four-argument form reports errors loading the main page. The page is replaced with
         * an offline message, and an alert with the error text is shown.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            view.loadData(
                "<html><b><br/><br/><br/><br/><br/><br/>Il servizio non &egrave; al momento disponibile.<br/><br/>Controlla la tua connessione a internet e riprova.</b></html>",
                "text/html",
                "utf-16"
            )

            val dialog =
                AlertDialog.Builder(activity).setTitle(pageTitle).setMessage(errorMessage)
                    .setPositiveButton(
                        "Ok",
                        DialogButtonClickListener(19)
                    ).create()
            Log.i("InpsMobile", "error request..")
            dialog.show()

            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            // The first chance to see a navigation before the WebView loads it.
            Log.i("InpsMobile", "override url loading - $url")
            if (url.contains(
                    esitoParam, false
                )
            ) {
                Log.d(tag, "URL contiene ESITO")
                // The full URL is handed to PagamentoResultTask, which splits out the session id
                // and outcome.
                resultTask = PagamentoResultTask(url).execute()
                view.stopLoading()
                view.loadData(
                    "<html><b><br/><br/><br/><br/><br/><br/>Caricamento in corso...<br/></html>",
                    "text/html",
                    "utf-16"
                )
                // Handled here: the WebView does not load the URL, so onPageStarted does not start
                // the task a second time.
                return true
            }

            // Returns the default, so the WebView still loads the URL itself. onPageStarted then
            // runs for the same URL.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * The payment page for a quarter's detail: the cart endpoint, the outcome endpoint (GETRESULT)
     * and the cart-cancel endpoint (KEY_ENDPOINT_1), with the keys onCreate reads.
     */
    fun newInstance(dettaglio: String?, endpoint: String?, endpointEsito: String?,
                    endpointAnnullaCarrello: String?, cookie: String?, srcPortal: String?,
                    versioneApp: String?, pagamentiDettaglioJson: String?, token: String?): PagamentoWebViewFragment {
        // Fills the keys that onCreate reads, sets them as this instance's arguments and returns
        // the same instance. onCreate only reads them once, so this must run before the fragment
        // is created.
        val args = Bundle()
        args.putString("KEY_ENDPOINT", endpoint)
        args.putString("KEY_ENDPOINT_1", endpointAnnullaCarrello)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versioneApp)
        args.putString(dettaglioKey, dettaglio)
        args.putString(pagamentiDettaglioJsonKey, pagamentiDettaglioJson)
        args.putString(resultKey, endpointEsito)
        args.putString(tokenKey, token)
        arguments = args
        return this
    }
}

/**
 * Captures the full PagamentiDettaglio type for Gson's fromJson in onCreate.
 */
class DettaglioTypeToken : TypeToken<PagamentiDettaglio>() {}

/**
 * Captures the PagamentiDettaglioJson type for the second fromJson call in onCreate.
 */
class DettaglioJsonTypeToken : TypeToken<PagamentiDettaglioJson>() {}
