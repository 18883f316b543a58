package app.dialog2

import it.inps.mobile.app.model.Regione

import ka.a_2

/**
 * Empty subclass that fixes a_2's type argument to a nullable list of nullable Regione.
 */
class RegioniListType : a_2<List<Regione?>?>() {
}
