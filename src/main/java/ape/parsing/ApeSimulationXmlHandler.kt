/*
 * Builds a RispostaSimulazioniTORLANIA from a SAX stream of a simulation response. startElement
 * creates the object for each container tag and empties the text buffer, characters fills the
 * buffer, and endElement copies the buffered text into the current simulation or plan row, then
 * links each finished object into its parent. The current* fields are the only shared state, and
 * the nesting matters: InpsSimulatoreAPE must open before Dati closes, each TuaSimulazione sits
 * inside Dati, and plan rows sit inside a list tag. A Segnalazione element aborts parsing, and the
 * finished result is read from dati after the parse.
 */
package ape.parsing

import torlania.RispostaSimulazioniTORLANIA
import torlania.SimulazioneTORLANIA
import torlania.SimulazioneVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ApeSimulationXmlHandler : DefaultHandler() {
    /**
     * Text of the element being read. Every start tag replaces it, so at an end tag it holds only
     * the text since the last start tag, and only leaf values are read from it. Example: for
     * <DurataAPE>36</DurataAPE> the start clears it, characters appends "36", and the end stores
     * "36" in numeroQuote.
     */
    internal var currentValue: StringBuilder? = null
    /**
     * Result object; it stays null until InpsSimulatoreAPE opens, and the Dati list is attached to
     * it only when Dati closes.
     */
    internal var dati: RispostaSimulazioniTORLANIA? = null
    /**
     * Collects every simulation between the start and end of Dati; it is null outside that span.
     */
    internal var datiList: ArrayList<SimulazioneTORLANIA>? = null

    /**
     * Simulation being filled. Its leaf tags are written only while it is non-null, through the ?.
     * calls in endElement.
     */
    internal var currentTuaSimulazione: SimulazioneTORLANIA? = null

    /**
     * Plan row being filled; a new one is created at each EntityAccumulo or EntityAmmortamento
     * start tag.
     */
    internal var currentPianoRata: SimulazioneVO? = null
    /**
     * List shared by both plan kinds; it is attached to the simulation when its list tag closes.
     */
    internal var currentPianiList: ArrayList<SimulazioneVO>? = null
    // set when a plan list starts, cleared when the simulation ends
    var inPianiList = false
        internal set

    // Called when tag starts
    @Throws(SAXException::class)
    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        currentValue = StringBuilder()
        // Tags are matched on localName ignoring case. A SAX parser that is not namespace-aware
        // passes an empty localName, and then no tag matches.
        if (localName.equals(tagSegnalazione, true)) {
            // we received an error
            throw SAXException()

        } else if (localName.equals(tagSimulatoreApe, true)) {
            dati = RispostaSimulazioniTORLANIA()
        } else if (localName.equals(tagTuaSimulazione, true)) {
            currentTuaSimulazione = SimulazioneTORLANIA()
        } else if (localName.equals(tagDati, true)) {
            datiList = ArrayList<SimulazioneTORLANIA>()
        } else if (localName.equals(tagListaPianiAccumulo, true) ||
            localName.equals(tagListaPianiAmmortamento, true)
        ) {
            // Each list tag replaces the reference with a fresh list. An earlier list survives
            // only if its closing tag already attached it to the simulation.
            currentPianiList = ArrayList<SimulazioneVO>()
            inPianiList = true
        } else if (localName.equals(tagEntityAmmortamento, true)) {
            currentPianoRata = SimulazioneVO()
        } else if (localName.equals(tagEntityAccumulo, true)) {
            currentPianoRata = SimulazioneVO()
        }
    }

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // A single text node may arrive in several chunks, and appending joins them. The buffer is
        // null only before the first start tag, and then the text is ignored.
        currentValue?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(tagDati, true)) {
            // The list is attached only when Dati closes, and only if InpsSimulatoreAPE opened
            // first. Otherwise dati is null and the list is dropped; without a Dati list simulations
            // stays empty.
            datiList?.let { dati?.simulations = it }
            // Clearing these makes leaf tags that come after Dati fall through the null-safe calls
            // and change nothing.
            datiList = null
            currentTuaSimulazione = null
            currentPianoRata = null
        } else if (localName.equals(tagTuaSimulazione, true)) {
            // A TuaSimulazione that closes outside Dati is neither added nor clears inPianiList.
            if (datiList != null) {
                datiList!!.add(currentTuaSimulazione!!)
                inPianiList = false
            }
        }
        else if (localName.equals(tagImportoMensileApe, true)) {
            currentTuaSimulazione?.importoMensile = currentValue.toString()
        } else if (localName.equals(tagDurataApe, true)) {
            currentTuaSimulazione?.numeroQuote = currentValue.toString()
        } else if (localName.equals(tagMesiNonCoperti, true)) {
            currentTuaSimulazione?.mesiNonCoperti = currentValue.toString()
        } else if (localName.equals(tagInfoPrimaRata, true)) {
            currentTuaSimulazione?.informativa = currentValue.toString()
        } else if (localName.equals(tagRataRimborsoMensileLorda, true)) {
            currentTuaSimulazione?.rataRimborsoMensileLorda = currentValue.toString()
        } else if (localName.equals(tagCreditoDImposta, true)) {
            currentTuaSimulazione?.creditoImposta = currentValue.toString()
        } else if (localName.equals(tagRataRimborsoMensileNetta, true)) {
            if (currentTuaSimulazione != null) {
                // The same tag is used at both levels, and inPianiList picks the target. The flag
                // stays true from the first plan list's start until the simulation closes, so a
                // simulation-level value must come before any plan list to land on the simulation.
                if (inPianiList) currentPianoRata?.rataDiRimborsoMensileNetta = currentValue.toString() else currentTuaSimulazione?.rataRimborsoMensileNetta = currentValue.toString()
            }
        } else if (localName.equals(tagFlusso, true)) {
            currentPianoRata?.flusso = currentValue.toString()
        } else if (localName.equals(tagData, true)) {
            currentPianoRata?.data = currentValue.toString()
        }
           else if (localName.equals(tagCapitaleErogato, true)) {
            currentPianoRata?.capitaleErogato = currentValue.toString()
        } else if (localName.equals(tagInteressiMaturatiNelPeriodo, true)) {
            currentPianoRata?.interessiMaturatiNelPeriodo = currentValue.toString()
        } else if (localName.equals(tagProgressivoInteressiMaturati, true)) {
            currentPianoRata?.progressivoInteressiMaturati = currentValue.toString()
        } else if (localName.equals(tagProgressivoCapitaleErogato, true)) {
            currentPianoRata?.progressivoCapitaleErogato = currentValue.toString()
        } else if (localName.equals(tagProgressivoFinanziamento, true)) {
            currentPianoRata?.progressivoFinanziamento = currentValue.toString()
        } else if (localName.equals(tagImportoRata, true)) {
            // Row tags ImportoRata and ContributoPubblico are stored in the fields that the
            // simulation level fills from RataRimborsoMensileLorda and CreditodImposta.
            currentPianoRata?.rataRimborsoMensileLorda = currentValue.toString()
        } else if (localName.equals(tagContributoPubblico, true)) {
            currentPianoRata?.creditoImposta = currentValue.toString()
        } else if (localName.equals(tagQuotaCapitale, true)) {
            currentPianoRata?.quotaCapitale = currentValue.toString()
        } else if (localName.equals(tagQuotaInteressi, true)) {
            currentPianoRata?.quotaInteressi = currentValue.toString()
        } else if (localName.equals(tagInteressiDiPreammortamento, true)) {
            currentPianoRata?.interessiDiPreammortamento = currentValue.toString()
        } else if (localName.equals(tagCapitaleResiduo, true)) {
            currentPianoRata?.capitaleResiduo = currentValue.toString()
        } else if (localName.equals(tagDebitoResiduo, true)) {
            currentPianoRata?.debitoResiduo = currentValue.toString()

        } else if (localName.equals(tagEntityAccumulo, true) || localName.equals(tagEntityAmmortamento, true)) {
            // A row is added at its closing tag; if no list is open the row is dropped.
            currentPianiList?.add(currentPianoRata!!)
        } else if (localName.equals(tagListaPianiAmmortamento, true)) {
            // The list object itself is assigned: amortization goes to pianoAmmortamento and
            // accumulation goes to pianoFinanziamento.
            currentTuaSimulazione?.pianoAmmortamento = currentPianiList
        } else if (localName.equals(tagListaPianiAccumulo, true)) {
            currentTuaSimulazione?.pianoFinanziamento = currentPianiList
        }

    }

    /**
     * Element names are compared with these case-insensitively.
     */
    val tagSimulatoreApe = "InpsSimulatoreAPE"
    val tagSegnalazione = "Segnalazione"
    val tagDati = "Dati"
    val tagTuaSimulazione = "TuaSimulazione"
    val tagImportoMensileApe = "ImportoMensileAPE"
    val tagDurataApe = "DurataAPE"
    val tagInfoPrimaRata = "InfoPrimaRata"
    val tagRataRimborsoMensileLorda = "RataRimborsoMensileLorda"
    val tagCreditoDImposta = "CreditodImposta"
    val tagRataRimborsoMensileNetta = "RataDiRimborsoMensileNetta"
    val tagListaPianiAccumulo = "ListaPianiAccumulo"
    val tagListaPianiAmmortamento = "ListaPianiAmmortamento"
    val tagEntityAccumulo = "EntityAccumulo"
    val tagEntityAmmortamento = "EntityAmmortamento"
    val tagFlusso = "Flusso"
    val tagData = "Data"
    val tagMesiNonCoperti = "MesiNonCoperti"
    val tagCapitaleErogato = "CapitaleErogato"
    val tagInteressiMaturatiNelPeriodo = "InteressiMaturatiNelPeriodo"
    val tagProgressivoInteressiMaturati = "ProgressivoInteressiMaturati"
    val tagProgressivoCapitaleErogato = "ProgressivoCapitaleErogato"
    val tagProgressivoFinanziamento = "ProgressivoFinanziamento"
    val tagImportoRata = "ImportoRata"
    val tagContributoPubblico = "ContributoPubblico"
    val tagQuotaCapitale = "QuotaCapitale"
    val tagQuotaInteressi = "QuotaInteressi"
    val tagInteressiDiPreammortamento = "InteressiDiPreammortamento"
    val tagCapitaleResiduo = "CapitaleResiduo"
    val tagDebitoResiduo = "DebitoResiduo"


}
