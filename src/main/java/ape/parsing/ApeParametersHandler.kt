/*
 * Reads the APE eligibility dates, month counts and display flags from a simulator response into
 * one ITuoiDatiVO. Every start tag resets the text buffer, characters appends to it, and each end
 * tag copies the buffer into the field for that tag. The object exists only once the root tag has
 * started. Each value is stored as raw text, so the month counts and the visibility flag stay
 * strings for callers to convert. A Segnalazione element ends the parse with a SAXException.
 */
package ape.parsing

import torlania.ITuoiDatiVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ApeParametersHandler : DefaultHandler() {

    var textBuffer: StringBuilder? = null
    /**
     * Null until InpsSimulatoreAPE starts; a second root element would replace it with an empty
     * object, discarding the values read before it.
     */
    var parameters: ITuoiDatiVO? = null

    private val rootTag: String = "InpsSimulatoreAPE"
    private val errorTag: String = "Segnalazione"
    private val decorrenzaVecchiaiaTag: String = "DataDecorrenzaVecchiaia"
    private val primaDataUtileTag: String = "PrimaDataUtileDecorrenzaAPE"
    private val dataPresentazioneMinimaTag: String = "DataPresentazioneMinima"
    private val dataPresentazioneMassimaTag: String = "DataPresentazioneMassima"
    private val maturazioneVecchiaiaTag: String = "DataMaturazioneVecchiaia"
    private val mesiVecchiaiaAttualeTag: String = "NumMesiVecchiaiaNormativaAttuale"
    private val mesiVecchiaiaMefTag: String = "NumMesiVecchiaiaNormativaMef"
    private val supplementareVisibleTag: String = "IsSupplementareVisible"
    private val infoPresentazioneTag: String = "InfoPresentazioneDomanda"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Each branch keeps the last occurrence, so a repeated tag overwrites the earlier text;
        // matching ignores case, so an upper-case tag name still hits its branch.
        if (localName.equals(decorrenzaVecchiaiaTag, true)) {
            parameters?.oldAgeStartDate = textBuffer.toString()
        } else if (localName.equals(primaDataUtileTag, true)) {
            parameters?.firstUsefulApeStartDate = textBuffer.toString()
        } else if (localName.equals(dataPresentazioneMinimaTag, true)) {
            parameters?.minSubmissionDate = textBuffer.toString()
        } else if (localName.equals(dataPresentazioneMassimaTag, true)) {
            parameters?.maxSubmissionDate = textBuffer.toString()
        } else if (localName.equals(maturazioneVecchiaiaTag, true)) {
            parameters?.oldAgeMaturityDate = textBuffer.toString()
        } else if (localName.equals(mesiVecchiaiaAttualeTag, true)) {
            parameters?.currentOldAgeMonths = textBuffer.toString()
        } else if (localName.equals(mesiVecchiaiaMefTag, true)) {
            parameters?.mefOldAgeMonths = textBuffer.toString()
        } else if (localName.equals(supplementareVisibleTag, true)) {
            parameters?.supplementaryVisible = textBuffer.toString()
        } else if (localName.equals(infoPresentazioneTag, true)) {
            parameters?.applicationInfo = textBuffer.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        // Checked before the root test, so an error element throws wherever it appears, and the
        // exception carries no message for the caller.
        if (localName.equals(errorTag, true)) {
            throw SAXException()
        }
        if (localName.equals(rootTag, true)) {
            parameters = ITuoiDatiVO()
        }
    }
}
