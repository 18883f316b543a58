/*
 * Shows the user's favourite services and opens the one they pick. onCreate reads the saved
 * favourites from shared preferences and orders them by stored position. It then loads the service
 * catalogue from an XML file and shows a PreferitiFragment. When the favourites change,
 * onPreferitiChanged swaps in a PreferitiOrderFragment, and onPreferitiIdsLoaded brings back a
 * PreferitiFragment with the returned ids. Selecting a service can require login. codiceServizio
 * and servizi are kept so that onActivityResult can repeat the selection after a successful login.
 */
package it.inps.mobile.app.home.activity

import it.inps.mobile.app.home.ServizioLauncher

import alert.AlertDialogBuilder2
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.BackStackRecord
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.dialog.DismissClickListener
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import org.xml.sax.InputSource
import app.parser.ServiziHandler
import app.ui.PreferitiFragment
import model2.PreferitiOrderFragment
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.TreeMap
import javax.xml.parsers.SAXParserFactory

class PreferitiActivity : BaseActivity(), PreferitiFragment.OnPreferitiListener, PreferitiOrderFragment.OnPreferitiIdsLoadedListener {

    private val TAG = "PreferitiActivity"

    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }

    /**
     * Service codes of the favourites, in display order; onCreate, onPreferitiChanged and
     * onPreferitiIdsLoaded each replace the whole list.
     */
    var preferitiIds = arrayListOf<String>()
    /**
     * Service catalogue; it stays null until loadServiziFromXml or onPreferitoSelected assigns it.
     */
    var servizi: ArrayList<Servizio>? = null
    /**
     * Code of the last selected service, kept so onActivityResult can select it again after login.
     */
    var codiceServizio: String = ""
    private val REQUEST_LOGIN = 112

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val toolbar = supportActionBar
        if (toolbar != null) {
            toolbar.q()
            toolbar.n()
            toolbar.d().findViewById<AppCompatTextView>(R.id.textView1).setText(getString(R.string.preferiti))
        }



        // Favourites are stored as one string of "code;position" entries joined by "_"; an empty
        // string means there are no favourites.
        val pref =  getSharedPreferences("SHARED_PREFERITI", MODE_PRIVATE)
        val str = pref.getString("KEY_PREFERITI", "")
        var preferiti: ArrayList<String>? = null

        if(str.equals("")) {
            preferitiIds = arrayListOf()
        } else {
            // For example, "A;2_B;1_" splits into "A;2" and "B;1", because dropLastWhile removes
            // the empty piece after the trailing separator.
            preferiti = ArrayList(listOf(*str!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()))
        }

        if(preferiti != null && preferiti.size > 0) {
            // A TreeMap keyed by position returns its values in ascending position order, so "A;2"
            // and "B;1" give the ids [B, A].
            val mappaFinale: MutableMap<Int, String> = TreeMap()
            for(preferito in preferiti) {
                Log.i(TAG, "preferito -> $preferito")
                val mappa = preferito.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Entries without a ";" are skipped, and a later entry with the same position
                // overwrites the earlier one.
                if(mappa.size > 1) {
                    val chiave = Integer.parseInt(mappa[1])
                    val valore = mappa[0].trim { it <= ' ' }
                    mappaFinale[chiave] = valore
                }
            }

            preferitiIds = ArrayList(mappaFinale.values)
            Log.i(TAG, "preferiti -> $preferitiIds")
        }

        // On a new instance servizi is still null, so the catalogue is read here before the
        // fragment needs it.
        if(servizi == null || servizi!!.size == 0) {
            loadServiziFromXml()
        }

        // servizi!! relies on loadServiziFromXml assigning servizi on both its success and its
        // failure path.
        val f = PreferitiFragment.PreferitiFragmentFactory.newInstance(servizi!!, preferitiIds)
        val fm = supportFragmentManager
        val ft = BackStackRecord(fm)
        ft.f(R.id.frame, f, null)
        ft.h()
    }

    override fun onPreferitiChanged(servizi: ArrayList<Servizio>) {
        if(this.servizi == null || this.servizi!!.size == 0) {
            loadServiziFromXml()
        }

        // The new id list follows the order of the services passed in, not the order of the
        // catalogue.
        preferitiIds = arrayListOf()
        for(servizio in servizi) {
            preferitiIds.add(servizio.codice)
        }

        //apro fragment preferiti order
        val f = PreferitiOrderFragment.PreferitiOrderFragmentFactory.newInstance(this.servizi!!, preferitiIds)
        val fm = supportFragmentManager
        val ft = BackStackRecord(fm)
        ft.f(R.id.frame, f, null)



        ft.c(null)
        ft.h()
    }

    override fun onPreferitiIdsLoaded(preferitiList: ArrayList<String>?) {
        this.preferitiIds = preferitiList!!
        val f = PreferitiFragment.PreferitiFragmentFactory.newInstance(servizi!!, preferitiIds)
        val fm = supportFragmentManager
        val ft = BackStackRecord(fm)
        ft.f(R.id.frame, f, null)
        ft.h()
    }

    override fun onPreferitoSelected(codServizio: String, servizi: ArrayList<Servizio>?) {
        this.codiceServizio = codServizio
        this.servizi = servizi

        // If no code matches, s stays a freshly built Servizio, and the branches below use its
        // values.
        var s: Servizio = Servizio()
        for(servizio in servizi!!) {
            if(servizio.codice.equals(codServizio)) {
                s = servizio
                break
            }
        }

        if(s.isAuthRequired) {
            // The session cookie must contain "newSCCS" before the user's authorisations are
            // checked; otherwise a login is started.
            if(getCookie().contains("newSCCS")) {
                val autorizzazioni = autUtente
                var found = false
                var tipoUtente = ""
                for (autorizzazione in autorizzazioni) {
                    // The first authorisation in autUtente order that the service's tipiUtente
                    // contains is chosen and passed on as the user type.
                    if (s.tipiUtente!!.contains(autorizzazione)) {
                        found = true
                        tipoUtente = autorizzazione
                        break
                    }
                }

                if (found) {
                    Log.i(TAG, "servizio scelto -> $codServizio")
                    ServizioLauncher().apriServizio(s, this, tipoUtente, DEFAULT_VALUE)

                } else {
                    val title = getString(R.string.attenzione)
                    val message = getString(R.string.msg_errore_accesso_servizio)
                    val listener = DismissClickListener(DEFAULT_VALUE)
                    val t = title ?: getString(R.string.attenzione)
                    val m = message ?: getString(R.string.MessageDialogError)
                    val builder = AlertDialogBuilder2(this, 0)
                    builder.a.d = t
                    builder.a.f = m
                    builder.a.m = false
                    builder.t("Ok", listener)
                    val dialog = builder.a()
                    dialog.show()
                }

            } else {
                // The result comes back to onActivityResult with request code REQUEST_LOGIN (112).
                startActivityForResult(
                    Intent(
                        this,
                        LoginActivityV2::class.java
                    ), REQUEST_LOGIN
                )
            }

        } else {
            Log.i(TAG, "servizio scelto -> $codServizio")
            ServizioLauncher().apriServizio(s, this, "", DEFAULT_VALUE)
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful login from this request repeats the selection, using the saved code
        // and catalogue.
        if(requestCode == REQUEST_LOGIN) {
            if(resultCode == Activity.RESULT_OK) {
                TimeoutSession(this)
                onPreferitoSelected(codiceServizio, servizi!!)
            }
        }
    }

    fun loadServiziFromXml() {
        try {
            Log.i(TAG, "lettura xml lista servizi")
            // The file is read from the app's private files directory and parsed with SAX, and
            // ServiziHandler collects the services.
            val input: FileInputStream = openFileInput("listaServizi.xml")
            val isr = InputStreamReader(input)
            val inputSource = InputSource(isr)

            val xmlHandler = ServiziHandler()
            val spf = SAXParserFactory.newInstance()
            val sp = spf.newSAXParser()
            val xr = sp.xmlReader
            xr.contentHandler = xmlHandler
            xr.parse(inputSource)

            val lista = xmlHandler.servizi
            jk.n_2.m0(lista)
            servizi = lista

        } catch (e: Exception) {
            Log.e(TAG, "errore lettura", e)
            // A missing or malformed file gives an empty catalogue, so no favourite is listed.
            servizi = ArrayList()
        }
    }
}
