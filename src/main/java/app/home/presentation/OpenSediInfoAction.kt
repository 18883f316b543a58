/*
 * Builds a marker click handler that opens GalroVexActivity for a chosen office. On each click it
 * parses listaServizi.xml from the app's private files with a SAX ServiziHandler and picks the
 * service whose code is "GalroVex". It then puts that service, the office's coordinates and the
 * office as Gson JSON into the intent extras.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.galrovex.activity.GalroVexActivity
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import app.parser.ServiziHandler
import app.sedi.model.SedeMelbelor

object OpenSediInfoAction {

    /**
     * The clicked marker is not used, and the office always comes from the selectedSede captured
     * when the handler is built.
     */
    operator fun invoke(
        servicesProvider: MapsViewModel,
        context: Context,
        selectedSede: SedeMelbelor
    ): (Marker) -> Unit = {
        val list: List<Servizio> = try {
            val stream = servicesProvider.context.openFileInput("listaServizi.xml")
            val reader = InputStreamReader(stream)
            val source = InputSource(reader)
            val xmlReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
            val handler = ServiziHandler()
            xmlReader.contentHandler = handler
            xmlReader.parse(source)
            val servizi = handler.servizi
            // Reverses the parsed list in place, so the lookup below picks the last
            // "GalroVex" entry in file order.
            servizi.reverse()
            servizi.toList()
        } catch (e: Exception) {
            // Any failure in opening or parsing the file gives an empty list, so servizio is null
            // and the activity still starts without a selected service.
            emptyList()
        }
        val servizio = list.firstOrNull { it.codice == "GalroVex" }
        val intent = Intent(context, GalroVexActivity::class.java)
        intent.putExtra("KEY_EXTRA_VAL", 1)
        intent.putExtra("KEY_SERVIZIO_SELEZIONATO", servizio)
        intent.putExtra("KEY_POSIZIONE_ATTUALE_LAT", selectedSede.latitudine)
        intent.putExtra("KEY_POSIZIONE_ATTUALE_LONG", selectedSede.longitudine)
        intent.putExtra("KEY_SEDE_SCELTA", Gson().toJson(selectedSede))
        context.startActivity(intent)
    }
}
