package app.dialog2

import it.inps.mobile.app.model.Regione

import com.google.gson.reflect.TypeToken

/**
 * Empty subclass that fixes TypeToken's type argument to a nullable list of nullable Regione.
 */
class RegioniListType : TypeToken<List<Regione?>?>() {
}
