/*
 * Builds the services list from listaServizi.xml in app storage and marks favourites from the
 * Preferiti preferences. loadServizi runs twice at construction, once for servizi and once for
 * state. The two therefore hold separate lists parsed from the same file.
 */
package it.inps.mobile.app.home.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import it.inps.mobile.app.model.Servizio
import app.parser.ServiziHandler
import java.io.InputStreamReader
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ServiziViewModel(val context: Context) :
    ViewModel() {

    val servizi: List<Servizio> = loadServizi()

    val state =
        mutableStateOf(ServiziState())


    init {

        servizi
            .toMutableStateList()


        state.value =
            state.value
                .copy(loadServizi())
    }

    /**
     * Any failure to open or parse the file is swallowed and yields an empty list; favourites are
     * then applied to whatever was parsed.
     */
    fun loadServizi(): List<Servizio> {

        val preferences =
            context.getSharedPreferences(
                "Preferiti",
                Context.MODE_PRIVATE
            )

        val preferred =
            preferences
                .getStringSet("preferiti", emptySet())
                ?.toList() ?: emptyList()

        var services = emptyList<Servizio>()

        try {

            val input =
                context.openFileInput("listaServizi.xml")

            val reader =
                InputStreamReader(input)

            val inputSource =
                InputSource(reader)

            val factory =
                SAXParserFactory.newInstance()

            val parser =
                factory.newSAXParser()

            val xmlReader =
                parser.xmlReader

            val handler =
                ServiziHandler()

            xmlReader.contentHandler =
                handler

            // external entities are resolved to empty input
            xmlReader.setEntityResolver { _, _ ->
                InputSource(StringReader(""))
            }

            xmlReader.parse(inputSource)

            // Sorts in place by Servizio's natural ordering before the state list is built from
            // it.
            handler.servizi.sort()

            services =
                handler.servizi.toMutableStateList()

        } catch (_: Exception) {
        }

        services.forEach {

            // Only codes present in the parsed list take effect. Stored codes with no matching
            // service are ignored, and nothing is set back to false here.
            if (preferred.contains(it.codice)) {
                it.preferito = true
            }
        }

        return services
    }
}
