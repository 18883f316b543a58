/*
 * In action 1 the saved service list is read from the app's private file listaServizi.xml, parsed
 * by a SAX reader into ServiziHandler, sorted, and sent to the owner's listener. The listener is
 * called only when parsing produced a list. A read or parse failure is logged and nothing is sent.
 */
package app.ui

import android.util.Log
import android.view.View
import app.parser.ServiziHandler
import it.inps.mobile.app.model.Servizio
import java.io.FileInputStream
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

/**
 * Click listener for HomeMenuFragment actions.
 * Action 0 = "Utente pensionato" navigation.
 * Action 1 = reads the saved service list and passes it on as "GalroVex".
 * Any other action = openNewsDetail(0).
 */
class ServiceActionClickListener(
    val owner: HomeMenuFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                owner.openNextMain(owner.notificationCount, "KEY_UTENTE_PENSIONATO")
            }
            1 -> {
                // Stays null unless the parse completes, so a failure sends nothing.
                var listaServizi: ArrayList<Servizio>? = null
                try {
                    // openFileInput throws FileNotFoundException when the file has not been saved
                    // yet; the catch below handles it.
                    val stream: FileInputStream = owner.requireActivity().openFileInput("listaServizi.xml")
                    val reader = InputStreamReader(stream)
                    val source = InputSource(reader)
                    val xmlReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                    // The file is parsed without resolving external entities
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                    val handler = ServiziHandler()
                    xmlReader.contentHandler = handler
                    xmlReader.parse(source)
                    // sort() uses Servizio's natural order, so elements must be Comparable. A null
                    // list skips sorting and is not sent.
                    listaServizi = handler.servizi
                    listaServizi?.sort()
                } catch (e: Exception) {
                    Log.e(owner.TAG, "errore lettura", e)
                    listaServizi = null
                }
                if (listaServizi != null) {
                    // If the owner has no listener, the list is parsed but goes nowhere.
                    owner.listener?.onServiceListRequested("GalroVex", listaServizi)
                }
            }
            else -> {
                owner.openNewsDetail(0)
            }
        }
    }
}
