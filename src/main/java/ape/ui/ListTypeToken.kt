package ape.ui

import torlania.Gestione
import reflection.TypeToken

/**
 * Subclassing fixes the ArrayList<Gestione> type argument so it survives erasure and can be read
 * back through type.
 */
class ListTypeToken : TypeToken<ArrayList<Gestione>>()
