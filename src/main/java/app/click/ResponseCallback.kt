/*
 * Volley success listener that turns a raw response body into screen state. As in ErrorCallback,
 * mode selects the target type: 0 LoginActivity, 1 MapsViewModel, 2 NewsViewModel, and anything
 * else MapsInfoFragment. Each XML branch builds a fresh SAX reader with its own content handler
 * and reads the result from that handler once parse returns. News bodies are handed to a parsing
 * task on another thread instead. A null body is ignored in every mode, so in that case no loading
 * flag is cleared and no dialog is dismissed.
 */
package app.click

import android.util.Log
import com.google.android.material.snackbar.Snackbar
import android.content.Context
import it.inps.mobile.app.home.activity.login.LoginActivity
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import it.inps.mobile.app.home.viewmodel.NewsViewModel
import it.inps.mobile.app.tablet.R
import news.NewsParsingTask
import app.parser.LoginHandler
import app.xml5.SedeHandler
import app.melbelor.MapsInfoFragment
import com.android.volley.Response
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import org.xml.sax.XMLReader

class ResponseCallback(val mode: Int, val target: Any) : Response.Listener<ByteArray> {
    override fun onResponse(obj: ByteArray?) {
        when (this.mode) {
            0 -> {
                val loginActivity = this.target as LoginActivity
                val bArr = obj
                val str = loginActivity.TAG
                if (bArr != null) {
                    try {
                        val xMLReader: XMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader()
                        val loginHandler = LoginHandler()
                        xMLReader.setContentHandler(loginHandler)
                        xMLReader.parse(InputSource(InputStreamReader(ByteArrayInputStream(bArr))))
                        // codice is compared ignoring case. "0" means success, "7" opens a dialog
                        // whose button leads to the system settings, and any other code shows the
                        // server's descrizione. A null login makes !! throw, which lands in the
                        // catch below with the generic message.
                        if (loginHandler.login!!.codice.equals("0", true)) {
                            loginActivity.login = loginHandler.login!!
                            val edit = loginActivity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
                            edit.putString("KEY_TIPI_UTENTE", loginActivity.login.tipiUtente)
                            // commit writes synchronously and reports success, so the user menu
                            // task starts only once the user types are stored. If the write fails,
                            // only an error is logged, and the progress dialog stays shown.
                            if (edit.commit()) {
                                loginActivity.UserMenuTask().execute()
                            } else {
                                Log.e(str, "tipi utenti non salvati!")
                            }
                        } else if (loginHandler.login!!.codice.equals("7", true)) {
                            loginActivity.progressDialog?.dismiss()
                            val alertDialogBuilder2 = MaterialAlertDialogBuilder(loginActivity, 0)
                            alertDialogBuilder2.setTitle(R.string.attenzione)
                            alertDialogBuilder2.setMessage(loginHandler.login!!.descrizione)
                            alertDialogBuilder2.setPositiveButton(R.string.impostazioni) { _, _ -> loginActivity.startActivity(android.content.Intent(android.provider.Settings.ACTION_SETTINGS)) }
                            alertDialogBuilder2.setNegativeButton(R.string.chiudi, null)
                            alertDialogBuilder2.show()
                        } else {
                            loginActivity.progressDialog?.dismiss()
                            // A duration of -1 is Snackbar.LENGTH_SHORT.
                            Snackbar.make(loginActivity.binding.snackAnchor, loginHandler.login!!.descrizione, -1).show()
                        }
                    } catch (e: Exception) {
                        Log.e(str, "Errore risposta request passi", e)
                        loginActivity.progressDialog?.dismiss()
                        Snackbar.make(loginActivity.binding.snackAnchor, R.string.MessageDialogError, -1).show()
                    }
                }
            }
            1 -> {
                val mapsViewModel = this.target as MapsViewModel
                val bArr2 = obj
                if (bArr2 != null) {
                    try {
                        val xMLReader2: XMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader()
                        val sedeHandler = SedeHandler()
                        xMLReader2.setContentHandler(sedeHandler)
                        xMLReader2.parse(InputSource(InputStreamReader(ByteArrayInputStream(bArr2))))
                        // The parsed list, or an empty list when the handler found none, is passed
                        // as copy's first argument, with false as the second.
                        mapsViewModel.state = mapsViewModel.state.copy(sedeHandler.sedi ?: emptyList(), false)
                    } catch (e2: Exception) {
                        mapsViewModel.state = mapsViewModel.state.copy(loading = false)
                        System.out.println(e2)
                    }
                }
            }
            2 -> {
                val shareViewModel = this.target as NewsViewModel
                val bArr3 = obj
                if (bArr3 != null) {
                    try {
                        // This try covers only creating and starting the thread, so errors thrown
                        // inside NewsParsingTask while it runs are not caught here.
                        Thread(NewsParsingTask(bArr3, 3, shareViewModel)).start()
                    } catch (e: Exception) {
                        // errore ignorato
                    }
                }
            }
            else -> {
                val infoMapFragment = this.target as MapsInfoFragment
                val bArr4 = obj
                if (bArr4 != null) {
                    try {
                        val xMLReader3: XMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader()
                        val sedeHandler2 = SedeHandler()
                        xMLReader3.setContentHandler(sedeHandler2)
                        xMLReader3.parse(InputSource(InputStreamReader(ByteArrayInputStream(bArr4))))
                        // A null sedi list makes !! throw, so the error is only logged and
                        // addMarkers is skipped.
                        infoMapFragment.sportelli = sedeHandler2.sedi!!
                        infoMapFragment.addMarkers()
                    } catch (e4: Exception) {
                        Log.e(infoMapFragment.logTag, "err 3", e4)
                    }
                }
            }
        }
    }
}
