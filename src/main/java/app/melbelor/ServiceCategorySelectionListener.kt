/*
 * Responds to a category choice in PrenotazioneConfermaFragment by loading that category's service
 * descriptions into the service spinner, showing or collapsing the service row, and attaching a
 * ServizioSelectionListener for the chosen category.
 */
package app.melbelor

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

class ServiceCategorySelectionListener(private val fragment: PrenotazioneConfermaFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes categorie directly, so both lists must share an order; a null
        // prePrenotazione fails on !!.
        val categoria = fragment.prePrenotazione?.categorie!![position]

        categoria.idCategoria

        // With no services the row is hidden, and the spinner keeps its earlier adapter and
        // listener.
        if (categoria.servizi.isEmpty()) {
            fragment.binding!!.serviceLayout.visibility = View.GONE
        } else {
            // Restores full layout, since an earlier single-service choice may have collapsed the
            // row to height 0.
            fragment.binding!!.serviceSpinner.isEnabled = true
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            fragment.binding!!.serviceLayout.layoutParams = params
            fragment.binding!!.serviceLayout.visibility = View.VISIBLE

            val names = categoria.servizi.map { it.descrizioneServizio }.toMutableList()
            val adapter = ArrayAdapter(fragment.requireActivity(), android.R.layout.simple_dropdown_item_1line, names)
            adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
            fragment.binding!!.serviceSpinner.adapter = adapter

            // A single service stays selected in the adapter while the row is disabled, collapsed
            // and hidden.
            if (categoria.servizi.size <= 1) {
                fragment.binding!!.serviceSpinner.isEnabled = false
                val hidden = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                fragment.binding!!.serviceLayout.layoutParams = hidden
                fragment.binding!!.serviceLayout.visibility = View.GONE
            }

            fragment.binding!!.serviceSpinner.onItemSelectedListener = ServizioSelectionListener(fragment, categoria)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
