/*
 * Stores each value it receives into the fragment's redditoGenitore1 state, replacing the previous
 * one.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneValueSetter(
  private val `fragment`: SimulazioneFragment,
) : Function1<String, Unit> {
  override fun invoke(p1: String) {
                    fragment.redditoGenitore1.value = p1
                }
  }
