/*
 * Captures the generic ArrayList<LinguaVO> type for Gson deserialization.
 */
package app.certificate

import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.servizi.velledex.model.LinguaVO

class LinguaTypeToken : TypeToken<ArrayList<LinguaVO>>()
