/*
 * SAX handler that turns a list of office counters, with their opening days and bookable slots,
 * into MelbelorSedeVO objects. Nesting is tracked with one current object and one list per level.
 * startElement creates them when their element opens, and endElement fills fields from the text
 * buffer. When a container closes, endElement attaches the child list to its parent: Slot into
 * ElencoSlot into GiornoConSlot into GiorniConSlot into Melbelor, and GiornoApertura into
 * giorni_apertura into Melbelor. Each finished Melbelor is appended to the list that SportelliSede
 * opened, and filterSportelli returns that list whole or filtered.
 */
package app.xml5

import it.inps.mobile.app.servizi.galrovex.model.GiornoAperturaVO
import it.inps.mobile.app.servizi.galrovex.model.GiornoSlotVO
import it.inps.mobile.app.servizi.galrovex.model.OrarioSlotVO
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler
import java.util.ArrayList

class SlotScheduleHandler(val language: String?) : DefaultHandler() {
    /**
     * Replaced at every element start, so it holds only the text since the latest opening tag.
     */
    var text: StringBuilder? = null
    var giorniApertura: ArrayList<GiornoAperturaVO>? = null
    var sportelli: ArrayList<MelbelorSedeVO>? = null
    var giorniSlot: ArrayList<GiornoSlotVO>? = null
    var orariSlot: ArrayList<OrarioSlotVO>? = null
    /**
     * categorie and servizi are filled from their own elements but never attached to a counter, so
     * they stay only on the handler.
     */
    var categorie: ArrayList<String>? = null
    var servizi: ArrayList<String>? = null

    var giornoApertura: GiornoAperturaVO? = null
    var melbelor: MelbelorSedeVO? = null
    var giornoSlot: GiornoSlotVO? = null
    var orarioSlot: OrarioSlotVO? = null

    var denominazioneIt = ""
    var denominazioneDe = ""
    var descrizioneServizi = ""
    var descrizioneServiziDe = ""

    // Returns all counters, or only those without an INPS point id
    fun filterSportelli(all: Boolean): ArrayList<MelbelorSedeVO>? {
        // With all set to true the list itself is returned, not a copy; null is returned when no
        // SportelliSede element opened.
        if (all) return sportelli
        val s = sportelli ?: return null
        val sp = ArrayList<MelbelorSedeVO>()
        // Keeps only counters whose idPuntoInps is empty. Example: three counters with ids "",
        // "12" and "" give a new list of two.
        for (o in s) { if (o.idPuntoInps.isEmpty()) sp.add(o) }
        return sp
    }

