/*
 * Lower-case, read-only aliases for Notifica's capitalised fields; each getter reads the field
 * again on every access, so null values and later changes pass straight through.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica

/**
 * The detail screen's files read Notifica's fields by their lower-case names: the same fields,
 * as the notification's JSON names them.
 */
val Notifica.codename: String? get() = Codename
val Notifica.link: String? get() = Link
val Notifica.provenienza: String? get() = Provenienza
val Notifica.titolo: String? get() = Titolo
val Notifica.testo: String? get() = Testo
val Notifica.dataNotifica: String? get() = DataNotifica
