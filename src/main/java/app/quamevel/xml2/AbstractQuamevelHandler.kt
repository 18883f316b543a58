package app.quamevel.xml2

import it.inps.mobile.app.servizi.estrattocontocontributivo.model.ListaQuamevelResponseVO
import org.xml.sax.helpers.DefaultHandler

/**
 * Base for SAX handlers that expose their result through quamevel. The value stays null until a
 * subclass assigns it.
 */
abstract class AbstractQuamevelHandler : DefaultHandler() {
    var quamevel: ListaQuamevelResponseVO? = null
}
