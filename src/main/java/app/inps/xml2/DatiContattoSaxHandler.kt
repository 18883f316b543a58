/*
 * Fills one DatiContattoVO from flat contact-data XML. Each start tag resets the text buffer,
 * `characters` appends to it, and each end tag with a known name copies the buffer into the
 * matching field. There are no context flags, so a name matches wherever it appears, and the last
 * occurrence to close sets the field. A Segnalazione start tag ends parsing with an exception.
 */
package app.inps.xml2

import it.inps.mobile.app.servizi.torvolia.model.DatiContattoVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DatiContattoSaxHandler: DefaultHandler() {
    private val nomeTag: String = "nome"
    private val cognomeTag: String = "cognome"
    private val sessoTag: String = "sesso"
    private val comuneNascitaTag: String = "comune_nascita"
    private val dataNascitaTag: String = "data_nascita"
    private val provinciaNascitaTag: String = "provincia_nascita"
    private val indirizzoResidenzaTag: String = "indirizzo_residenza"
    private val capResidenzaTag: String = "cap_residenza"
    private val cittaResidenzaTag: String = "citta_residenza"
    private val provinciaResidenzaTag: String = "provincia_residenza"
    private val civicoResidenzaTag: String = "civico_residenza"
    private val statoResidenzaTag: String = "stato_residenza"
    private val telefonoAbitazioneTag: String = "telefono_abitazione"
    private val telefonoUfficioTag: String = "telefono_ufficio"
    private val telefonoCellulareTag: String = "telefono_cellulare"
    private val telefonoFaxTag: String = "telefono_fax"
    private val orarioPreferenzialeTag: String = "orario_preferenziale"
    private val telefonoPreferenzialeTag: String = "telefono_preferenziale"
    private val emailTag: String = "e_mail"
    private val telefonoCellulare2Tag: String = "telefono_cellulare2"
    private val pecTag: String = "pec"


    private val segnalazioneTag: String = "Segnalazione"

    /**
     * Replaced at every start tag, so at a leaf's end tag it holds only that element's text,
     * gathered across all its `characters` calls.
     */
    private var text: StringBuilder? = null
    private val contatto: DatiContattoVO

    /**
     * The object is created once, and the `datiContatto` getter returns this same instance. Values
     * set by endElement can therefore be read through it at any point during or after parsing.
     */
    init {
        this.contatto = DatiContattoVO()
    }

    /** The parsed contact data, as InserisciRichiestaFragment reads it. */
    val datiContatto: DatiContattoVO get() = contatto

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Only this name is compared with case sensitivity; all the others ignore case.
        // "CIVICO_RESIDENZA" therefore falls through every branch and sets nothing.
        if (localName.equals(civicoResidenzaTag)) {
            contatto?.civicoResidenza = text.toString()
        } else if(localName.equals(emailTag, true)) {
            contatto?.email = text.toString()
        } else if(localName.equals(telefonoPreferenzialeTag, true)) {
            contatto?.telPreferenziale = text.toString()
        } else if(localName.equals(orarioPreferenzialeTag, true)) {
            contatto?.oraPreferenziale = text.toString()
        } else if(localName.equals(telefonoCellulare2Tag, true)) {
            contatto?.telCellulare2 = text.toString()
        } else if(localName.equals(telefonoCellulareTag,true))
            contatto?.telCellulare = text.toString()
        else if(localName.equals(telefonoUfficioTag ,true))
            contatto?.telUfficio = text.toString()
        else if(localName.equals(telefonoAbitazioneTag ,true))
            contatto?.telAbitazione = text.toString()
        else if(localName.equals(telefonoFaxTag, true))
            contatto?.fax = text.toString()
        else if(localName.equals(statoResidenzaTag ,true))
            contatto?.stato = text.toString()
        else if(localName.equals(provinciaResidenzaTag ,true))
            contatto?.provinciaResidenza = text.toString()
        else if(localName.equals(cittaResidenzaTag ,true))
            contatto?.cittaResidenza = text.toString()
        else if(localName.equals(capResidenzaTag, true))
            contatto?.capResidenza = text.toString()
        else if(localName.equals(indirizzoResidenzaTag ,true))
            contatto?.indirizzoResidenza = text.toString()
        else if(localName.equals(provinciaNascitaTag ,true))
            contatto?.provinciaNascita = text.toString()
        else if(localName.equals(comuneNascitaTag, true))
            contatto?.comuneNascita = text.toString()
        else if(localName.equals(nomeTag, true))
            contatto?.name = text.toString()
        else if(localName.equals(cognomeTag,true))
            contatto?.cognome = text.toString()
        else if(localName.equals(sessoTag, true))
            contatto?.sesso = text.toString()
        else if(localName.equals(dataNascitaTag, true))
            contatto?.dataNascita = text.toString()
        else if(localName.equals(pecTag, true)) {
            contatto?.pec = text.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
       // Throwing here stops the parse. Fields set before Segnalazione stay on the contact object.
       if (localName.equals(segnalazioneTag, true))
           throw SAXException();

    }



}
