/*
 * Copies the chosen country's siglaPaese into the fragment by list position, storing an empty
 * string when paesiList or the entry is null.
 */
package app.fenvefen.ui

import android.view.View
import android.widget.AdapterView
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment

class AggiornaPaeseSelectionListener(
  private val `fragment`: AggiornaModalitaPagamentoFragment,
) : AdapterView.OnItemSelectedListener {
  override fun onItemSelected(
    p1: AdapterView<*>?,
    p2: View?,
    p3: Int,
    p4: Long,
  ) {
                    fragment.siglaPaese = fragment.paesiList?.get(p3)?.siglaPaese ?: ""
                }

  override fun onNothingSelected(p1: AdapterView<*>?) {
                }
}
