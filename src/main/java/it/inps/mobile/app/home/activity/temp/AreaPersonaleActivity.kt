/*
 * Shows the personal area: onCreate sets the action bar title, synchronously parses and sorts
 * listaServizi.xml and passes that list together with the cookie to an AreaPersonaleFragment
 * placed in R.id.frame. The fragment calls back onServiziReady with a service code and a list of
 * services, and the matching service is then opened through ServizioLauncher.
 */
package it.inps.mobile.app.home.activity.temp

import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import it.inps.mobile.app.home.ServizioLauncher
import androidx.fragment.app.FragmentTransaction
import app.base.BaseActivity
import app.parser.ServiziHandler
import app.ui.AreaPersonaleFragment
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import org.xml.sax.InputSource
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory

class AreaPersonaleActivity : BaseActivity(),
        AreaPersonaleFragment.OnFragmentInteractionListener {

    private val layoutBinding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }

    override fun onServiziReady(codiceServizio: String, items: ArrayList<Servizio>?) {
        // Unlike the pensioner screen, the lookup uses the list passed in, so a null list or a
        // code with no match opens a default Servizio().
        val servizio = items?.firstOrNull { it.codice == codiceServizio } ?: Servizio()
        ServizioLauncher().apriServizio(servizio, this, "", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutBinding.root)
        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            customView.findViewById<AppCompatTextView>(R.id.textView1).text =
                    getString(R.string.area_personale)
        }
        Log.e("TAG", "lettura lista servizi")
        // Parsing runs on the main thread; an error is logged and gives an empty list, and the
        // fragment is still created with it.
        val items = try {
            val fis = openFileInput("listaServizi.xml")
            val inputStreamReader = InputStreamReader(fis)
            val source = InputSource(inputStreamReader)
            val factory = SAXParserFactory.newInstance()
            val parser = factory.newSAXParser()
            val xr = parser.xmlReader
            val handler = ServiziHandler()
            xr.contentHandler = handler
            xr.parse(source)
            // Sorted in place, and unlike the pensioner screen the list does not go through
            // AllegatiConverter.
            handler.servizi.sort()
            handler.servizi
        } catch (ex: Exception) {
            Log.e("TAG", "errore lettura", ex)
            listOf<Servizio>()
        }

        val fragment = AreaPersonaleFragment.Factory.newInstance(
                cookie = getCookie(),
                versioneApp = "3.21",
                srcPortal = "",
                servizi = items
        )

        val fm : FragmentManager = supportFragmentManager
        val ft : FragmentTransaction = fm.beginTransaction()
        // replace removes any fragment already in the frame, and because this runs on every
        // onCreate, a recreated activity gets a new fragment.
        ft.replace(R.id.frame, fragment, null)
        ft.commit()
    }


}
