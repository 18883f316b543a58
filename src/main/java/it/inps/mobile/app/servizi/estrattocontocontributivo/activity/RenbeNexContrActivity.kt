/*
 * Shows one of two flows inside the single frame container. Items 1 to 5 open a
 * ListaQuamevelFragment tagged with a context name, and any other item opens RenbeNexHomeFragment,
 * which is configured from endpoint.properties in app-private storage. onCreate reads the item
 * number and the source portal from the intent extras, then calls onItemSelected to show the first
 * screen. A choice in the list comes back through onAvanti, which swaps in a detail fragment
 * picked by that context name and pushes it on the back stack; onGrigioListener pushes the
 * personal-details fragment the same way.
 */
package it.inps.mobile.app.servizi.estrattocontocontributivo.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import app.logging.AppLogger
import app.logging.LogEntry
import app.base.BaseActivity
import app.network.AllegatiConverter
import app.network.TimeoutSession
import app.renbenex.parasubordinati.ContributoDettaglioFragment
import app.renbenex.parasubordinati.DettaglioAnagraficoFragment
import app.renbenex.parasubordinati.DettaglioQuamevelFragment
import app.renbenex.parasubordinati.DettaglioParasubordinatiFragment
import app.renbenex.parasubordinati.DettaglioSpettacoloSportFragment
import app.renbenex.parasubordinati.RenbeNexHomeFragment
import app.renbenex.parasubordinati.FondoCleroDetailFragment
import app.renbenex.parasubordinati.ListaQuamevelFragment
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo
import it.inps.mobile.app.tablet.R
import java.util.Properties

/**
 * Hosts both flows in R.id.frame. The context names set in onItemSelected ("Quamevel",
 * "FondoClero" and so on) must match the cases in onAvanti exactly, or that item opens nothing.
 */
