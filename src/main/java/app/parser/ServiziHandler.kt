/*
 * Parses a services catalogue into three lists: servizi, categories and temi. The same tag names
 * occur in different parts of the document. So startElement raises inCategory, inTipiUtente and
 * inTemi when category, tipiUtente and temiList open, and endElement reads those flags to route
 * each value. Objects being built live in servizio, category and tema; closing their tag appends
 * each one and starts a new one. A service's category ids, user types and livello values gather in
 * fields until their container closes.
 */
package app.parser

import it.inps.mobile.app.home.model.Category
import it.inps.mobile.app.home.model.Tema
import it.inps.mobile.app.model.Servizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ServiziHandler : DefaultHandler() {

    val serviceTag = "service"
    val nameTag = "name"
    val codeNameTag = "codeName"
    val pubOrderTag = "pubOrder"

    val isAuthRequiredTag = "isAuthRequired"
    val categoriesTag = "categories"
    val categoryIdTag = "categoryID"
    val temaIdTag = "temaID"
    val evidenzaTag = "evidenza"
    val categoryTag = "category"
    val tipoUtenteTag = "tipoUtente"
    val tipiUtenteTag = "tipiUtente"
    val temaTag = "tema"
    val temiListTag = "temiList"
    val classificazioneTag = "classificazione"
    val livelloTag = "livello"
    val segnalazioneTag = "segnalazione"

    /**
     * Each flag is true from the opening to the closing tag of category, tipiUtente and temiList
     * respectively.
     */
    var inCategory = false
    var inTipiUtente = false
    var inTemi = false

    var text = StringBuilder()
    var categoryIds = ArrayList<Int>()

    var tipiUtente = ArrayList<String>()

    var category = Category()
    var servizio = Servizio()
    var tema = Tema()

    val servizi = ArrayList<Servizio>()
    val categories = ArrayList<Category>()
    val temi = ArrayList<Tema>()
    var classificazioneValues: ArrayList<String> = ArrayList()

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)


        // The first matching branch wins, so name and temaID are routed by the flags. Outside
        // category and temiList they go to servizio, and inside temiList they go to tema. A name
        // inside category alone goes to category.
        if (localName.equals(temiListTag, true)) {
            inTemi = false
        } else if (localName.equals(nameTag, true) && !inCategory && !inTemi) {
            servizio.nome = text.toString()
        } else if (localName.equals(codeNameTag, true)) {
            servizio.codice = text.toString()
        } else if (localName.equals(pubOrderTag, true)) {
            servizio.pubDate = text.toString()
        } else if (localName.equals(evidenzaTag, true)) {
            servizio.evidenza = text.toString()
        }
        else if (localName.equals(temaIdTag, true) && !inTemi) {
            servizio.temaId = text.toString()
        } else if (localName.equals(temaIdTag, true) && inTemi) {
            tema.idTema = text.toString()
        } else if (localName.equals(nameTag, true) && inTemi) {
            tema.nome = text.toString()
        } else if (localName.equals(isAuthRequiredTag, true)) {
            // Characters up to space are trimmed, and then only "true" in any case gives true. So
            // " TRUE\n" gives true, while "1" or "yes" give false.
            servizio.isAuthRequired = text.toString().trim { it <= ' ' }.toBoolean()
        } else if (localName.equals(categoriesTag, true)) {
            // A fresh list is started after the current one is handed over, so the next service
            // does not add its ids to this one.
            servizio.categories = categoryIds
            categoryIds = ArrayList()
        } else if (localName.equals(categoryIdTag, true) && !inCategory) {
            // Ids outside a category element are parsed as integers, so non-numeric text throws
            // NumberFormatException out of the parse.
            categoryIds.add(text.toString().toInt())
        } else if (localName.equals(tipoUtenteTag, true) && inTipiUtente) {
            tipiUtente.add(text.toString())
        } else if (localName.equals(nameTag, true) && inCategory) {
            category.nome = text.toString()
        } else if (localName.equals(categoryIdTag, true) && inCategory) {
            category.categoryID = text.toString()
        } else if (localName.equals(categoryTag, true)) {
            categories.add(category)
            category = Category()
            inCategory = false
        } else if (localName.equals(tipiUtenteTag, true)) {
            // The list is copied into a new one and then the buffer is replaced, so later services
            // start empty.
            servizio.tipiUtente = ArrayList(tipiUtente)
            tipiUtente = ArrayList()
            inTipiUtente = false
        } else if (localName.equals(serviceTag, true)) {
            servizi.add(servizio)
            servizio = Servizio()
        } else if (localName.equals(temaTag, true)) {
            temi.add(tema)
            tema = Tema()
        } else if (localName.equals(livelloTag, true)) {
            // Each livello text waits here until classificazione closes, which attaches the whole
            // batch to the current servizio.
            classificazioneValues.add(text.toString())
        } else if (localName.equals(classificazioneTag, true)) {
            servizio.classificazione = classificazioneValues
            classificazioneValues = ArrayList()
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName == serviceTag) {
        } else if (localName.equals(segnalazioneTag, true)) {
            // Matching ignores case, so a Segnalazione element also stops parsing with a
            // SAXException.
            throw SAXException()
        } else if (localName.equals(categoryTag, true)) {
            inCategory = true
        } else if (localName.equals(tipiUtenteTag, true)) {
            inTipiUtente = true
        } else if (localName.equals(temiListTag, true)) {
            inTemi = true
        } else if (localName.equals(classificazioneTag, true)) {
        }
    }
}
