package app.selnora.ui

import it.inps.mobile.app.servizi.selnora.model.Documenti
import ka.a_2

/**
 * Superclass type argument fixed to Documenti. onCreate passes its b when decoding KEY_LETTERA.
 */
internal class DocumentiTypeToken : a_2<Documenti>()
