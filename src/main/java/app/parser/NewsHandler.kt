/*
 * Collects news items from an XML feed into two lists. Opening ComunicatiNews clears the six
 * per-item fields, and closing each child tag stores its text in the matching field. Closing
 * ComunicatiNews then builds a News from those fields and files it by tipologia. The text buffer
 * restarts at every opening tag, so a child's text is exactly its own content. No element aborts
 * the parse here.
 */
package app.parser

import it.inps.mobile.app.home.model.News
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class NewsHandler(): DefaultHandler() {
    /**
     * This value is compared with the tipologia text ignoring case. Tipologia "2" sends an item to
     * primaryNews, while "1" or an empty tipologia sends it to otherNews.
     */
    val primaryTypeTag="2"
    val newsTag="ComunicatiNews"
    val tipologiaTag="tipologia"
    val titoloTag="titolo"
    val dataTag="data"
    val linkTag="link"
    val guidTag="guid"
    val htmlTag="html"
    var text: StringBuilder = StringBuilder()
    var tipologia: String=""
    var titolo: String=""
    var data: String=""
    var link: String=""
    var guid: String=""
    var html: String=""
    val primaryNews: ArrayList<News> =ArrayList()
    val otherNews: ArrayList<News> =ArrayList()

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(tipologiaTag, true)) {
            tipologia = text.toString()
        } else if(localName.equals(titoloTag,true)){
            titolo= text.toString()
        } else if(localName.equals(dataTag,true)){
            data= text.toString()
        } else if(localName.equals(linkTag,true)){
            link= text.toString()
        } else if(localName.equals(guidTag,true)){
            guid= text.toString()
        } else if(localName.equals(htmlTag,true)){
            html= text.toString()
        } else if(localName.equals(newsTag,true)){
            if(tipologia.equals(primaryTypeTag,true))
                primaryNews.add(News(tipologia = tipologia,titolo = titolo, data = data, link=link, guid = guid, html = html))
            else
                otherNews.add(News(tipologia = tipologia,titolo = titolo, data = data, link=link, guid = guid, html = html))
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        // Clearing the fields here keeps an item that lacks, for example, a link from inheriting
        // the previous item's link.
        if (localName == newsTag) {
            tipologia = ""
            titolo= ""
            data= ""
            link= ""
            guid= ""
            html= ""
        }
    }
}
