/*
 * Supplies the Gson type used to deserialize the Documenti argument.
 */
package app.selnora.ui

import it.inps.mobile.app.servizi.selnora.model.Documenti
import com.google.gson.reflect.TypeToken

internal class DocumentiTypeToken : TypeToken<Documenti>()
