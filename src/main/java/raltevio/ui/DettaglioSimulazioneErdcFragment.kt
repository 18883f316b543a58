/*
 * Shows the detail of one ERDC simulation result: onCreate takes an EsitoSimulazione from the
 * arguments, onCreateView inflates the layout and keeps its binding, and onViewCreated copies the
 * result's preformatted strings into the views. It picks labels and visibility from the result's
 * mortgage flag and household type. The binding lives only between onCreateView and onDestroyView,
 * and the info button pops the back stack.
 */
package raltevio.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.ui.binding.DettaglioSimulazioneErdcBinding
import it.inps.mobile.app.tablet.R
import simulation.EsitoSimulazione

class DettaglioSimulazioneErdcFragment: SecureCacheFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! use assumes the view
     * exists in that window.
     */
    private var binding: DettaglioSimulazioneErdcBinding? = null

    private val tag = DettaglioSimulazioneErdcFragment::class.java.simpleName

    /**
     * Set from the arguments in onCreate; while it is null, onViewCreated leaves every view as
     * inflated and the info button has no listener.
     */
    var esito: EsitoSimulazione? = null

    companion object {
        const val ZERO = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        Log.d(tag, "onCreate")

        setRetainInstance(true) //In caso di cambiamento di configurazione, mantiene vivo il fragment

        arguments?.let {
            // When arguments exist they must hold an EsitoSimulazione under "esito", because the
            // non-null cast throws if the key is absent.
            esito = it.getSerializable("esito") as EsitoSimulazione
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        //Loading the layout
        val v: View = inflater.inflate(R.layout.simulazionerdc_dettaglio, container, false)
        //mandatoria questa riga se stiamo utilizzando i ViewBinding
        binding = DettaglioSimulazioneErdcBinding.bind(v)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (esito != null) {
            binding!!.simulazionerdcInfoBtn.setOnClickListener {
                goBack()
            }

            // Shows the formula as text: base 100, multiplier 2 and subtraction 50 give "100 * 2 -
            // 50". The result itself comes precomputed from valoreCalcolo.
            binding!!.simulazionerdcCalcoloValueSplitted.text = "${esito?.operandoBase} * ${esito?.operandoMoltiplicatore} - ${esito?.operandoSottrazione}"
            binding!!.simulazionerdcCalcoloValue.text = "${esito?.valoreCalcolo}"

            // flagMutuo is a string, so only the exact text "true" selects the mortgage branch.
            if (esito?.flagMutuo == "true") {
                // A null amount or coefficient compares unequal here, so it counts as nonzero.
                // Only "0,00" (any case) or "0" sends the result to the rent label with the
                // threshold shown in the plain value view.
                if(!esito?.importoMutuo.equals("0,00", true) && !esito?.coefficienteMutuo.equals("0", true)) {
                    binding!!.simulazionerdcCalcoloMutuoValueLbl.text = getString(R.string.quotab_di_mutuo_e_soglia)
                    binding!!.simulazionerdcCalcoloMutuoValue.visibility = View.GONE
                    binding!!.simulazionerdcCalcoloMutuoOperazione.visibility = View.VISIBLE
                    binding!!.simulazionerdcCalcoloMutuoOperazione.text = "${esito?.quotaSoglia} ${getString(R.string.simulazionerdc_e)}${esito?.importoMutuo}  * ${esito?.coefficienteMutuo}"
                    binding!!.simulazionerdcCalcoloMutuoTotale.visibility = View.VISIBLE
                    binding!!.simulazionerdcCalcoloMutuoTotale.text = esito?.quotaSoglia
                } else {
                    binding!!.simulazionerdcCalcoloMutuoValueLbl.text = getString(R.string.quotab_di_locazione_e_soglia)
                    binding!!.simulazionerdcCalcoloMutuoValue.text = esito?.quotaSoglia
                }

            } else {
                binding!!.simulazionerdcCalcoloMutuoValueLbl.visibility = View.VISIBLE
                binding!!.simulazionerdcCalcoloMutuoValueLbl.text = getString(R.string.quotab_non_applicabile)
                binding!!.simulazionerdcCalcoloMutuoValue.visibility = View.GONE
            }

            binding!!.simulazionerdcCalcoloValueAb2.text = esito?.valoreAb2

            // Only the exact type "NON MINORE" picks the maximum-household-threshold wording; any
            // other value, null included, uses msg_5.
            if (esito?.tipoNucleo=="NON MINORE"){

                binding!!.simulazionerdcDettagliCalcoloMsg5.text = "${getString(R.string.simulazionerdc_dettagli_calcolo_soglia_massima_nucleo)} " +
                        "${esito?.sogliaNucleo})"

            } else {
                binding!!.simulazionerdcDettagliCalcoloMsg5.text = "${getString(R.string.simulazionerdc_dettagli_calcolo_msg_5)} " +
                        "${esito?.sogliaNucleo})"
            }

            binding!!.simulazionerdcImportoAnnuoSimulatoVal.text=esito?.importoAnnuo

            // Shows the division only as text, such as "1200 : 12", and the next line puts the
            // precomputed monthly amount beside it.
            binding!!.simulazionerdcImportoMensileSimulatoVal.text="${esito?.importoAnnuo} : ${esito?.divisoreMensile}"

            binding!!.simulazionerdcImportoMensileSimulatoVal2.text=esito?.importoMensile

            var tipoNucleo: String = ""

            // Without this guard, toString on a null type would put the word "null" into the
            // title.
            if (esito?.tipoNucleo != null) {
                tipoNucleo = esito?.tipoNucleo.toString()
            }

            binding!!.simulazionerdcDettagliCalcoloTitle2.text = getString(R.string.simulazionerdc_dettagli_calcolo_title2,
                tipoNucleo)
        }

    }

    // The info button returns to the result screen this detail was opened from.
    private fun goBack() {
        requireActivity().supportFragmentManager.popBackStack()
    }
}
