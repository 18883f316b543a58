/*
 * Fills one AnagraficaVO from a personal-data XML document as a SAX handler. Each start tag resets
 * the text buffer and raises a flag when it opens a container. `characters` appends to the buffer.
 * Each end tag either copies the buffered text into a field or lowers a flag. The same leaf names
 * (Descrizione, Codice, ProvinciaField, Paese) appear under different containers, so the flags
 * decide which field a leaf fills. A Segnalazione start tag ends parsing with an exception.
 */
package app.inps.xml2

import it.inps.mobile.app.servizi.torvolia.model.AnagraficaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AnagraficaSaxHandler: DefaultHandler() {
    private val cognomeTag: String = "Cognome"
    private val nomeTag: String = "Nome"
    private val giornoTag: String = "Giorno"
    private val meseTag: String = "Mese"
    private val paeseTag: String = "Paese"
    private val codiceTag: String = "Codice"
    private val descrizioneTag: String = "Descrizione"
    private val annoTag: String = "Anno"
    private val sessoTag: String = "Sesso"
    private val provinciaTag: String = "ProvinciaField"
    private val statoNascitaTag = "StatoNascita"
    private val comuneNascitaTag = "ComuneNascita"
    private val quartaParteTag = "QuartaParteField"
    private val primaParteTag = "PrimaParteField"
    private val secondaParteTag = "SecondaParteField"
    private val terzaParteTag = "TerzaParteField"
    private val comuneResidenzaTag = "ComuneResidenzaField"
    private val statoResidenzaTag = "StatoResidenza"
    private val capTag = "Cap"
    private val civicoTag = "Civico"

    private val dataNascitaTag = "DataNascita"

    private val datiPersonaliTag = "DatiPersonali"
    private val indirizzoEsteroTag = "IndirizzoEstero"
    private val segnalazioneTag = "Segnalazione"

    /**
     * Holds the current element's text. It is replaced at every start tag, so at a leaf's end tag
     * it holds only that leaf's content, even when SAX delivers the text over several `characters`
     * calls.
     */
    private var text: StringBuilder? = null
    /**
     * The handler fills this object in place and never replaces it. Reusing the same handler for a
     * second document writes over the fields of this same object.
     */
    val  anagrafica: AnagraficaVO = AnagraficaVO()
    /**
     * Each flag is set by its container's start tag and cleared by its end tag. The flags are
     * booleans, not counters, so a container nested inside another with the same name clears its
     * flag early.
     */
    private var inDataNascita: Boolean = false
    private var inComuneNascita: Boolean = false
    private var inStatoNascita: Boolean = false
    private var inStatoResidenza: Boolean = false
    private var inDatiPersonali: Boolean = false
    private var inComuneResidenza: Boolean = false
    private var inIndirizzoEstero: Boolean = false

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)


        // The first matching branch wins, so the order of the branches decides shared names. Names
        // are compared ignoring case, so "NOME" matches too. Nome and Cognome are read only inside
        // DatiPersonali.
        if(localName.equals(nomeTag, true) && inDatiPersonali)
            anagrafica?.nome = text.toString()
        else if(localName.equals(cognomeTag, true) && inDatiPersonali)
            anagrafica?.cognome = text.toString()
        else if(localName.equals(sessoTag, true))
            anagrafica?.sesso = text.toString()
        else if(localName.equals(primaParteTag ,true))
            anagrafica?.primaParteIndirizzo = text.toString()
        else if(localName.equals(secondaParteTag ,true))
            anagrafica?.secondaParteIndirizzo = text.toString()
        else if(localName.equals(terzaParteTag ,true))
            anagrafica?.terzaParteIndirizzo = text.toString()
        else if(localName.equals(quartaParteTag ,true))
            anagrafica?.quartaParteIndirizzo = text.toString()
        else if(localName.equals(capTag, true))
            anagrafica?.capResidenza = text.toString()
        else if(localName.equals(civicoTag, true ))
            anagrafica?.civicoResidenza = text.toString()
        else if(localName.equals(dataNascitaTag, true))
            inDataNascita = false
        else if(localName.equals(giornoTag, true) && inDataNascita )
            anagrafica?.giornoNascita = text.toString()
        else if(localName.equals(meseTag, true)  && inDataNascita )
            anagrafica?.meseNascita = text.toString()
        else if(localName.equals(annoTag, true) && inDataNascita )
            anagrafica?.annoNascita = text.toString()
        else if(localName.equals(comuneNascitaTag, true) ) {
            inComuneNascita = false
        }
        else if(localName.equals(provinciaTag, true) && inComuneNascita )
            anagrafica?.provNascita = text.toString()
        else if(localName.equals(codiceTag, true)  && inComuneNascita )
            anagrafica?.codiceComuNascita = text.toString()
        else if(localName.equals(statoNascitaTag, true) ) {
            inStatoNascita = false
        }
        else if(localName.equals(descrizioneTag, true) && inStatoNascita  )
            anagrafica?.descrStatoNascita = text.toString()
        else if(localName.equals(statoResidenzaTag, true) )
            inStatoResidenza = false
        else if(localName.equals(descrizioneTag, true)  && inStatoResidenza )
            anagrafica?.descrStatoResidenza = text.toString()
        else if(localName.equals(comuneResidenzaTag, true) )
            inComuneResidenza = false
        else if(localName.equals(provinciaTag, true)  && inComuneResidenza )
            anagrafica?.provResidenza = text.toString()
        else if(localName.equals(codiceTag, true) && inComuneResidenza )
            anagrafica?.codiceComuResidenza = text.toString()
        else if(localName.equals(datiPersonaliTag, true) )
            inDatiPersonali = false
        else if(localName.equals(indirizzoEsteroTag, true) )
            inIndirizzoEstero = false
        else if(localName.equals(paeseTag, true) && inIndirizzoEstero ) {
            anagrafica?.paeseResidenzaEstero = text.toString()
        }
        else if(localName.equals(paeseTag, true) && inDatiPersonali )
            anagrafica?.paeseNascita = text.toString()
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // The buffer is renewed before the name checks, so any text a parent holds before its
        // first child is dropped.
        text = StringBuilder()

       // A Segnalazione start tag stops the parse with a SAXException that carries no message.
       // Fields already set stay on anagrafica.
       if (localName.equals(segnalazioneTag, true))
          throw SAXException();
       else if (localName.equals(dataNascitaTag, true))
           inDataNascita = true
       else if (localName.equals(comuneNascitaTag, true))
           inComuneNascita = true
       else if (localName.equals(statoNascitaTag, true))
           inStatoNascita = true
       else if (localName.equals(statoResidenzaTag, true))
           inStatoResidenza = true
       else if (localName.equals(comuneResidenzaTag, true))
           inComuneResidenza = true
        else if (localName.equals(datiPersonaliTag, true))
             inDatiPersonali = true
         else if (localName.equals(indirizzoEsteroTag, true))
            inIndirizzoEstero = true

    }



}
