/*
 * Shows a form where the user can open the camera or type a codice fiscale, and requires the host
 * activity to implement QrCodeListener. newInstance writes the same argument keys as the
 * description fragment, and onCreate requires cookie, source portal and app version to be present.
 * onCreateView binds the three views into BindingForm. onViewCreated then sets up the input field
 * and the button's click handler, so it relies on binding already being set.
 */
package pridevio

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.base.SecureCacheFragment
import app.ui.binding.BindingForm
import app.clicks2.ClickDispatcher as TypedClickListener
import it.inps.mobile.app.tablet.R

class VerificaQrCodeFragment : SecureCacheFragment() {

    val TAG: String = VerificaQrCodeFragment::class.java.simpleName

    var binding: BindingForm? = null
    /**
     * Set in onAttach to the host context, which must implement QrCodeListener.
     */
    var listener: QrCodeListener? = null

    interface QrCodeListener {
        fun onCodiceFiscaleSubmitted(codiceFiscale: String)
    }

    /**
     * Fails at attach time with a clearer ClassCastException when the host does not implement
     * QrCodeListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as QrCodeListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Keeps this instance across configuration changes; the view is still rebuilt through
        // onCreateView.
        retainInstance = true

        val b = arguments
        if (b != null) {
            b.getString("URL")
            b.getString("SERVIZIO")
            b.getString("METODO")
            b.getString("KEY_Cookie")!!
            b.getString("KEY_SRC_PORTAL")!!
            b.getString("KEY_VERSIONE_APP")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pridevio_verificaqrcode, container, false)
        // Binds the views by hand and reports the first one that is missing
        var missingId = R.id.btn_open_camera
        // missingId is updated before each lookup, so if, for example, verbinv_inserisci_cf is
        // absent, the exception names that id.
        val openCameraButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.btn_open_camera)
        if (openCameraButton != null) {
            missingId = R.id.tvLabelSoggettoDiverso
            val labelSoggettoDiverso = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvLabelSoggettoDiverso)
            if (labelSoggettoDiverso != null) {
                missingId = R.id.verbinv_inserisci_cf
                val codiceFiscaleInput = ViewBindings.findChildViewById<EditText>(view, R.id.verbinv_inserisci_cf)
                if (codiceFiscaleInput != null) {
                    // The layout root must be a LinearLayout, or this cast throws
                    // ClassCastException.
                    binding = BindingForm(
                        view as LinearLayout,
                        openCameraButton,
                        labelSoggettoDiverso,
                        codiceFiscaleInput,
                        5
                    )
                    return binding!!.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view; onViewCreated can use !! because it always runs after
        // onCreateView has set the binding.
        binding = null
    }

    /**
     * Casts input to EditText and button to ImageButton. isAllCaps applies a display
     * transformation, so the field shows capitals while its text keeps the case the user typed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.input as EditText).isAllCaps = true
        (binding!!.button as ImageButton).setOnClickListener(TypedClickListener(26, this))
    }

    companion object {
        /** The keys written here are the ones onCreate reads. */
        fun newInstance(
            url: String,
            nomeServizio: String,
            appVersion: String?,
            srcPortal: String,
            cookie: String?,
            nomeMetodo: String
        ): VerificaQrCodeFragment {
            // cookie and appVersion may be null here, but onCreate reads them with !!, so null
            // values make it throw NullPointerException.
            val args = Bundle()
            args.putString("URL", url)
            args.putString("SERVIZIO", nomeServizio)
            args.putString("METODO", nomeMetodo)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            val fragment = VerificaQrCodeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
