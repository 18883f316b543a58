/*
 * Gson type token that keeps the ArrayList<SimulazioneVO> type so plan rows can be read back from
 * JSON.
 */
package ape.ui

import torlania.SimulazioneVO
import com.google.gson.reflect.TypeToken

class SimulationListToken : TypeToken<ArrayList<SimulazioneVO>>()
