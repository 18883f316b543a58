package it.inps.mobile.app.home.activity.login.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.click.ClickDispatcher
import g8.ClickListener
import app.fenralia.ResultListener
import app.dialog.DialogClickListener
import app.login.spid.DialogClickDispatcher
import app.login.spid.SpidInfoClickListener
import app.ui.binding.BindingInput
import cie.CieContract
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R
import newauth.NewAuthUtils

class LoginWithoutSavedPinFragment : Fragment() {

    // attributi
    val logTag = LoginWithoutSavedPinFragment::class.simpleName
    var listener: NewAuthUtils.AuthCallback? = null
    private var _binding: BindingInput? = null
    /**
     * Throws NullPointerException if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Launchers must be registered while the fragment is being initialised, before it is created,
     * so they are declared as property initialisers.
     */
    val spidLauncher = registerForActivityResult(CieContract(), ResultListener(7, this))

    val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { if (it.resultCode == android.app.Activity.RESULT_OK) listener?.onCieLogin() }

    /**
     * Quando il fragment viene mostrato la prima volta
     * setta l'interfaccia di comunicazione con l'activity genitrice dopo aver verificato se
     * l'activity genitrice la implementi
     *
     * @param context Context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement NewAuthUtils.AuthCallback, or attaching fails with a
        // RuntimeException.
        if (context is NewAuthUtils.AuthCallback) {
            listener = context as NewAuthUtils.AuthCallback
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Come onCreate ma per il Fragment
     *
     * @param inflater  che permette di generare il layout del fragment
     * @param container il container nel quale inserire il layout
     * @return View che indica la vista ottenuta dall'inserimento del layout all'interno del
     * container
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  {
        // The layout is not attached to the container here because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_login_without_saved_pin, container, false).apply {
            _binding = BindingInput.bind(this)
        }
    }

    /**
     * Esegue le azioni necessarie una volta che la view è stata costruita
     *
     * @param view               La View creata da onCreateView
     * @param savedInstanceState eventuale oggeto in cui è salvato lo stato del fragment
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            btnLiveAbroad.setOnClickListener(ClickListener( 5, this@LoginWithoutSavedPinFragment))
            ivInfoSpid.setOnClickListener(SpidInfoClickListener(1))
            btnSpid.setOnClickListener(ClickDispatcher(2, this@LoginWithoutSavedPinFragment))
        }

        // Below API 23 the CIE button is hidden and the no-NFC text is shown, the same as on
        // devices without NFC hardware.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
            binding.btnCie.visibility = View.GONE
            binding.textView.setText(R.string.testo_login_no_nfc)
        }
        else if(view.context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC))
            // The CIE click handler is set only when the device reports the NFC system feature.
            binding.btnCie.setOnClickListener(DialogClickDispatcher(this@LoginWithoutSavedPinFragment, 0, view))
        else {
            binding.btnCie.visibility = View.GONE
            binding.textView.setText(R.string.testo_login_no_nfc)
        }

        //se è salvato il pin ma non è un pin valido
        val ctx = view.context
        // The expired-PIN dialog is shown only when a PIN is stored and getValidJws returns an
        // empty string. With no stored PIN, nothing is shown.
        if (NewAuthUtils.hasUserPin(ctx)) {
            val jws = NewAuthUtils.getValidJws(ctx)
            if (jws.isEmpty()) {
                MaterialAlertDialogBuilder(view.context).run {

                    setTitle(getString(R.string.attenzione))
                    setMessage(getString(R.string.pin_scaduto))
                    setPositiveButton(android.R.string.ok, DialogClickListener(3))
                    show()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
