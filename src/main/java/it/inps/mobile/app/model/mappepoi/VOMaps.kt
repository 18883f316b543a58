package it.inps.mobile.app.model.mappepoi

import androidx.annotation.Keep

/**
 *
 * Modello per VOMappe
 */

@Keep
open class VOMaps {
    /**
     * Defaults to empty so subclasses such as Tabaccaio never hold null here.
     */
    var tipologia  = ""
}
