/*
 * Gson type token that keeps the GestioneVO element type, which erasure would drop.
 */
package ape.ui

import torlania.GestioneVO
import com.google.gson.reflect.TypeToken

class ListTypeToken : TypeToken<ArrayList<GestioneVO>>()
