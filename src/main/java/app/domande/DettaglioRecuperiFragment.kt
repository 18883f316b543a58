/*
 * Shows the details of one application together with a list of either recoveries or residual
 * debts. newInstance stores the application and the list as JSON strings in the argument bundle,
 * and onCreate turns them back into objects. onViewCreated writes four fields of the application
 * into labels, picks the title from the isRecupero flag and passes the list to
 * RecuperiResiduiAdapter. The binding exists only between onCreateView and onDestroyView, while
 * retainInstance keeps the parsed fields alive across configuration changes.
 */
package app.domande

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.ui.binding.AlmerelRecuperiResiduiBinding
import app.vo.ApplicationVO
import app.vo.RecoveryDebtVO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import almerel.adapter.ListaDebitiResiduiErecuperiAdapter as RecuperiResiduiAdapter
import it.inps.mobile.app.tablet.R

class DettaglioRecuperiFragment : SecureCacheFragment() {

    private val TAG = DettaglioRecuperiFragment::class.java.simpleName
    private var domanda: ApplicationVO? = null
    /**
     * This is filled only from the JSON argument. onViewCreated requires it to be non-null, so the
     * fragment must be built with arguments that contain a list.
     */
    private var listaRecuperi: ArrayList<RecoveryDebtVO>? = null
    private var isRecupero: Boolean = false
    private var binding: AlmerelRecuperiResiduiBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate")

        retainInstance = true

        val args = arguments
        if (args != null) {
            var json = args.getString("KEY_DOMANDA")
            // The anonymous TypeToken subclass captures the full type so Gson can rebuild the
            // object. A missing key yields a null string, which Gson turns into a null result.
            domanda = Gson().fromJson(json, object : TypeToken<ApplicationVO>() {}.type)
            isRecupero = args.getBoolean("IS_RECUPERO", false)
            json = args.getString("KEY_LISTA_DEBITI_RESIDUI_RECUPERI")
            listaRecuperi =
                Gson().fromJson(json, object : TypeToken<List<RecoveryDebtVO>>() {}.type)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AlmerelRecuperiResiduiBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each value is prefixed with a space. A null application or field is rendered through the
        // string template as the literal text " null".
        binding!!.dalreNexText.text = " ${domanda?.applicationStatus}"
        binding!!.tipologiaDomandaText.text = " ${domanda?.competenceYear}"
        binding!!.motivoDomandaText.text = " ${domanda?.instance}"
        binding!!.numeroDomandaText.text = " ${domanda?.caseCode}"

        val title: String = if (isRecupero) {
            getString(R.string.almerel_recuperi)
        } else {
            getString(R.string.almerel_debiti_residui)
        }

        binding!!.titleText.text = title

        val adapter = RecuperiResiduiAdapter(
            requireActivity(),
            listaRecuperi!!
        )
        binding!!.scadenzaCampoText.adapter = adapter

    }

    companion object {

        fun newInstance(
            domanda: ApplicationVO?,
            listaRecuperi: ArrayList<RecoveryDebtVO>?,
            isRecupero: Boolean
        ): DettaglioRecuperiFragment {
            val fragment = DettaglioRecuperiFragment()

            val args = Bundle()
            // Gson writes a null application or list as the JSON text "null", which onCreate reads
            // back as null.
            args.putString("KEY_DOMANDA", Gson().toJson(domanda))
            args.putString("KEY_LISTA_DEBITI_RESIDUI_RECUPERI", Gson().toJson(listaRecuperi))
            args.putBoolean("IS_RECUPERO", isRecupero)

            fragment.arguments = args

            return fragment
        }
    }
}
