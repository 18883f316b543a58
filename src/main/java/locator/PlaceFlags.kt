/*
 * Each property forwards straight to the class's own isIncasso or isVendita member and stores
 * nothing itself, so reads and writes through either name see the same value. The values stay
 * nullable strings as received, with no conversion to booleans.
 */
package locator

import it.inps.mobile.app.model.mappepoi.Banca
import it.inps.mobile.app.model.mappepoi.Posta
import it.inps.mobile.app.model.mappepoi.SedeInps
import it.inps.mobile.app.model.mappepoi.Tabaccaio

/* The <incasso>/<vendita> flags of each kind of place, under the names the handler sets them by. */

var Posta.incasso: String?
    get() = isIncasso
    set(value) { isIncasso = value }

var Posta.vendita: String?
    get() = isVendita
    set(value) { isVendita = value }

var Tabaccaio.incasso: String?
    get() = isIncasso
    set(value) { isIncasso = value }

var Tabaccaio.vendita: String?
    get() = isVendita
    set(value) { isVendita = value }

var Banca.incasso: String?
    get() = isIncasso
    set(value) { isIncasso = value }

var Banca.vendita: String?
    get() = isVendita
    set(value) { isVendita = value }

var SedeInps.incasso: String?
    get() = isIncasso
    set(value) { isIncasso = value }

var SedeInps.vendita: String?
    get() = isVendita
    set(value) { isVendita = value }
