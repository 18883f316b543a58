package app.fenvefen.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.tablet.R
import app.britefen.BaseFragment
import app.britefen.BriteFenFragment

/**
 * One click listener for two screens, chosen by kind: 0 saves a child card from
 * SchedaMinoreFragment, and any other value handles a certificate row in BriteFenFragment.
 * first, second and third must match the casts of the chosen branch, or onClick throws
 * ClassCastException.
 */
class SchedaMinoreActionListener(
    private val `first`: Any,
    private val `second`: Any,
    private val `third`: Any,
    private val `kind`: Int,
) : View.OnClickListener {
  override fun onClick(v: View?) {
    when (`kind`) {
      0 -> {
        val confermaDialog = `first` as AlertDialog
        val sfm = `second` as SchedaMinoreFragment
        val arrowLeftListagenitori = `third` as String?
        confermaDialog.dismiss()
        // Aggiungi la scheda all'elenco (figliSchedeValori)
        sfm.viewModel.figli.add(
          Figlio(
            tipoGenitore = sfm.selectedOptionText.value,
            codiceFiscale = sfm.codiceFiscale.value,
            dichiarazioneCaricoFiscale = sfm.dichiarazioneCaricoFiscale.value,
            isDisabile = sfm.isDisabile(),
                              gradoDisabilita = if (sfm.isDisabile()) {sfm.gradoDisabilita.value} else { "" },
                              codiceFiscaleAltroGenitore = sfm.codiceFiscaleAltroGenitore.value,
                              // The card's flagT and isDichiarazioneAttiva() have no field in Figlio, which
                              // RiepilogoFragment sends: they are not kept.
                              genitoreUnico = sfm.genitoreUnico.value,
                              motivoUnico = if (sfm.selectedOptionText.value.codice != "4") {
                                  // When the selected option code is "4", motivoUnico and
                                  // dichiarazioneStatoNucleo are stored as empty strings instead of the
                                  // entered values.
                                  sfm.motivoUnico.value
                              }else{
                                  ""
                              },
                              isFrequentoCorso = sfm.isFrequentoCorso(),
                              isSvolgoTirocinio = sfm.isSvolgoTirocinio(),
                              isRegistratoDisoccupato = sfm.isRegistratoDisoccupato(),
                              isServizioCivile = sfm.isServizioCivile(),
                              dichiarazioneStatoNucleo = if (sfm.selectedOptionText.value.codice != "4") {sfm.stringR.value} else { "" },
                              dichiarazioneArt4 = sfm.dichiarazioneArt4.value,
                              dichiarazioneArt5 = sfm.dichiarazioneArt5.value,
                              isNewFiglio = true,
          )
        )

        // Naviga a `DichiarazioniFragment` se arrowLeftListagenitori != "0" e != null, altrimenti a `DatiPagamentoFragment`
        if (arrowLeftListagenitori!= null && arrowLeftListagenitori!= "0") {
          // A null third argument is treated like "0": both lead to the payment screen.
          NavHostFragment.findNavController(sfm).navigate(R.id.action_schedaMinoreFragment_to_dichiarazioniFragment)
        } else {
          NavHostFragment.findNavController(sfm).navigate(R.id.action_schedaMinoreFragment_to_datiPagamentoFragment)
        }
      }
      else -> {
        val adapter = `first` as BriteFenFragment.CertificazioniAdapter
        val holder = `second` as BriteFenFragment.CertificazioniAdapter.CertificazioneViewHolder
        val fragment = `third` as BriteFenFragment
              // selectedPosition is set before certificazioni[selectedPosition] is read below.
              // bindingAdapterPosition is -1 for an unbound holder, which that lookup would
              // reject.
              adapter.selectedPosition = holder.bindingAdapterPosition
              val checkBox = holder.checkBox
              adapter.selectedValue = checkBox.text.toString()

              // Il tag della checkbox ha la forma "<obbligatorio>;<codice>"
              val tagData = checkBox.tag.toString().split(";").toTypedArray()
              // Only the first tag field decides this. A case-insensitive "true" shows the label
              // and edit text and makes the pregnancy certificate mandatory.
              if (tagData[0].equals("true", ignoreCase = true)) {
                adapter.label?.visibility = View.VISIBLE
                adapter.editText?.visibility = View.VISIBLE
                fragment.certificatoGravidanzaObbligatorio = true
                BaseFragment.melneFenSummary.pregnancyCertificationMode = adapter.certificazioni[adapter.selectedPosition]
              } else {
                adapter.label?.visibility = View.GONE
                adapter.editText?.visibility = View.GONE
                fragment.certificatoGravidanzaObbligatorio = false
                BaseFragment.melneFenSummary.pregnancyCertificationMode = adapter.certificazioni[adapter.selectedPosition]
              }
              // A tag without ";" splits into one element, so tagData[1] throws here.
              fragment.codiceCertificatoGravidanza = tagData[1]

              // Aggiorna la lista
              adapter.notifyDataSetChanged()
      }
    }
  }
}
