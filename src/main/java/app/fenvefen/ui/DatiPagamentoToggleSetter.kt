/*
 * Ignores the Boolean it receives and simply flips the shared state.
 */
package app.fenvefen.ui

import androidx.compose.runtime.MutableState

class DatiPagamentoToggleSetter(
  private val `state`: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
  override fun invoke(p1: Boolean) {
                    state.value = !state.value
                }
  }
