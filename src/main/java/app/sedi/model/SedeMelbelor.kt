package app.sedi.model

import android.database.Cursor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.mappepoi.VOMaps
import it.inps.mobile.app.servizi.galrovex.model.ContattoVO
import it.inps.mobile.app.servizi.galrovex.model.GiornoAperturaVO

/**
 * Classe contenente  le informazioni di una sede
 */
@Suppress("MemberVisibilityCanBePrivate")
class SedeMelbelor : VOMaps {

    var codiceSede: String? = null
    var denominazione: String? = null
    var gestioneSportelli: String? = null
    /**
     * When the no-arg constructor is used, this is empty rather than null.
     */
    var sportelliPrenotabili: String = ""
    var latitudine: String? = null
    var longitudine: String? = null
    var raggio: String? = null
    var ufficioDistaccato: String? = null
    var provincia: String? = null
    var denominazioneProvincia: String? = null
    var santoPatrono: String = ""

    /**
     * giorniApertura e' il campo grezzo letto dal Cursor
     */
    private var giorniApertura: String? = null
    /**
     * giorniAperturaList e' la lista di oggetti di tipo GiornoAperturaVO
     * che deriva dal campo precedente
     */
    var giorniAperturaList: ArrayList<GiornoAperturaVO>? = null

    /** Sets the raw JSON of the opening days, as a handler reads it from the service. */
    fun setGiorniAperturaJson(json: String?) {
        giorniApertura = json
    }
    var indirizzo: String? = null
    var fax: String? = null
    var telefono: String? = null
    var sede: String? = null


    var idPuntoINPS: String? = null

    constructor() : super()

    /**
     * Costruttore del Cursor,
     * trasforma gli elementi nel Bean contenitore dei dati
     *
     * @param cursor Cursor dal DB
     */
    constructor(cursor: Cursor) : super() {
        // The row must contain every column read below. sportelliPrenotabili, santoPatrono and
        // type are non-null String, so a null in those columns makes the assignment throw a
        // NullPointerException.
        codiceSede = cursor.getString(cursor.getColumnIndex("codiceSede"))
        denominazione = cursor.getString(cursor.getColumnIndex("denominazione"))
        gestioneSportelli = cursor.getString(cursor.getColumnIndex("gestioneSportelli"))
        sportelliPrenotabili = cursor.getString(cursor.getColumnIndex("sportelliPrenotabili"))
        latitudine = cursor.getString(cursor.getColumnIndex("latitudine"))
        longitudine = cursor.getString(cursor.getColumnIndex("longitudine"))
        raggio = cursor.getString(cursor.getColumnIndex("raggio"))
        ufficioDistaccato = cursor.getString(cursor.getColumnIndex("ufficioDistaccato"))
        provincia = cursor.getString(cursor.getColumnIndex("provincia"))
        denominazioneProvincia = cursor.getString(cursor.getColumnIndex("denominazioneProvincia"))
        santoPatrono = cursor.getString(cursor.getColumnIndex("santoPatrono"))
        // type is read only to be discarded, but it is still bound by the non-null rule above.
        @Suppress("UNUSED_VARIABLE")
        val type: String = cursor.getString(cursor.getColumnIndex("type"))
        giorniApertura = cursor.getString(cursor.getColumnIndex("giorniApertura"))
        // Must stay after giorniApertura is read, because the list is built from that raw value.
        giorniAperturaList = Gson().fromJson(giorniApertura, GiorniAperturaListType().type)
        indirizzo = cursor.getString(cursor.getColumnIndex("indirizzo"))
        fax = cursor.getString(cursor.getColumnIndex("fax"))
        telefono = cursor.getString(cursor.getColumnIndex("telefono"))

        idPuntoINPS = cursor.getString(cursor.getColumnIndex("idPuntoINPS"))

    }

    var contatto: ContattoVO? = null

    class GiorniAperturaListType : TypeToken<ArrayList<GiornoAperturaVO>>()
}
