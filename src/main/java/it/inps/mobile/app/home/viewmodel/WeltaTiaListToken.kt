package it.inps.mobile.app.home.viewmodel

import it.inps.mobile.app.servizi.sportellotelematico.model.WeltaTia
import com.google.gson.reflect.TypeToken

/**
 * Fixes the type argument as List<WeltaTia?>?; HomeViewModel passes its type when decoding
 * lista_web_meeting.
 */
class WeltaTiaListToken :
    TypeToken<List<WeltaTia?>?>() {
}
