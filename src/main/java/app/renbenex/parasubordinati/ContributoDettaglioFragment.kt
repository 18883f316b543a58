/*
 * Shows the detail of one contribution period. A caller builds the fragment with newInstance,
 * which stores the period as a JSON string in the arguments. onCreate turns that string back into
 * a PeriodoContributo, and onCreateView inflates the layout and keeps its binding. onViewCreated
 * then copies each period field into a text view, passing the nd string as the fallback. The
 * binding lives only from onCreateView to onDestroyView, while the parsed period stays on the
 * fragment.
 */
package app.renbenex.parasubordinati

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.network.StringUtils
import app.ui.binding.ContributoDettaglioBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo
import it.inps.mobile.app.tablet.R

class ContributoDettaglioFragment : SecureCacheFragment() {

    companion object {
        /** The detail of one public-sector period, given as JSON. */
        fun newInstance(periodoJson: String): ContributoDettaglioFragment {
            val fragment = ContributoDettaglioFragment()
            val args = Bundle()
            args.putString("KEY_PERIODO", periodoJson)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Nullable so it can be dropped in onDestroyView, and set again on each onCreateView.
     */
    private var binding: ContributoDettaglioBinding? = null

    private var periodo: PeriodoContributo? = null
    /**
     * Goes before the start date in the title, followed by " al " and the end date.
     */
    private val prefix = "Dettaglio quamevel dal "

    // Type token used to deserialize the period passed in the arguments
    class PeriodoContributoType : TypeToken<PeriodoContributo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(ContributoDettaglioFragment::class.java.simpleName, "onCreate")
        /**
         * A retained instance keeps the parsed periodo across configuration changes instead of
         * parsing it again.
         */
        setRetainInstance(true)

        if (arguments != null) {
            val json = arguments!!.getString("KEY_PERIODO")
            val typeToken = PeriodoContributoType()
            // If the key is missing, json is null and Gson returns null, so periodo stays null and
            // every periodo?. read in onViewCreated passes null.
            periodo = Gson().fromJson(json, typeToken.type) as PeriodoContributo?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.renbenex_dettaglio_gestionepubblici, container, false)
        binding = ContributoDettaglioBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view's binding so the fragment, which can outlive its view, no longer holds
        // destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView has set binding, which every !! here depends on.
        binding!!.tvTitolo.text = StringUtils.valueOrDefault(activity, prefix + periodo?.dataInizio + " al " + periodo?.dataFine, getString(R.string.nd))
        binding!!.tvImporto.text = StringUtils.valueOrDefault(activity, periodo?.retribuzioneEuro, getString(R.string.nd))
        binding!!.tvAzienda.text = StringUtils.valueOrDefault(activity, periodo?.descrizioneAzienda, getString(R.string.nd))
        binding!!.tvTipocontribuzione.text = StringUtils.valueOrDefault(activity, periodo?.tipoItem, getString(R.string.nd))

        binding!!.tvAnnidiritto.text = StringUtils.valueOrDefault(activity, periodo?.anniUtiliDiritto, getString(R.string.nd))
        binding!!.tvAnnimisura.text = StringUtils.valueOrDefault(activity, periodo?.anniUtiliMisura, getString(R.string.nd))
        binding!!.tvMesidiritto.text = StringUtils.valueOrDefault(activity, periodo?.mesiUtiliDiritto, getString(R.string.nd))
        binding!!.tvMesimisura.text = StringUtils.valueOrDefault(activity, periodo?.mesiUtiliMisura, getString(R.string.nd))
        binding!!.tvGiornidiritto.text = StringUtils.valueOrDefault(activity, periodo?.giorniUtiliDiritto, getString(R.string.nd))
        binding!!.tvGiornimisura.text = StringUtils.valueOrDefault(activity, periodo?.giorniUtiliMisura, getString(R.string.nd))

        binding!!.tvGestioneofondo.text = StringUtils.valueOrDefault(activity, periodo?.gestioneEOFondo, getString(R.string.nd))
        binding!!.tvNote.text = StringUtils.valueOrDefault(activity, periodo?.nota, getString(R.string.nd))
        binding!!.tvMaggiorazioni.text = StringUtils.valueOrDefault(activity, periodo?.maggiorazioni, getString(R.string.nd))
    }
}
