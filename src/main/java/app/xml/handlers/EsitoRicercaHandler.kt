/*
 * SAX handler that builds an EsitoRicerca tree. Start tags create the matching objects, characters
 * collect into a buffer renewed at every start tag, and end tags copy that buffer into a field of
 * whichever object the open flags select. The flags inOrdinary, inSupplementary and inIntermediary
 * mark which container is open; each is set on its start tag and cleared on its end tag. Finished
 * children are linked upward on their end tags: positions into the summary and the summary into
 * result. Tags match by local name, ignoring case.
 */
package app.xml.handlers

import it.inps.mobile.app.servizi.gestione730.model.DatiContabili
import it.inps.mobile.app.servizi.gestione730.model.EsitoRicerca
import it.inps.mobile.app.servizi.gestione730.model.Intermediario
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class EsitoRicercaHandler : DefaultHandler() {
    /**
     * These flags decide where shared tags such as Protocollo or Esito go; ordinary is checked
     * before supplementary, so if both were set, ordinary would win.
     */
    var inSupplementary: Boolean = false
    var inIntermediary: Boolean = false
    var textBuffer: StringBuilder? = null
    var result: EsitoRicerca? = null
    var summary: EsitoRicerca.Riepilogo? = null
    var ordinaryPosition: EsitoRicerca.Riepilogo.PosizioneOrdinaria? = null
    var supplementaryPosition: EsitoRicerca.Riepilogo.PosizioneIntegrativa? = null
    var intermediary: Intermediario? = null
    /**
     * Created on a DatiContabili start tag and attached on its end tag to whichever position is
     * open.
     */
    var accountingData: DatiContabili? = null
    var inOrdinary: Boolean = false
    val nameTag: String = "Nome"
    val surnameTag: String = "Cognome"
    val notificationTag: String = "Segnalazione"
    val resultTag: String = "EsitoRicerca"
    val summaryTag: String = "Riepilogo"
    val fiscalCodeTag: String = "CodFiscale"
    val ordinaryTag: String = "PosizioneOrdinaria"
    val supplementaryTag: String = "PosizioneIntegrativa"
    val protocolTag: String = "Protocollo"
    val taxYearTag: String = "AnnoImposta"
    val declarationTypeTag: String = "TipoDichiarazione"
    val integrativeTag: String = "Integrativo"
    val acquisitionDateTag: String = "DataAcquisizione"
    val outcomeTag: String = "Esito"
    val matchTag: String = "Abbinamento"
    val denialTag: String = "Diniego"
    val intermediaryTag: String = "Intermediario"
    val accountingTag: String = "DatiContabili"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(fiscalCodeTag, true)) {
            // Fiscal code routing, traced: inside PosizioneOrdinaria with no Intermediario open,
            // it goes to ordinaryPosition; inside an Intermediario, in either position, it goes to
            // intermediary; outside all three containers it falls through to summary.
            if (inOrdinary && !inIntermediary) {
                ordinaryPosition?.codiceFiscale = textBuffer.toString()
            } else if (inSupplementary && !inIntermediary) {
                supplementaryPosition?.codiceFiscale = textBuffer.toString()
            } else if (inIntermediary) {
                intermediary?.codiceFiscale = textBuffer.toString()
            } else {
                summary?.codiceFiscale = textBuffer.toString()
            }
        } else if (localName.equals(surnameTag, true)) {
            summary?.cognome = textBuffer.toString()
        } else if (localName.equals(nameTag, true)) {
            summary?.nome = textBuffer.toString()
        } else if (localName.equals(protocolTag, true)) {
            if (inOrdinary) {
                ordinaryPosition?.protocollo = textBuffer.toString()
            } else if (inSupplementary) {
                supplementaryPosition?.protocollo = textBuffer.toString()
            }
        } else if (localName.equals(taxYearTag, true)) {
            if (inOrdinary) {
                ordinaryPosition?.annoImposta = textBuffer.toString()
            } else if (inSupplementary) {
                supplementaryPosition?.annoImposta = textBuffer.toString()
            }
        } else if (localName.equals(declarationTypeTag, true)) {
            if (inOrdinary) {
                ordinaryPosition?.tipoDichiarazione = textBuffer.toString()
            } else if (inSupplementary) {
                supplementaryPosition?.tipoDichiarazione = textBuffer.toString()
            }
        } else if (localName.equals(integrativeTag, true)) {
            if (inOrdinary) {
                ordinaryPosition?.integrativo = textBuffer.toString()
            } else if (inSupplementary) {
                supplementaryPosition?.integrativo = textBuffer.toString()
            }
        } else if (localName.equals(acquisitionDateTag, true)) {
            if (inOrdinary) {
                ordinaryPosition?.dataAcquisizione = textBuffer.toString()
            } else if (inSupplementary) {
                supplementaryPosition?.dataAcquisizione = textBuffer.toString()
            }
        } else if (localName.equals(outcomeTag, true)) {
            if (inOrdinary) {
                ordinaryPosition?.esito = textBuffer.toString()
            } else if (inSupplementary) {
                supplementaryPosition?.esito = textBuffer.toString()
            }
        } else if (localName.equals(matchTag, true)) {
            if (inOrdinary) {
                ordinaryPosition?.abbinamento = textBuffer.toString()
            } else if (inSupplementary) {
                supplementaryPosition?.abbinamento = textBuffer.toString()
            }
        } else if (localName.equals(denialTag, true)) {
            if (inOrdinary) {
                ordinaryPosition?.diniego = textBuffer.toString()
            } else if (inSupplementary) {
                supplementaryPosition?.diniego = textBuffer.toString()
            }
        } else if (localName.equals(intermediaryTag, true)) {
            // The intermediary is linked at its end tag, after its own CodFiscale has been filled;
            // clearing inIntermediary sends later fiscal codes back to the position.
            if (inOrdinary) {
                ordinaryPosition?.intermediario = intermediary
            } else if (inSupplementary) {
                supplementaryPosition?.intermediario = intermediary
            }
            inIntermediary = false
        } else if (localName.equals(ordinaryTag, true)) {
            // Closing a position links it to the summary and clears its flag, so tags after it no
            // longer write into that position.
            summary?.posizioneOrdinaria = ordinaryPosition
            inOrdinary = false
        } else if (localName.equals(supplementaryTag, true)) {
            summary?.posizioneIntegrativa = supplementaryPosition
            inSupplementary = false
        } else if (localName.equals(accountingTag, true)) {
            if (inOrdinary) {
                ordinaryPosition?.datiContabili = accountingData
            } else if (inSupplementary) {
                supplementaryPosition?.datiContabili = accountingData
            }
        } else if (localName.equals(summaryTag, true)) {
            // Only here does the summary reach result; a Riepilogo that never closes is missing
            // from it.
            result?.riepilogo = summary
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Replaced on every start tag, so an element's value is only the text after the last start
        // tag inside it.
        textBuffer = StringBuilder()
        if (localName.equals(notificationTag, true)) {
            // Throwing stops the parse, but objects already built stay in these fields.
            throw SAXException()
        } else if (localName.equals(resultTag, true)) {
            result = EsitoRicerca()
        } else if (localName.equals(summaryTag, true)) {
            summary = EsitoRicerca.Riepilogo()
        } else if (localName.equals(ordinaryTag, true)) {
            // A new position replaces any earlier one; a second PosizioneOrdinaria overwrites the
            // first in summary when it closes.
            ordinaryPosition = EsitoRicerca.Riepilogo.PosizioneOrdinaria()
            inOrdinary = true
        } else if (localName.equals(supplementaryTag, true)) {
            supplementaryPosition = EsitoRicerca.Riepilogo.PosizioneIntegrativa()
            inSupplementary = true
        } else if (localName.equals(intermediaryTag, true)) {
            // Setting inIntermediary makes the next CodFiscale go to this object instead of the
            // position.
            intermediary = Intermediario()
            inIntermediary = true
        } else if (localName.equals(accountingTag, true)) {
            accountingData = DatiContabili()
        }
    }
}
