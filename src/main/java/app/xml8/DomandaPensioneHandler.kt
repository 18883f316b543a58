/*
 * Collects pension applications from a SAX stream into a list: a Domande start clears the list,
 * each DomandaCF start creates a fresh DomandaVO, field element ends copy the buffered text into
 * that object, and the DomandaCF end appends it. The shared text buffer is reset at every element
 * start and filled by characters. An alert element aborts parsing with a SAXException, and
 * applications already ended stay in domande.
 */
package app.xml8

import it.inps.mobile.app.servizi.esitodomandepensione.model.DomandaVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

internal class DomandaPensioneHandler : DefaultHandler() {
    private val alertTag = "Segnalazione"
    private val domandeTag = "Domande"
    private val domandaTag = "DomandaCF"
    private val codFaseTag = "CodFase"
    private val codTipoDelegaTag = "CodTipoDelega"
    private val codSituazioneTag = "CodSituazione"
    private val codRelazioneProdottoTag = "CodRelazioneProdotto"
    private val codGruppoTag = "CodGruppo"
    private val codProdottoTag = "CodProdotto"
    private val codTipoTag = "CodTipo"
    private val codProvinciaTag = "CodProvincia"
    private val codZonaTag = "CodZona"
    private val codCentroOperativoTag = "CodCentroOperativo"
    private val codUnitaProcessoTag = "CodUnitaProcesso"
    private val sedeDomandaTag = "SedeDomanda"
    private val numDomandaTag = "NumDomanda"
    private val progIstanzaTag = "ProgIstanza"
    private val descIstanzaTag = "DescIstanza"
    private val descRelazioneProdottoTag = "DescRelazioneProdotto"
    private val descSituazioneTag = "DescSituazione"
    private val descTipoDelegaTag = "DescTipoDelega"
    private val dataPresentazioneFaseTag = "DataPresentazioneFase"
    private val descFaseTag = "DescFase"
    private val dataPresentazioneIstanzaTag = "DataPresentazioneIstanza"
    private val indConvIntTag = "IndConvInt"

    /**
     * The application being filled; it is not cleared after being added, so field tags after a
     * DomandaCF end still write into the object already in the list.
     */
    var domanda: DomandaVO? = null
    /**
     * Results; a second Domande start discards the applications collected before it.
     */
    var domande = ArrayList<DomandaVO>()
    /**
     * Text of the current element; null until the first element starts, so characters before that
     * are dropped.
     */
    var text: StringBuilder? = null

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        // Tag names are compared ignoring case and only one branch runs per end, so a field seen
        // twice in one application keeps its last value. For <CodFase>A1</CodFase>, the start
        // resets text, characters append A1, and this end sets codFase to A1. Field tags before
        // the first DomandaCF are ignored because domanda is still null.
        if (localName.equals(codFaseTag, true))
            domanda?.apply{
                codFase=text.toString()
            }
        else if (localName.equals(codTipoDelegaTag, true))
            domanda?.apply{
                codTipoDelega=text.toString()
            }
        else if (localName.equals(codSituazioneTag, true))
            domanda?.apply{
                codSituazione=text.toString()
            }
        else if (localName.equals(codRelazioneProdottoTag, true))
            domanda?.apply {
                codRelazioneProdotto = text.toString()
            }
        else if (localName.equals(codGruppoTag, true))
            domanda?.apply{
                codGruppo=text.toString()
            }
        else if (localName.equals(codProdottoTag, true))
            domanda?.apply{
                codProdotto=text.toString()
            }
        else if (localName.equals(codTipoTag, true))
            domanda?.apply{
                codTipo=text.toString()
            }
        else if (localName.equals(codProvinciaTag, true))
            domanda?.apply{
                codProvincia=text.toString()
            }
        else if (localName.equals(codZonaTag, true))
            domanda?.apply{
                codZona=text.toString()
            }
        else if (localName.equals(codCentroOperativoTag, true))
            domanda?.apply{
                codCentroOperativo=text.toString()
            }
        else if (localName.equals(codUnitaProcessoTag, true))
            domanda?.apply {
                codUnitaProcesso = text.toString()
            }
        else if (localName.equals(sedeDomandaTag, true))
            domanda?.apply{
                sedeDomanda=text.toString()
            }
        else if (localName.equals(numDomandaTag, true))
            domanda?.apply{
                numDomanda=text.toString()
            }
        else if (localName.equals(progIstanzaTag, true))
            domanda?.apply{
                progIstanza=text.toString()
            }
        else if (localName.equals(descIstanzaTag, true))
            domanda?.apply{
                descIstanza=text.toString()
            }
        else if (localName.equals(descRelazioneProdottoTag, true))
            domanda?.apply {
                descRelazioneProdotto = text.toString()
            }
        else if (localName.equals(descSituazioneTag, true))
            domanda?.apply{
                descSituazione=text.toString()
            }
        else if (localName.equals(descTipoDelegaTag, true))
            domanda?.apply{
                descTipoDelega=text.toString()
            }
        else if (localName.equals(dataPresentazioneFaseTag, true))
            domanda?.apply{
                dataPresentazioneFase=text.toString()
            }
        else if (localName.equals(descFaseTag, true))
            domanda?.apply{
                descFase=text.toString()
            }
        else if (localName.equals(dataPresentazioneIstanzaTag, true))
            domanda?.apply {
                dataPresentazioneIstanza = text.toString()
            }
        else if (localName.equals(indConvIntTag, true))
            domanda?.apply{
                indConvInt=text.toString()
            }
        else if (localName.equals(domandaTag, true))
            // Added by reference; domanda was created when this same element started, so the
            // non-null assertion holds for well-formed input.
            domande.add(domanda!!)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Resetting here means Domande and DomandaCF keep only the text after their last child
        // starts; field tags are read as leaf elements.
        text= StringBuilder()
        // una segnalazione interrompe il parsing
        if (localName.equals(alertTag, true))
            // Thrown with no message before any further events, so domande and domanda keep what
            // was parsed so far.
            throw SAXException()
        else if (localName.equals(domandeTag, true))
            domande= ArrayList()
        else if (localName.equals(domandaTag, true))
            // A new object for each DomandaCF, so fields from the previous application are not
            // carried over.
            domanda= DomandaVO()
    }
}
