package it.inps.mobile.app.home.viewmodel

import it.inps.mobile.app.servizi.sportellotelematico.model.WeltaTia
import ka.a_2

/**
 * Fixes the type argument as List<WeltaTia?>?; HomeViewModel passes its b when decoding
 * lista_web_meeting.
 */
class WeltaTiaListToken :
    a_2<List<WeltaTia?>?>() {
}
