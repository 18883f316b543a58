/*
 * Shows one InfoPrevidenziale record, received through the fragment arguments, as five text fields
 * of a shared text-group layout. onCreate reads the record, onCreateView inflates the layout and
 * creates the binding, onViewCreated fills the fields, and onDestroyView drops the binding. The
 * binding is valid only between onCreateView and onDestroyView. retainInstance keeps the fragment,
 * and with it the record, across configuration changes.
 */
package selrilio

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.StringUtils
import app.base.SecureCacheFragment
import app.ui.binding.TextGroupBinding
import it.inps.mobile.app.servizi.consultazioneconguagli.model.InfoPrevidenziale
import it.inps.mobile.app.tablet.R

class InfoPrevidenzialeFragment() : SecureCacheFragment() {

    private var binding: TextGroupBinding? = null
    /**
     * This empty record is what gets displayed when the fragment has no arguments.
     */
    private var infoPrevidenziale= InfoPrevidenziale()


    companion object LogTag {
        // TAG is the simple name of the companion object's own class, LogTag.
        @JvmField
        val TAG: String = LogTag::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG,"onCreate")
        retainInstance = true

        this.arguments?.apply {
            val endpoint = getString("KEY_ENDPOINT")
            val cookie = getString("KEY_Cookie")
            val src_portal = getString("KEY_SRC_PORTAL")
            val versioneApp = getString("KEY_VERSIONE_APP")
            val metodo = getString("KEY_METODO")
            val servizio = getString("KEY_SERVIZIO")
            // The "SyveraConguaglio" key must hold an InfoPrevidenziale when arguments
            // exist; a missing value makes the cast throw.
            infoPrevidenziale = getSerializable("SyveraConguaglio") as InfoPrevidenziale
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.consultazioneconguagli_dettaglio, container, false)
        binding = TextGroupBinding.bind(v)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding means a retained or back-stacked fragment holds no reference to a
        // destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! relies on onCreateView having set the binding just before this callback.
        binding!!.apply {

            // Each value goes through StringUtils.valueOrDefault with its view's context and a
            // null default. footerView and divider are cast to TextView, so the layout must
            // provide TextViews there, or the cast throws.
            titleView.text = StringUtils.valueOrDefault(titleView.context, infoPrevidenziale.competenza, null)
            (footerView as TextView).text = StringUtils.valueOrDefault(footerView.context, infoPrevidenziale.inquadramento, null)
            separator.text = StringUtils.valueOrDefault(separator.context, infoPrevidenziale.imponibileComplessivo, null)
            subtitleView.text = StringUtils.valueOrDefault(subtitleView.context, infoPrevidenziale.eventiSelrilio, null)
            (divider as TextView).text = StringUtils.valueOrDefault(divider.context, infoPrevidenziale.denominazioneAzienda, null)
        }
    }
}
