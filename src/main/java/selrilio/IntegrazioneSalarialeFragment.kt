/*
 * Shows the details of one IntegrazioneSalariale (benefit, protocol, dates, advance request,
 * payment state, outcome and office) plus a list of its payments. The object arrives in the
 * arguments in onCreate, the layout is bound in onCreateView, fields are filled in onViewCreated
 * and the binding is released in onDestroyView. retainInstance keeps the loaded object across
 * configuration changes.
 */
package selrilio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.syvera.adapter.PagamentiIntegrazioneAdapter
import app.network.StringUtils
import app.ui.binding.IntegrazioneSalarialeBinding
import it.inps.mobile.app.servizi.consultazioneconguagli.model.IntegrazioneSalariale
import it.inps.mobile.app.tablet.R

class IntegrazioneSalarialeFragment : SecureCacheFragment() {

    private var binding: IntegrazioneSalarialeBinding? = null
    /**
     * The empty default is displayed when the fragment is created without arguments.
     */
    private var integrazione: IntegrazioneSalariale = IntegrazioneSalariale()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true

        this.arguments?.apply {
            // If arguments exist but lack this key, casting null to the non-null type throws.
            integrazione = getSerializable("IntegrazioneSalariale") as IntegrazioneSalariale
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.cip_dettaglio_integrazione_salariale, container, false)
        binding = IntegrazioneSalarialeBinding.bind(v)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps a retained fragment from holding views that have been
        // destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            // prestazione is nullable; when it is missing, the safe call passes null to
            // valueOrDefault for each of its fields.
            prestazione.text = StringUtils.valueOrDefault(root.context, integrazione.prestazione?.prestaz, null)
            protocollo.text = StringUtils.valueOrDefault(root.context, integrazione.prestazione?.protocollo, null)
            dataRicezioneDomanda.text = StringUtils.valueOrDefault(root.context, integrazione.dataRicezioneDomanda, null)
            // The formatted resource receives the start date first and the end date second.
            periodoPrestazione.text = getString(R.string.cip_periodo_prestazione_da_a,
                StringUtils.valueOrDefault(root.context, integrazione.prestazione?.periodoPrestRichiestoDal, null),
                StringUtils.valueOrDefault(root.context, integrazione.prestazione?.periodoPrestRichiestoAl, null)
                )
            richiestaAnticipo.text = StringUtils.valueOrDefault(root.context, integrazione.richiestaAnticipo, null)
            statoPagamento40.text = StringUtils.valueOrDefault(root.context, integrazione.statoPagamentoAnticipo, null)
            esitoIndividuale.text = StringUtils.valueOrDefault(root.context, integrazione.esitoIndividuale, null)
            sedeInpsCompetente.text = StringUtils.valueOrDefault(root.context, integrazione.prestazione?.sedeINPSCompetente, null)
            // The payments list goes straight to the adapter, which supplies the rows of
            // rvEsitiPagamenti.
            rvEsitiPagamenti.adapter = PagamentiIntegrazioneAdapter(integrazione.pagamenti)
        }
    }
}