    companion object {
        const val ZERO_FLAG = 0
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {
            // The day goes into whichever list the latest giorni_apertura start created, or
            // nowhere if none has. giornoApertura is set when its element opens, so the !! cannot
            // fail for a well-formed document.
            localName.equals("GiornoApertura", true) -> { giorniApertura?.add(giornoApertura!!) }
            localName.equals("mattina", true) -> { giornoApertura?.mattina = text.toString() }
            localName.equals("pomeriggio", true) -> { giornoApertura?.pomeriggio = text.toString() }
            localName.equals("orario_pomeriggio_apertura", true) -> { giornoApertura?.orarioPomeriggioApertura = text.toString() }
            localName.equals("orario_mattina_apertura", true) -> { giornoApertura?.orarioMattinaApertura = text.toString() }
            localName.equals("orario_mattina_chiusura", true) -> { giornoApertura?.orarioMattinaChiusura = text.toString() }
            localName.equals("orario_pomeriggio_chiusura", true) -> { giornoApertura?.orarioPomeriggioChiusura = text.toString() }
            localName.equals("id_PuntoInps", true) -> melbelor?.idPuntoInps = text.toString()
            localName.equals("id_melbelor", true) -> melbelor?.idMelbelor = text.toString()
            // Only a case-insensitive "true" sets the flag; any other text leaves the object's
            // default.
            localName.equals("soloSuSlot", true) -> { if (text.toString().equals("true", true)) { melbelor?.soloSuSlot = true } }
            // The day list is passed by reference, and the next giorni_apertura start assigns a
            // new list, so earlier counters keep theirs.
            localName.equals("giorni_apertura", true) -> { if (melbelor != null) { melbelor?.listaGiorni = giorniApertura!! } }
            localName.equals("MessaggioPossibileDisservizio", true) -> { giornoSlot?.messaggioDisservizio = text.toString() }
            // Days are collected only after some GiorniConSlot has opened, and each GiorniConSlot
            // start replaces the list.
            localName.equals("GiornoConSlot", true) -> { if (giorniSlot != null) { giorniSlot?.add(giornoSlot!!) } }
            localName.equals("GiorniConSlot", true) -> { if (giorniSlot != null) { if (melbelor != null) { melbelor?.listaGiorniSlot = giorniSlot!! } } }
            localName.equals("Data", true) -> { giornoSlot?.data = text.toString() }
            // The slot list is attached by reference, and the next ElencoSlot start creates a new
            // one, so this day's list stays intact.
            localName.equals("ElencoSlot", true) -> { giornoSlot?.listaOrariSlot = orariSlot }
            localName.equals("Slot", true) -> { orariSlot?.add(orarioSlot!!) }
            localName.equals("IdSlotPrenotazione", true) -> { orarioSlot?.id = text.toString() }
            localName.equals("Libero", true) -> { orarioSlot?.disponibile = text.toString() }
            localName.equals("OraInzio", true) -> { orarioSlot?.ora = text.toString() }
            localName.equals("categoria", true) -> { categorie?.add(text.toString()) }
            localName.equals("servizio", true) -> { servizi?.add(text.toString()) }
            // These four values are buffered and applied only when Melbelor closes. They are not
            // cleared per counter, so a counter missing one of them receives the previous
            // counter's value.
            localName.equals("denominazioneTedesco", true) -> { denominazioneDe = text.toString() }
            localName.equals("denominazione", true) -> { denominazioneIt = text.toString() }
            localName.equals("descrizioneServiziTedesco", true) -> { descrizioneServiziDe = text.toString() }
            localName.equals("descrizioneServizi", true) -> { descrizioneServizi = text.toString() }
            localName.equals("Melbelor", true) -> {
                // Use the German texts when the language is German and they were provided
                if (language != null){
                    if (language.equals("de", true) && denominazioneDe.isNotEmpty()){
                        melbelor?.denominazione = denominazioneDe
                    }else{
                        melbelor?.denominazione = denominazioneIt
                    }
                    if (language.equals("de", true) && descrizioneServiziDe.isNotEmpty()){
                        melbelor?.descrizione = descrizioneServiziDe
                    }else{
                        melbelor?.descrizione = descrizioneServizi
                    }
                }
                // Added only if a SportelliSede start created the list. melbelor is set when
                // Melbelor opens, so the !! cannot fail for a well-formed document.
                sportelli?.add(melbelor!!)
            }
            localName.equals("tipologiaServizioErogato", true) -> { melbelor?.tipologiaServizioErogato = text.toString() }
            localName.equals("soloWeltaTia", true) -> { melbelor?.soloWeltaTia = text?.toString() ?: "false" }
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {
            localName.equals("Segnalazione", true) -> throw SAXException()
            localName.equals("giorni_apertura", true) -> giorniApertura = ArrayList()
            localName.equals("GiornoApertura", true) -> giornoApertura = GiornoAperturaVO()
            localName.equals("Melbelor", true) -> melbelor = MelbelorSedeVO()
            localName.equals("SportelliSede", true) -> sportelli = ArrayList()
            localName.equals("GiorniConSlot", true) -> giorniSlot = ArrayList()
            localName.equals("GiornoConSlot", true) -> giornoSlot = GiornoSlotVO()
            localName.equals("Slot", true) -> orarioSlot = OrarioSlotVO()
            localName.equals("ElencoSlot", true) -> orariSlot = ArrayList()
            localName.equals("categorie", true) -> categorie = ArrayList()
            localName.equals("servizi", true) -> servizi = ArrayList()
        }
    }
}