class RenbeNexContrActivity : BaseActivity(), ListaQuamevelFragment.OnAvantiListener,
    RenbeNexHomeFragment.OnAvantiListener {
    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }
    /**
     * Empty when the extra is absent or equals "1"; only the home fragment receives it.
     */
    private var srcPortal: String = ""
    /**
     * Stays null unless the extras carry it; its nome becomes the action bar title.
     */
    private var servizio: Servizio? = null
    val logTag = "RenbeNexContrActivity"

    /**
     * Fills exactly one of fragment and fragmento. For example, item 3 builds the list with
     * "ExEnpals", while item 0 (the default from onCreate) falls to else and builds the home
     * fragment.
     */
    override fun onItemSelected(item: Int, addToBackStack: Boolean) {
        var fragment: RenbeNexHomeFragment? = null
        var fragmento: ListaQuamevelFragment? = null
        var endPoint: String = ""
        var endPoint1: String = ""
        var cookie: String = ""
        var serial: String = ""
        var appV: String = ""
        var maxTimeFile: String = ""

        when (item) {
            1 -> {
                Log.i("ECC", "--> extra 1")
                fragmento =
                    ListaQuamevelFragment.newInstance(
                        "Quamevel",
                        AllegatiConverter.getSecretCrypt(this)!!,
                        addToBackStack
                    )

            }
            2 -> {
                fragmento =
                    ListaQuamevelFragment.newInstance(
                        "FondoClero",
                        AllegatiConverter.getSecretCrypt(this)!!,
                        addToBackStack
                    )

            }
            3 -> {
                fragmento =
                    ListaQuamevelFragment.newInstance(
                        "ExEnpals",
                        AllegatiConverter.getSecretCrypt(this)!!,
                        addToBackStack
                    )

            }
            4 -> {
                fragmento =
                    ListaQuamevelFragment.newInstance(
                        "Parasubordinati",
                        AllegatiConverter.getSecretCrypt(this)!!,
                        addToBackStack
                    )

            }
            5 -> {
                fragmento = ListaQuamevelFragment.newInstance(
                    "GestionePubblica",
                    AllegatiConverter.getSecretCrypt(this)!!,
                    addToBackStack
                )
            }
            else -> {
                // Each key is read by opening and parsing the file again in its own try. If the
                // file or key is missing, only that value stays "" and the stack trace is printed,
                // so the home fragment is still created.
                try {
                    val fIn = openFileInput("endpoint.properties")
                    val props = Properties()
                    props.load(fIn)
                    endPoint =
                        props.getProperty("endpoint_menu_posizioni_renbenex")
                            ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val fIn = openFileInput("endpoint.properties")
                    val props = Properties()
                    props.load(fIn)
                    endPoint1 =
                        props.getProperty("endpoint_getpdf_renbenex")
                            ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A null cookie becomes "", so newInstance always receives non-null strings.
                cookie = this.cookie.orEmpty()
                appV = appVersion
                serial = AllegatiConverter.getSecretCrypt(this)!!
                try {
                    val fIn = openFileInput("endpoint.properties")
                    val props = Properties()
                    props.load(fIn)
                    // The same cache_live_RenbeNex value is also read in onGrigioListener.
                    maxTimeFile =
                        props.getProperty("cache_live_RenbeNex") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                fragment = RenbeNexHomeFragment.newInstance(
                    endPoint, endPoint1, cookie, srcPortal,
                    appV, serial, maxTimeFile
                )
            }
        }

        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // ft.replace returns the transaction, which is non-null, so the elvis branch runs only
        // when fragmento is null and the home fragment is used instead.
        fragmento?.let { ft.replace(R.id.frame, it, null) } ?: fragment?.let {
            ft.replace(
                R.id.frame,
                it,
                null
            )
        }
        // onCreate passes false, so the first screen is not on the back stack and Back leaves the
        // activity rather than showing an empty frame.
        if (addToBackStack) {
            ft.addToBackStack(null)
        }
        ft.commit()
    }


    /**
     * The inline try is an expression, so a read failure gives "" instead of aborting the fragment
     * creation.
     */
    override fun onGrigioListener() {
        val frame = DettaglioAnagraficoFragment.newInstance(
            AllegatiConverter.getSecretCrypt(this)!!, try {
                val fIn = openFileInput("endpoint.properties")
                val props = Properties()
                props.load(fIn)
                props.getProperty("cache_live_RenbeNex") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }


        )
        val fm = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        ft.replace(R.id.frame, frame, null)
        // Always pushed, so Back returns to whatever screen was in the frame before.
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * Every case but GestionePubblica uses item; GestionePubblica ignores item and uses
     * periodoContributo instead. A contextPage that matches no case leaves fragment null.
     */
    override fun onAvanti(contextPage: String, item: String, periodoContributo: PeriodoContributo) {
        var fragment: Fragment? = null
        val ts = TimeoutSession(this)
        when (contextPage) {
            "Quamevel" -> {
                fragment = DettaglioQuamevelFragment.newInstance(
                    AllegatiConverter.getSecretCrypt(this)!!, item
                )
            }
            "FondoClero" -> {
                fragment = FondoCleroDetailFragment.newInstance(
                    AllegatiConverter.getSecretCrypt(this)!!,
                    item
                )
            }
            "ExEnpals" -> {
                fragment = DettaglioSpettacoloSportFragment.newInstance(
                    AllegatiConverter.getSecretCrypt(this)!!,
                    item
                )
            }
            "Parasubordinati" -> {
                fragment = DettaglioParasubordinatiFragment.newInstance(
                    AllegatiConverter.getSecretCrypt(this)!!,
                    item
                )
            }
            "GestionePubblica" -> {
                // The period is passed as a JSON string rather than as an object, so the fragment
                // must decode the same shape Gson produces here.
                fragment = ContributoDettaglioFragment.newInstance(
                    Gson().toJson(periodoContributo)
                )
            }
        }

        // With no matching context nothing is committed and the current screen stays.
        fragment?.let {
            val fm = supportFragmentManager
            val ft: FragmentTransaction = fm.beginTransaction()
            ft.replace(R.id.frame, it, null)
            ft.addToBackStack(null)
            ft.commit()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var extraVal = 0
        intent.extras?.let {
            srcPortal = it.getString("SRC_PORTAL", "")
            // "1" is treated like no portal at all, so downstream code sees "" for both cases.
            if (srcPortal == "1") {
                srcPortal = ""
            }
            // Without this extra the value stays 0, which opens the home flow.
            extraVal = it.getInt("KEY_EXTRA_VAL", 0)
            servizio = it.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        // The layout is set before the first transaction that targets R.id.frame.
        setContentView(binding.root)
        onItemSelected(extraVal, false)


        // The title is written into the action bar's custom view, so it shows only when servizio
        // was passed.
        supportActionBar?.let { ut ->
            ut.setDisplayShowHomeEnabled(true)
            ut.setDisplayHomeAsUpEnabled(true)
            servizio?.let { s ->
                ut.customView.findViewById<AppCompatTextView>(R.id.textView1).text = s.nome
            }
        }
        // One entry is logged per creation, tagged with logTag.
        AppLogger.log(
            LogEntry.create("$logTag/onCreate")
        )
    }
}
