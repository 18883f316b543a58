/*
 * Shows login for a user who already has a stored pin: the pin view is sized from the stored pin,
 * and each completed entry is compared with it while failures are counted in the "Impostazioni"
 * preferences, until the pin is cleared on the tenth failure. When "useBiometricLogin" is set and
 * the device reports biometric support, onResume opens a biometric prompt whose outcome goes to
 * BiometricAuthCallback. Buttons forward requests to the host, and results from both launchers go
 * to TipoLoginInterface.onResult. Lifecycle order matters: onCreateView creates pinView before
 * onViewCreated wires it, and onViewCreated sets canUseBiometric before onResume reads it.
 */
package it.inps.mobile.app.home.activity.login.fragment

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.LoginWithSavedPinBinding
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSPinView
import app.login.spid.BiometricAuthCallback
import app.login.spid.LoginWithSavedPinFragmentArgs
import newauth.NewAuthUtils
import pincontract.PinResultContract
import pinresult.PinAction
import pinresult.PinResult

class LoginWithSavedPinFragment : Fragment() {

    /**
     * Created in onCreateView rather than in the layout, because its digit count depends on the
     * stored pin.
     */
    private lateinit var pinView: INPSPinView
    /**
     * Stays false unless checkIfFingerprintCanBeUsed sees BIOMETRIC_SUCCESS. onResume shows the
     * prompt only when this is true.
     */
    var canUseBiometric = false
    var binding: LoginWithSavedPinBinding?= null
    var tipoLoginListener: NewAuthUtils.TipoLoginInterface? = null
    var pinListener: LoginWithPinInterface? = null
    val logTag = LoginWithSavedPinFragment::class.simpleName

    private lateinit var biometricPrompt: BiometricPrompt

