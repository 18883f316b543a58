package app.dratavia

import app.base.SecureCacheFragment
import it.inps.mobile.app.servizi.estrattocontold.model.Richiesta

/**
 * Detail of one period of a domestic-work relationship, opened by RenbeNexLDActivity with the
 * period and relationship as JSON arguments. Written from what the dialog dispatchers read: the
 * request whose messages the info dialog shows, and the screen's log tag.
 */
class DomesticPeriodDetailFragment : SecureCacheFragment() {

    val logTag: String = DomesticPeriodDetailFragment::class.java.simpleName

    /** The request the detail answer carried; its messaggio list feeds the info dialog. */
    var richiesta: Richiesta? = null
}
