/*
 * Stores each value it receives into the fragment's redditoGenitore2 state, replacing the previous
 * one.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneStatusSetter(
  private val `fragment`: SimulazioneFragment,
) : Function1<String, Unit> {
  override fun invoke(p1: String) {
                    fragment.redditoGenitore2.value = p1
                }
  }