    /**
     * Resolved on first use. It yields null if the fragment has no activity at that moment, and
     * that null stays cached for the fragment's life.
     */
    private val activityPreferences by lazy {
        activity?.let { it.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE) }
    }

    /**
     * Read only once per fragment instance, so a later change to the preference is not seen by
     * this instance. A missing key or null preferences give DEFAULT_FLAG.
     */
    private val dontUseFingerprint by lazy {
        preferences?.getBoolean("dontUseFingerprint", DEFAULT_FLAG) ?: DEFAULT_FLAG
    }

    val preferences: SharedPreferences? get() = activityPreferences

    private val navArgs: LoginWithSavedPinFragmentArgs by navArgs()

    /**
     * Registered in a property initializer so that registration happens while the fragment is
     * created, as the Activity Result API requires. The pin contract's result goes straight to the
     * host.
     */
    val resultLauncher = registerForActivityResult(PinResultContract()) { pinResult ->
        tipoLoginListener?.onResult(pinResult)
    }

    /**
     * Handed to the forgot-pin dialog so that anything launched through it reports its resultCode
     * and data to the host.
     */
    val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        tipoLoginListener?.onResult(it.resultCode, it.data)
    }


    /**
     * The host must implement both interfaces. The first missing one raises a RuntimeException, so
     * a host with only TipoLoginInterface still has tipoLoginListener assigned before the throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NewAuthUtils.TipoLoginInterface) {
            tipoLoginListener = context
        } else {
            throw RuntimeException("$context must implement TipoLoginInterface")
        }
        if (context is LoginWithPinInterface) {
            pinListener = context
        } else {
            throw RuntimeException("$context must implement LoginWithPinInterface")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root=inflater.inflate(R.layout.fragment_login_with_saved_pin, container, false)
        binding = root.let{ LoginWithSavedPinBinding.bind(it) }

        val prefs= root.context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        val pin = prefs.getString("user_pin", null) ?: ""
        // Falls back to 5 digits when no pin is stored. A stored 6-character pin gives a 6-digit
        // view.
        val length = if (pin.isNotEmpty()) pin.length else 5
        pinView = INPSPinView(binding!!.root.context, numOfDigits = length)
        // -1 is MATCH_PARENT for both width and height, so the view fills pinLayout.
        pinView.layoutParams = LinearLayout.LayoutParams(-1,-1)
        binding!!.pinLayout.addView(pinView)
        return binding!!.root
    }

    /** This function checks if the fingerprint can be used and if a fingerprint has been associated to an user */
    private fun checkIfFingerprintCanBeUsed(view: View){
        /** check if Biometric Utils  can be used on this smartphone */
        val biometricManager = BiometricManager.from(view.context)

        val executor = ContextCompat.getMainExecutor(requireContext())

        val biometricCallback = BiometricAuthCallback(this)

        // The prompt is built before support is checked, so biometricPrompt is always initialized
        // whenever canUseBiometric has become true, which is the only case in which onResume uses
        // it.
        biometricPrompt = BiometricPrompt(this, executor, biometricCallback)

        // Only BIOMETRIC_SUCCESS enables the prompt. Every other result is just logged and leaves
        // canUseBiometric false.
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                Log.d(logTag, "Il dispositivo supporta l'autenticazione con sistemi biometrici")
                canUseBiometric = true
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> Log.w(logTag, "Nessuna funzione biometriche disponibile sul dispositivo")
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> Log.w(logTag, "L'utente non ha nessuna impronta registrata nel dispositivo")
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> Log.e(logTag, "Le funzioni biometriche non sono al momento disponibili")
            else -> Log.e(logTag, "A causa di un errore sconosciuto non è possibile utilizzare l'autenticazione con sistemi biometrici")
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so coming back to this screen shows the prompt again as long
        // as both conditions hold.
        if (canUseBiometric && !dontUseFingerprint) {
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
            promptInfo.setTitle(getString(R.string.accedere_con_impronta))
            promptInfo.setSubtitle(
                requireContext().getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                    .getString("textCFperservizi", "") ?: "")
            promptInfo.setConfirmationRequired(false)
            // androidx.biometric requires a non-empty negative button text when device credentials
            // are not allowed. Here that button leads back to pin entry.
            promptInfo.setNegativeButtonText(getString(R.string.accedere_con_pin))
            val promptInfoObj = promptInfo.build()

            biometricPrompt.authenticate(promptInfoObj)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the preferences are null or "useBiometricLogin" is false, the check is skipped and
        // the biometric prompt never appears.
        preferences?.let {
            if (it.getBoolean("useBiometricLogin", false)) {
                //controllo del login con la biometria
                checkIfFingerprintCanBeUsed(view)
            }
        }

        binding!!.let {
            // Formats navArgs.name into the intro and renders the result as HTML. The NFC branch
            // below may replace this text.
            it.tvPinIntro.text = HtmlCompat.fromHtml(String.format(view.context.getString(R.string.login_with_pin_presentation), navArgs.name), HtmlCompat.FROM_HTML_MODE_COMPACT)

            pinView.setOnLastDigitListener {
                val code = pinView.code
                val preference = requireActivity().getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                // Outcomes are traced as follows. A match gives 1 and leaves the counter
                // unchanged. A wrong entry with stored counts from 0 to 8 raises the count by one
                // and gives 2. With the count already at 9, the entry is the tenth wrong one, so
                // clearUserPin runs and the outcome is 3.
                val pin = requireActivity().getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("user_pin", null)
                //controllo se il pin inserito corrisponde al pin salvato
                when (if (pin ?: "" == code) {
                    //se è il pin corrispondente è tutto ok
                    1
                } else {
                    //se è errato recupero il numero degli errori
                    val tentativi = preference.getInt("user_pin_errors", 0)
                    //il pin ha ancora disponibiltà di correzione
                    if (tentativi < 9) {
                        // apply writes asynchronously. This is enough here, because the count is
                        // only read again on the next completed entry.
                        val editor = preference.edit()
                        //aggiungo un tentativo errato e salvo
                        editor.putInt("user_pin_errors", tentativi+1)
                        editor.apply()
                        //errore nel pin inserito
                        2
                    } else {
                        //il pin è stato invalidato
                        NewAuthUtils.clearUserPin(requireActivity())
                        //pin salvato non più disponibile dopo 10 errori
                        3
                    }
                }) {
                    //pin corretto
                    1 -> pinListener?.onPinAuthenticated(code, NewAuthUtils.AuthType.AUTH_PIN)

                    //pin errato
                    2 -> {
                        // A non-cancelable alert whose Ok button only dismisses it. No navigation
                        // follows.
                        val context = requireActivity()
                        val message = getString(R.string.pin_errato)
                        MaterialAlertDialogBuilder(context)
                            .setTitle(context.getString(R.string.attenzione))
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", null)
                            .create()
                            .show()
                    }
                    //il pin è stato invalidato con il decimo errore
                    3 -> {
                        // This alert cannot be cancelled, so its Ok button is the only way out,
                        // and it asks the host to change user after clearUserPin.
                        val context = requireActivity()
                        val message = getString(R.string.pin_invalidato)
                        MaterialAlertDialogBuilder(context)
                            .setTitle(context.getString(R.string.attenzione))
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok") { _, _ -> pinListener?.onChangeUserRequested() }
                            .create()
                            .show()
                    }
                }

            }

            it.btnSpid.setOnClickListener { pinListener?.onSpidRequested() }

            it.ivInfoSpid.setOnClickListener { infoView -> NewAuthUtils.showSpidInfo(infoView.context) }

            //Controllo il caso in cui il dispositivo non supporti l'NFC
            if (Build.VERSION.SDK_INT < 23) {
                // btnCie is hidden and the intro text is replaced both below API 23 and on devices
                // without the NFC system feature. Only in the remaining case is the btnCie click
                // wired to onCieRequested.
                it.btnCie.visibility = View.GONE
                it.tvPinIntro.setText(R.string.testo_login_no_nfc_alternative)
            } else if (!view.context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
                it.btnCie.visibility = View.GONE
                it.tvPinIntro.setText(R.string.testo_login_no_nfc_alternative)
            } else {
                it.btnCie.setOnClickListener {
                    tipoLoginListener?.onCieRequested(view)
                }
            }

            it.btnForgotPin.setOnClickListener {
                // The observer is tied to viewLifecycleOwner, so it is removed together with the
                // view. Only a true value asks the host to change user.
                NewAuthUtils.createForgotPinDialog(requireActivity(), intentLauncher).observe(viewLifecycleOwner){
                    if (it){
                        pinListener?.onChangeUserRequested()
                    }
                }
            }

            it.btnChangeUser.setOnClickListener { pinListener?.onChangeUserRequested() }

            it.btnBiometric.setOnClickListener {
                try {
                    // Launches the pin contract for authentication with biometrics allowed. An
                    // exception from launching is only logged.
                    resultLauncher.launch(
                        PinResult(
                            pinAction = PinAction.AUTH, isBiometricAllowed = true
                        )
                    )

                } catch (ex: Exception) {
                    Log.e("Exception", "Error in calling the function: $ex")
                }
            }
        }
    }

    /**
     * onPinAuthenticated receives the entered code together with AUTH_PIN from this screen.
     */
    interface LoginWithPinInterface {
        fun onPinAuthenticated(enteredPin: String?, type: NewAuthUtils.AuthType)
        fun onSpidRequested()
        fun onChangeUserRequested()
    }

    companion object {
        /**
         * Used when "dontUseFingerprint" is absent, so the biometric prompt is allowed by default.
         */
        const val DEFAULT_FLAG = false
    }
}
