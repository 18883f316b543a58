/*
 * Shows one web meeting with a share button, a join button and a text view, using values read from
 * the fragment arguments in onCreate. The fields are public so that sendAppointmentRequest can
 * read endpoint, serviceName, method, cookie, appVersion, srcPortal and appointmentId. A join
 * click goes to FragmentClickListener with kind 6, which sends the appointment request, and a
 * share click goes to ClickDispatcher with kind 23.
 */
package weltatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.SecureCacheFragment
import app.ui.binding.AddressListBinding
import app.clicks2.ClickDispatcher
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import it.inps.mobile.app.tablet.R
import app.photo.FragmentClickListener

class WeltaTiaFragment2 : SecureCacheFragment() {
    // VARIABILI
    private var binding: AddressListBinding? = null
    var endpoint: String? = null
    /**
     * The arguments must contain SERVIZIO, and METODO for method, before the join request is sent.
     */
    var serviceName: String? = null
    var method: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    var teamsLink: String? = null
    var appointmentId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps these fields across configuration changes without rereading
        // the arguments.
        retainInstance = true
        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")
            serviceName = it.getString("SERVIZIO")
            method = it.getString("METODO")
            cookie = it.getString("COOKIE")
            appVersion = it.getString("VERSIONE_APP")
            srcPortal = it.getString("SRC_PORTAL")
            teamsLink = it.getString("LINK_TEAMS")
            appointmentId = it.getString("ID_APPUNTAMENTO")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.sportellotelematico_web_meeting, container, false)
        // missingId always names the view being looked up, so the exception reports the first of
        // the three that is absent. For example, if btn_condividi exists but btn_partecipa does
        // not, the message names btn_partecipa.
        var missingId = R.id.btn_condividi
        val shareButton = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btn_condividi) as MaterialButton?
        if (shareButton != null) {
            missingId = R.id.btn_partecipa
            val joinButton = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btn_partecipa) as MaterialButton?
            if (joinButton != null) {
                missingId = R.id.materialTextView
                val textView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.materialTextView) as MaterialTextView?
                if (textView != null) {
                    val layout = view as ConstraintLayout
                    binding = AddressListBinding(layout, shareButton, joinButton, textView, 8)
                    return layout
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are set here, after onCreateView has assigned binding, so binding!! is
        // non-null at this point.
        super.onViewCreated(view, savedInstanceState)

        (binding!!.joinButton as MaterialButton).setOnClickListener(FragmentClickListener(this, 6))

        (binding!!.shareButton as MaterialButton).setOnClickListener(ClickDispatcher(23, this))
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
