/*
 * Supplies the initial value for a country state. Each call wraps the fragment's paese at index
 * zero in a new MutableState, so that entry is the default selection.
 */
package app.fenvefen.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Paese

class DatiPagamentoFirstItem(
  private val `fragment`: DatiPagamentoFragment,
) : Function0<MutableState<Paese>> {
  override fun invoke(): MutableState<Paese> {
                    // Always takes the first country, so an empty paesi throws.
                    return mutableStateOf(fragment.paesi[0])
                }
  }
