package app.fenvefen.ui

import app.network.AllegatiConverter
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment

class DatiPagamentoFirstItem(
  private val `fragment`: DatiPagamentoFragment,
) : Function0<Any?> {
  override fun invoke(): Any? {
                    // Always converts the first option, so an empty opzioni throws.
                    return AllegatiConverter.convert(fragment.opzioni[0])
                }
  }
