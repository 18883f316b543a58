package it.inps.mobile.app.home.activity.login.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.dialog.DialogClickHandler
import app.login.spid.VerifyPinFragmentArgs
import app.ui.clicks.ClickDispatcher
import app.ui.binding.FragmentVerifyPinBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [VerifyPinFragment.VerifyPinListener] interface
 * to handle interaction events.
 *
 */
class VerifyPinFragment : Fragment() {
    // raccoglie gli elementi del layout
    private var _binding: FragmentVerifyPinBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    // si occupa di comunicare con chi gestisce questo fragment
    var listener: VerifyPinListener? = null

    // indica se supporta o meno l'autenticazione biometrica
    private var biometricSupported = false

    // contiene il tag per il logcat
    private val tag = "VerifyPinFragment"

    /**
     * The navigation arguments are read lazily on first access. Their pin is the value the typed
     * code is checked against.
     */
    val viewModel : VerifyPinFragmentArgs by navArgs()
    /**
     * Listener per se pin è stato verificato o meno
     * Deve essere implementata dalla classe genitrice
     */
    interface VerifyPinListener {
        fun onPinVerified(pin: String?)
        fun onNoPinChosen()
    }

    /**
     * Quando il fragment viene mostrato la prima volta
     * setta l'interfaccia di comunicazione con l'activity genitrice dopo aver verificato se
     * l'activity genitrice la implementi
     *
     * @param context Context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement VerifyPinListener, or attaching fails with a
        // RuntimeException.
        if (context is VerifyPinListener) {
            listener = context
        } else {
            throw RuntimeException(
                "$context must implement OnFragmentInteractionListener"
            )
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
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_verify_pin, container, false).apply {
            _binding = FragmentVerifyPinBinding.bind(this)
        }
    }

    /**
     * Esegue le azioni necessarie una volta che la view è stata costruita
     *
     * @param view               La View creata da onCreateView
     * @param savedInstanceState eventuale oggeto in cui è salvato lo stato del fragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        val biometricManager: BiometricManager = BiometricManager.from(context)
        // biometricSupported stays false for every result other than BIOMETRIC_SUCCESS, including
        // unknown codes. It decides what happens after a correct PIN, so this check must run
        // before the digit listener can fire.
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                Log.d(tag, "Il dispositivo supporta l'autenticazione con sistemi biometrici")
                biometricSupported = true
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> Log.w(
                tag, "Nessuna funzione biometriche disponibile sul dispositivo"
            )
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> Log.e(
                tag, "Le funzioni biometriche non sono al momento disponibili"
            )
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> Log.w(
                tag, "L'utente non ha nessuna impronta registrata nel dispositivo"
            )
            else -> Log.e(
                tag, "A causa di un errore sconosciuto non è possibile utilizzare " +
                        "l'autenticazione con sistemi biometrici"
            )
        }

        with(binding) {
            //implementa la callback che viene lanciata quando si preme l'ultimo carattere del pin
            pinView.setOnLastDigitListener {
                // The check runs only once the last digit is entered. It compares the whole typed
                // code with the pin passed in the navigation arguments.
                if (viewModel.pin == binding.pinView.code) {
                    // When biometrics are available, the user is asked about biometric access
                    // through the dialog. Otherwise the PIN is reported straight to the listener.
                    if (biometricSupported) {
                        val builder = MaterialAlertDialogBuilder(requireContext())

                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.biometric_access_message)
                        builder.setPositiveButton(R.string.si) { _, _ -> listener?.onPinVerified(viewModel.pin) }
                        builder.setNegativeButton(R.string.no, DialogClickHandler(2, this@VerifyPinFragment))
                        builder.show()
                    } else {
                        // The listener is set only in onAttach, so while the fragment is attached
                        // this call reaches the host activity.
                        listener?.onPinVerified(viewModel.pin)
                    }
                } else {
                    // A wrong PIN only reveals the error text. It is not hidden again here, even
                    // when a later attempt matches.
                    binding.textviewPinErrato.visibility = View.VISIBLE
                }
            }


            // gestisce il click sul pulsante btnNoPin
            btnNoPin.setOnClickListener(ClickDispatcher( 4, this@VerifyPinFragment))
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
