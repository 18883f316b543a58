/*
 * Records the code picked in the payment-mode spinner on the fragment and shows the matching
 * inputs: codes 1, 3 and 5 share one layout, 2 shows only codiceLayout, 4 takes the foreign-IBAN
 * path and -1 hides all three. The listener keeps no state of its own and writes fragment fields
 * through a binding that must be non-null when a selection arrives.
 */
package app.fenvefen.ui

import android.view.View
import android.widget.AdapterView
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment
import it.inps.mobile.app.tablet.R

class AggiornaModalitaPagamentoItemSelectedListener(@JvmField val fragment: AggiornaModalitaPagamentoFragment) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null codice is stored as an empty string, but the when below still sees the raw value,
        // so a null or unlisted code changes nothing else.
        fragment.fkModalitaPagamento = fragment.modalitaPagamentoList[position].codice ?: ""
        when (fragment.modalitaPagamentoList[position].codice) {
            "1" -> {
                // Clears the three foreign fields so a stale country or foreign IBAN does not
                // outlive the mode change.
                fragment.fkIbanEstero = ""
                fragment.siglaPaese = ""
                fragment.ibanEstero = ""
                fragment.binding!!.ibanItaliaLayout.visibility = View.VISIBLE
                fragment.binding!!.paeseLayout.visibility = View.GONE
                fragment.binding!!.codiceLayout.visibility = View.GONE
                fragment.binding!!.ibanLabel.setText(fragment.getString(R.string.assegnotemporaneo_iban))
            }

            "2" -> {
                fragment.fkIbanEstero = ""
                fragment.siglaPaese = ""
                fragment.ibanEstero = ""
                // ibanLabel keeps whatever text an earlier choice set.
                fragment.binding!!.ibanItaliaLayout.visibility = View.GONE
                fragment.binding!!.paeseLayout.visibility = View.GONE
                fragment.binding!!.codiceLayout.visibility = View.VISIBLE
            }

            "3" -> {
                fragment.fkIbanEstero = ""
                fragment.siglaPaese = ""
                fragment.ibanEstero = ""
                fragment.binding!!.ibanItaliaLayout.visibility = View.VISIBLE
                fragment.binding!!.paeseLayout.visibility = View.GONE
                fragment.binding!!.codiceLayout.visibility = View.GONE
                fragment.binding!!.ibanLabel.setText(fragment.getString(R.string.assegnotemporaneo_iban))
            }

            "4" -> {
                fragment.binding!!.codiceLayout.visibility = View.GONE
                // Code 4 clears ibanItalia instead of the foreign fields and leaves
                // ibanItaliaLayout and paeseLayout as they were.
                fragment.fkIbanEstero = "1"
                fragment.ibanItalia = ""
                // Countries load through PaeseLoadTask only while paesiList is null or empty;
                // otherwise the list already held fills the spinner.
                if (fragment.paesiList == null || fragment.paesiList!!.isEmpty()) {
                    fragment.loadTask =
                        fragment.PaeseLoadTask()
                            .execute()
                } else {
                    AggiornaModalitaPagamentoFragment.populatePaesiSpinner(fragment)
                }
                fragment.binding!!.ibanLabel.text =
                    fragment.getString(R.string.assegnotemporaneo_iban_estero)
            }

            "5" -> {
                fragment.fkIbanEstero = ""
                fragment.siglaPaese = ""
                fragment.ibanEstero = ""
                fragment.binding!!.ibanItaliaLayout.visibility = View.VISIBLE
                fragment.binding!!.paeseLayout.visibility = View.GONE
                fragment.binding!!.codiceLayout.visibility = View.GONE
                fragment.binding!!.ibanLabel.setText(fragment.getString(R.string.assegnotemporaneo_iban))
            }

            "-1" -> {
                // Unlike the other codes, -1 clears no stored field.
                fragment.binding!!.ibanItaliaLayout.visibility = View.GONE
                fragment.binding!!.paeseLayout.visibility = View.GONE
                fragment.binding!!.codiceLayout.visibility = View.GONE
            }
        }
    }

    /**
     * A cleared selection keeps the code, the fields and the layouts unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
