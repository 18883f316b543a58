/*
 * Turns a pre-booking XML reply into a PrePrenotazioneSlotVO through SAX callbacks. startElement
 * creates a fresh object or list for each container element, and characters collects text.
 * endElement copies that text into whichever object is open, or appends a finished object to its
 * parent list. Categories carry their own service lists, and service types are gathered into a
 * separate list that is set on the result. A Segnalazione element aborts the parse with a
 * SAXException.
 */
package app.xml5

import it.inps.mobile.app.servizi.galrovex.model.CategoriaMelbelorVO
import it.inps.mobile.app.servizi.galrovex.model.PrePrenotazioneSlotVO
import it.inps.mobile.app.servizi.galrovex.model.ServizioMelbelorVO
import it.inps.mobile.app.servizi.galrovex.model.TipologiaServizioErogato
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

// Builds the pre-booking data; descriptions use the German text when lingua is "de" and it is present.
class PreConfermaSlotHandler(val lingua: String?) : DefaultHandler() {
    /**
     * Replaced with an empty builder at every start tag, so at an end tag it holds only the text
     * seen since the latest start tag, which for a leaf element is exactly its content.
     */
    var text: StringBuilder? = null
    var prePrenotazione: PrePrenotazioneSlotVO? = null
    var categorie: ArrayList<CategoriaMelbelorVO>? = null
    var servizi: ArrayList<ServizioMelbelorVO>? = null
    var servizio: ServizioMelbelorVO? = null
    var categoria: CategoriaMelbelorVO? = null
    var tipologia: TipologiaServizioErogato? = null
    var tipologie: ArrayList<TipologiaServizioErogato>? = null
    /**
     * The four description fields keep the most recent value read and are replaced only by the
     * next element of the same name; the choice between them is made when the enclosing
     * categoriaMelbelor or servizio closes.
     */
    var descrizioneCategoria = ""
    var descrizioneCategoriaTedesco = ""
    var descrizioneServizio = ""
    var descrizioneServizioTedesco = ""

    /**
     * Handle character data inside an element.
     * Just add them to a string builder.
     * @param ch the char data.
     * @param start the start index.
     * @param length the number of chars to use.
     */
    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // The parser may split one text node across several calls, so chunks are appended rather
        // than assigned.
        text?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals("esito", ignoreCase = true) -> {
                prePrenotazione?.esito = text.toString()
            }
            localName.equals("descrizione_esito", ignoreCase = true) -> {
                prePrenotazione?.descrizioneEsito = text.toString()
            }
            localName.equals("categorie", ignoreCase = true) -> {
                // Requires an earlier <categorie> start tag; otherwise categorie is null and the
                // !! throws a NullPointerException.
                prePrenotazione?.categorie = categorie!!
            }
            localName.equals("servizi", ignoreCase = true) -> {
                // Attaches the list built since the last <servizi> start tag to the category being
                // parsed, so each category gets only the services nested in it.
                categoria?.servizi = servizi!!
            }
            localName.equals("idCategoria", ignoreCase = true) -> {
                categoria?.idCategoria = text.toString()
            }
            localName.equals("idServizio", ignoreCase = true) -> {
                servizio?.idServizio = text.toString()
            }
            localName.equals("descrizioneCategoriaTedesco", ignoreCase = true) -> {
                descrizioneCategoriaTedesco = text.toString()
            }
            localName.equals("descrizioneServizioTedesco", ignoreCase = true) -> {
                descrizioneServizioTedesco = text.toString()
            }
            localName.equals("descrizioneCategoria", ignoreCase = true) -> {
                descrizioneCategoria = text.toString()
            }
            localName.equals("descrizioneServizio", ignoreCase = true) -> {
                descrizioneServizio = text.toString()
            }
            localName.equals("categoriaMelbelor", ignoreCase = true) -> {
                // The description is set only when lingua is non-null. With lingua "DE" and a
                // non-empty German text, the German text is used. With lingua "de" and an empty
                // German text, or with lingua "it", descrizioneCategoria is used.
                lingua?.run {
                    when {
                        equals("de", ignoreCase = true) && descrizioneCategoriaTedesco.isNotEmpty() -> {
                            categoria?.descrizioneCategoria = descrizioneCategoriaTedesco
                        }
                        else -> {
                            categoria?.descrizioneCategoria = descrizioneCategoria
                        }
                    }
                }
                // The category is appended only after its description is chosen; categoria was
                // created at the matching start tag, so the !! holds for well-formed input.
                categorie?.add(categoria!!)
            }
            localName.equals("servizio", ignoreCase = true) -> {
                // Same rule as for categories: German only when lingua equals "de" ignoring case
                // and the German text is non-empty; nothing is set when lingua is null.
                lingua?.run {
                    when {
                        equals("de", ignoreCase = true) && descrizioneServizioTedesco.isNotEmpty() -> {
                            servizio?.descrizioneServizio = descrizioneServizioTedesco
                        }
                        else -> {
                            servizio?.descrizioneServizio = descrizioneServizio
                        }
                    }
                }
                servizi?.add(servizio!!)
            }
            localName.equals("idTipologia", ignoreCase = true) -> {
                tipologia?.idTipologia = text.toString()
            }
            localName.equals("valore", ignoreCase = true) -> {
                tipologia?.valore = text.toString()
            }
            localName.equals("descrizione", ignoreCase = true) -> {
                tipologia?.descrizione = text.toString()
            }
            localName.equals("tipologiaServizioErogato", ignoreCase = true) -> {
                // tipologia!! needs a preceding tipologiaServizioErogato start tag, while a
                // missing tipologieServizioErogato list just skips the append.
                tipologie?.add(tipologia!!)
            }
            localName.equals("tipologieServizioErogato", ignoreCase = true) -> {
                prePrenotazione?.tipologie = tipologie
            }
            localName.equals("messaggioElaborazionePreConferma", ignoreCase = true) -> {
                prePrenotazione?.messaggioElaborazionePreConferma = text?.toString()
            }
            localName.equals("messaggioElaborazionePreConfermaTedesco", ignoreCase = true) -> {
                prePrenotazione?.messaggioElaborazionePreConfermaTedesco = text?.toString()
            }
        }
    }

    /**
     * Called when we start a new element.
     * @param uri the URI.
     * @param localName the local name.
     * @param qName the qualified name.
     * @param attributes   the attributes attached to the element. If there are
     * no attributes, it shall be an empty
     * Attributes object.
     * @throws SAXException with Segnalazioni.
     */
    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {
            localName.equals("Segnalazione", ignoreCase = true) -> {
                // Parsing stops at once with an empty SAXException, leaving whatever was built so
                // far in the fields.
                throw SAXException()
            }
            localName.equals("PreConfermaSlot", ignoreCase = true) -> {
                // Any value whose end tag comes before this root element is dropped, because
                // prePrenotazione is still null and every assignment uses a safe call.
                prePrenotazione = PrePrenotazioneSlotVO()
            }
            localName.equals("categorie", ignoreCase = true) -> {
                categorie = ArrayList()
            }
            localName.equals("servizi", ignoreCase = true) -> {
                servizi = ArrayList()
            }
            localName.equals("categoriaMelbelor", ignoreCase = true) -> {
                categoria = CategoriaMelbelorVO()
            }
            localName.equals("servizio", ignoreCase = true) -> {
                servizio = ServizioMelbelorVO()
            }
            localName.equals("tipologieServizioErogato", ignoreCase = true) -> {
                tipologie = ArrayList()
            }
            localName.equals("tipologiaServizioErogato", ignoreCase = true) -> {
                tipologia = TipologiaServizioErogato()
            }
        }
    }
}
