/*
 * Runs the login screen: it restores the saved CF and PIN from the "Impostazioni" preferences, may
 * offer a biometric prompt, and sends an encrypted login request. onCreate decrypts the stored PIN
 * into the pin field, moving any older 3DES value to the AES format. On biometric success,
 * loginUsingPNCTask reads the cf and pin fields, wraps them in tagged text with a timestamp,
 * encrypts it and queues a Volley request. UserMenuTask, UserDataTask and WeltaTiaTask form a
 * chain in which each starts the next from its onPostExecute. The last task returns the login
 * field as the activity result and finishes.
 */
package it.inps.mobile.app.home.activity.login

import android.content.Context

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.base.ResponseXmlHandler
import app.click.ClickDispatcher
import app.click.ErrorCallback
import app.click.FocusChangeListener
import app.click.ResponseCallback
import app.fenralia.ResultListener
import app.network.AllegatiConverter
import app.network.Base64Decoder
import app.network.Constants
import app.network.HttpRequests
import app.network.ResponseException
import app.parser.UserHandler
import app.push.PushTopicManager
import app.melbelor.xml.WeltaTiaListHandler
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import app.ui.binding.ActivityLoginBinding
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import it.inps.mobile.app.home.model.Login
import it.inps.mobile.app.model.Regione
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.notifiche.NotificheSettingsActivity
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.nio.charset.Charset
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Properties
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.xml.parsers.ParserConfigurationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import com.android.volley.DefaultRetryPolicy
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.reflect.TypeToken
import org.xml.sax.SAXException

class LoginActivity : BaseActivity() {

    val TAG = "LoginActivity"

    /**
     * Assigned in onCreate before any authenticate call; onResume also relies on that order.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    /**
     * Holds the decrypted stored PIN after onCreate; loginUsingPNCTask sends this field, not the
     * text box, so it must be set before a login is sent.
     */
    var pin: String? = null
    /**
     * Read from the "textCF" preference in onCreate (empty string when absent) and sent by
     * loginUsingPNCTask as the CF.
     */
    var cf: String? = null
    /**
     * Assigned only on the success branch of UserDataTask.onPostExecute and read by
     * WeltaTiaTask.onPostExecute, which only that branch starts.
     */
    lateinit var login: Login
    /**
     * Becomes true only when canAuthenticate returns BIOMETRIC_SUCCESS in onCreate; every other
     * result leaves it false.
     */
    private var biometricAvailable = false

    //viewbinding
    val binding by lazy {  ActivityLoginBinding.bind(layoutInflater.inflate(R.layout.activity_login,null,false)) }

    /**
     * The same "Impostazioni" file that saveCredentials and the inner tasks open by name, so their
     * writes and this instance share data.
     */
    private val preferences: SharedPreferences by lazy {
        this.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
    }

    /**
     * Set asynchronously by the fetchToken callbacks; if UserDataTask runs before a callback
     * arrives, the empty initial value is what gets sent as idDevice.
     */
    private var deviceToken: String? = ""

    /**
     * Lazy, so the flag is read once per activity instance; a later change to "dontUseFingerprint"
     * is not seen until the activity is recreated.
     */
    private val fingerprintDisabled: Boolean by lazy {
        getAppPreferences().getBoolean("dontUseFingerprint", false)
    }

    /**
     * Fed by the text watchers on each keystroke; null when the watcher receives a null sequence.
     */
    private val cfText = MutableLiveData<String?>()
    private val pinText = MutableLiveData<String?>()
    /**
     * Either source recomputes the same rule from both values. For example, CF "ABC" with PIN ""
     * gives false, and adding "1" to the PIN gives true. It starts at false before any text
     * arrives.
     */
    private val credentialsReady = MediatorLiveData<Boolean?>().apply {
        value = false
        addSource(cfText) { value = !cfText.value.isNullOrBlank() && !pinText.value.isNullOrBlank() }
        addSource(pinText) { value = !cfText.value.isNullOrBlank() && !pinText.value.isNullOrBlank() }
    }

    /**
     * Returns the lazily cached preference, not a fresh read.
     */
    fun isFingerprintDisabled(): Boolean = fingerprintDisabled

    /** Steps of 20 s counted since the login button was last tapped (see ClickDispatcher kind 0). */
    var countLife = 0

    /** Biometric login can be offered: the device supports it and the user has not turned it off. */
    val touchOK: Boolean
        get() = biometricAvailable && !isFingerprintDisabled()

    /** The credentials are already stored, so saving them for biometric login is not asked again. */
    fun passwiderror(): Boolean = getAppPreferences().getString("textPIN_AES", "")!!.isNotEmpty()

    /** After the wait, the login button follows the form again. */
    fun btnStateConfig() = runOnUiThread { binding.button.isEnabled = isFormFilled() }

    /**
     * Exposes the lazy preferences instance so the inner tasks and callers share one handle.
     */
    fun getAppPreferences(): SharedPreferences = preferences

    /**
     * Builds the prompt shown by onCreate and onResume. Confirmation is not required, so a passive
     * biometric succeeds at once. The negative button lets the user dismiss the prompt and stay on
     * the form.
     */
    fun buildBiometricPromptInfo(): BiometricPrompt.PromptInfo {
        val infoBuilder = BiometricPrompt.PromptInfo.Builder()
        infoBuilder.setTitle(getString(R.string.accedere_con_impronta))
        // The subtitle shows the stored CF, or nothing when cf is null.
        infoBuilder.setSubtitle(cf ?: "")
        infoBuilder.setConfirmationRequired(false)
        infoBuilder.setNegativeButtonText(getString(R.string.accedere_con_cod_fiscale_pin))
        return infoBuilder.build()
    }

    // Legge una proprietà dal file endpoint.properties
    private fun readEndpointProperty(key: String): String? {
        // The file is opened and parsed again on every call. Any failure, such as a missing file
        // or a missing key, ends as null, which every caller here turns into an empty string.
        return try {
            val stream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(stream)
            properties.getProperty(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The order matters: the content view and prompt are set up first, then biometric support is
     * checked. After that the stored PIN is decrypted, because the decisions to fill the fields or
     * authenticate depend on both results.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val biometricManager = BiometricManager.from(this)

        val executor = ContextCompat.getMainExecutor(this)

        // Only success is overridden; errors and the negative button fall back to the default
        // no-op, leaving the user on the form.
        biometricPrompt = BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {
            // The saved credentials fill the form and the login is sent, as when they are typed.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // The fields are filled from the decrypted values before the login is sent, so the
                // form matches what is sent.
                binding.editTextCf.setText(cf)
                binding.editTextPin.setText(pin)
                loginUsingPNCTask()
            }
        })

        // Recupera il token del dispositivo
        PushTopicManager(this).fetchToken(object : PushTopicManager.TokenCallback {
            // A failed token fetch resets the token to empty rather than keeping an older value.
            override fun onFailure() { deviceToken = "" }
            override fun onSuccess(token: String) { deviceToken = token }
        })

        // Assumes a custom view with textView1 is already attached to the action bar; a missing
        // view would throw here.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowCustomEnabled(true)
            val textView1 = actionBar.customView.findViewById<AppCompatTextView>(R.id.textView1)
            textView1.setText(getString(R.string.app_name_home, "3.21"))
            actionBar.customView.setPadding(10, 0, 0, 0)
        }

        // Only BIOMETRIC_SUCCESS enables biometric login; the other branches only log which reason
        // prevented it.
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                Log.d(TAG, "Il dispositivo supporta l'autenticazione con sistemi biometrici")
                biometricAvailable = true
            }
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                Log.e(TAG, "Le funzioni biometriche non sono al momento disponibili")
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                Log.w(TAG, "L'utente non ha nessuna impronta registrata nel dispositivo")
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                Log.w(TAG, "Nessuna funzione biometriche disponibile sul dispositivo")
            else ->
                Log.e(TAG, "A causa di un errore sconosciuto non è possibile utilizzare l'autenticazione con sistemi biometrici")
        }

        // When biometrics are offered, the save checkbox is hidden. Otherwise it is checked only
        // if both "textCF" and "textPIN_AES" are non-empty.
        if (biometricAvailable && !isFingerprintDisabled()) {
            binding.checkBox.visibility = View.GONE
        } else {
            binding.checkBox.isChecked = getAppPreferences().getString("textCF", "")!!.isNotEmpty()
                    && getAppPreferences().getString("textPIN_AES", "")!!.isNotEmpty()
        }

        binding.editTextCf.setOnFocusChangeListener(FocusChangeListener(0, this))
        binding.editTextPin.setOnFocusChangeListener(FocusChangeListener(0, this))

        // Each change pushes the current text into the LiveData, so credentialsReady follows the
        // form without polling.
        binding.editTextCf.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cfText.value = s?.toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.editTextPin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                pinText.value = s?.toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        val resultObserver = ResultListener(6, this)
        credentialsReady.observe(this, resultObserver)

        // The stored CF is read before decryption so the fill and prompt checks below can use it.
        cf = getAppPreferences().getString("textCF", "")
        val textPINi = getAppPreferences().getString("textPIN", "")
        val textPINaes = getAppPreferences().getString("textPIN_AES", "")
        // The non-null assertion makes onCreate throw if no cipher key is available; both
        // decryption paths below need it.
        val key = AllegatiConverter.getCipherKey(this)!!

        // Decrypts the older "textPIN" value: its UTF-8 bytes are Base64-decoded and then
        // 3DES-decrypted with the cipher key. Any exception, such as a missing or malformed value,
        // leaves pin as an empty string.
        pin = try {
            val spec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "DESede")
            val cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, spec)

            val encBytes = textPINi?.toByteArray(Charsets.UTF_8)
            val decBytes = cipher.doFinal(Base64Decoder.decode(encBytes!!.size, encBytes))

            String(decBytes, Charset.forName("UTF8"))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // Migration path: with no AES value stored, the PIN just obtained from the 3DES value is
        // encrypted with AES. It is saved as "textPIN_AES" and "textPIN" is blanked, so the next
        // start takes the else branch.
        if (textPINaes == "") {
            val encryptedPin = try {
                val spec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
                val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, spec)
                val enc = cipher.doFinal(pin!!.toByteArray(Charset.forName("UTF-8")))
                // Arrays.toString writes the signed bytes as text, for example bytes 12, -5 and
                // 100 become "[12, -5, 100]". The else branch below parses exactly this shape.
                Arrays.toString(enc)
            } catch (e1: Exception) {
                Log.e(TAG, "Impossibile criptare il PIN", e1)
                ""
            }
            // Nothing is written when encryption failed or the PIN is empty, so a failed migration
            // is tried again on the next start.
            if (encryptedPin.isNotEmpty() && !pin.isNullOrEmpty()) {
                getAppPreferences().edit { putString("textPIN_AES", encryptedPin); putString("textPIN", "") }
            }
        } else {
            // If parsing or decryption fails, pin keeps the value from the 3DES step above,
            // usually empty.
            try {
                // il PIN cifrato è salvato nel formato di Arrays.toString ("[b1, b2, ...]")
                val inv = textPINaes!!.substring(1, textPINaes.length - 1)
                // The brackets are stripped first, then the text is split on ", " and each piece
                // is parsed as a signed byte. For example "[12, -5]" becomes "12, -5", then ["12",
                // "-5"], then two bytes. Any other separator makes toByte throw.
                val parts = inv.split(", ").toTypedArray()
                val bytes = ByteArray(parts.size)
                for (i in bytes.indices) {
                    bytes[i] = parts[i].toByte()
                }

                val secretKeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
                val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
                val dec = cipher.doFinal(bytes)

                this.pin = String(dec, Charset.forName("UTF-8"))
            } catch (e2: Exception) {
                Log.e(TAG, "Impossibile decriptare il PIN", e2)
            }
        }

        // The fields are filled only when biometric login is not offered. With biometrics they
        // stay empty until onAuthenticationSucceeded fills them.
        if (cf != null && this.pin != null) {
            if (!biometricAvailable || isFingerprintDisabled()) {
                binding.editTextCf.setText(cf)
                binding.editTextPin.setText(this.pin)
            }
        }

        // The prompt appears at once only when both stored values are non-blank; a blank CF or PIN
        // leaves the manual form.
        if (!cf.isNullOrBlank() && !this.pin.isNullOrBlank() && biometricAvailable && !isFingerprintDisabled()) {
            val builder = buildBiometricPromptInfo()
            biometricPrompt.authenticate(builder)
        }
        binding.button.setOnClickListener(ClickDispatcher(0,this))
    }

    /**
     * Shows the prompt again each time the activity returns to the foreground, under the same
     * conditions as onCreate.
     */
    override fun onResume() {
        super.onResume()
        if (!cf.isNullOrBlank()) {
            if (!pin.isNullOrBlank() && biometricAvailable && !isFingerprintDisabled()) {
                val builder = buildBiometricPromptInfo()
                biometricPrompt.authenticate(builder)
            }
        }
    }

    /**
     * Removes all four credential keys, the older "textPIN" included; the edit block applies the
     * change asynchronously.
     */
    fun clearSavedCredentials() {
        getAppPreferences().edit {
            remove("textCF")
            remove("textCFperservizi")
            remove("textPIN")
            remove("textPIN_AES")
        }

    }

    /**
     * Three outcomes are possible. Checking with a filled form saves the credentials. Checking
     * with a blank field shows a hint and unchecks the box again. Unchecking deletes the stored
     * credentials.
     */
    fun onCheckboxClicked(view: View) {
        val checkbox = view as CheckBox
        val checked = view.isChecked
        hideKeyboard(view.context, view)

        if (checked) {
            if (isFormFilled()) {
                saveCredentials()
                Snackbar.make(
                    binding.snackAnchor,
                    R.string.msg_credenziali_salvate,
                    Snackbar.LENGTH_LONG
                ).show()
            } else {
                Snackbar.make(
                    binding.snackAnchor,
                    R.string.msg_cf_pin,
                    Snackbar.LENGTH_SHORT
                ).show()
                checkbox.setChecked(false)
            }
        } else {
            this.clearSavedCredentials()
            Snackbar.make(
                binding.snackAnchor,
                R.string.msg_credenziali_cancellate,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Whitespace-only input counts as empty, since isBlank ignores spaces.
     */
    fun isFormFilled(): Boolean {
        val cf: String = binding.editTextCf.getText().toString()
        val pin: String = binding.editTextPin.getText().toString()

        return !cf.isBlank() && !pin.isBlank()
    }

    /**
     * Trims and uppercases both values before storing, so " abc1 " is stored as "ABC1"; the PIN is
     * uppercased too. Unlike onCreate, it writes only the AES form and never "textPIN". The cf and
     * pin fields are not updated here.
     */
    fun saveCredentials(): Boolean {
        val cf: String = binding.editTextCf.getText().toString().uppercase(Locale.getDefault()).trim { it <= ' ' }
        val pin: String = binding.editTextPin.getText().toString().uppercase(Locale.getDefault()).trim { it <= ' ' }
        var encryptedPin: String
        val prefs: SharedPreferences = this.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = prefs.edit()

        try {
            val key: String = AllegatiConverter.getCipherKey(this)!!
            val secretKeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            val data: ByteArray = pin.toByteArray(Charset.forName("UTF-8"))
            val enc: ByteArray = cipher.doFinal(data)
            encryptedPin = Arrays.toString(enc)
        } catch (e: Exception) {
            Log.e(TAG, "errore", e)
            encryptedPin = ""
        }

        // If encryption failed, an empty string is stored. onCreate then treats the AES value as
        // missing and takes the migration path.
        editor.putString("textPIN_AES", encryptedPin)
        editor.putString("textCF", cf)
        editor.putString("textCFperservizi", cf)
        // commit writes synchronously and reports success, which callers can check.
        return editor.commit()
    }

    // Cifra CF, PIN e orario con 3DES e invia la richiesta di login a endpoint_login
    fun loginUsingPNCTask() {
        // The timestamp goes into the encrypted payload, so each request's ciphertext differs even
        // for the same credentials.
        val timeInMillis = Calendar.getInstance().timeInMillis
        val sb = StringBuilder()

        // For CF "abc", PIN "1234" and time 1000 this gives
        // "<CF>ABC</CF><PIN>1234</PIN><TIME>1000</TIME>". A null field is appended as the text
        // "null".
        sb.append("<CF>").append(cf?.uppercase(Locale.getDefault())).append("</CF>")
            .append("<PIN>").append(pin?.uppercase(Locale.getDefault())).append("</PIN>")
            .append("<TIME>").append(timeInMillis).append("</TIME>")

        val label = Constants.labelText

        // The key depends on Constants.labelText, compared case-insensitively. Any label other
        // than the three handled here gets an empty key, which SecretKeySpec rejects.
        val key = when {
            label.equals("prod", true) -> AllegatiConverter.getCipherKey(this)
            label.equals("svil", true) -> getString(R.string.kw)
            else -> ""
        }

        // With the demo label, nothing is encrypted and the payload is sent as plain text further
        // down.
        val encpin: String = if (label.equals("demo", true)) {
            ""
        } else {
            val cipherKey = key!!
            // The payload is encrypted with 3DES in ECB mode with PKCS5 padding, then
            // Base64-encoded. Any failure, including an empty or wrongly sized key, yields null.
            val encrypted: String? = try {
                val spec = SecretKeySpec(cipherKey.toByteArray(Charsets.UTF_8), "DESede")
                val cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, spec)
                val data = sb.toString().toByteArray(Charset.forName("UTF8"))
                val enc = cipher.doFinal(data)

                try {
                    Base64Decoder.encode(enc.size, enc)
                } catch (e: IOException) {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // A null result makes this assertion throw out of the method, so no request is queued
            // after a failed encryption.
            encrypted!!
        }

        // A missing property is sent as an empty "S" value, not omitted.
        val S = readEndpointProperty("value_post_s") ?: ""
        val stringMap = HashMap<String, String>()
        stringMap["S"] = S
        stringMap["xml"] = "1"

        Log.i("valueS", "-> $S")

        // Only the three known labels add the payload entry: prod and svil send the encrypted
        // text, and demo sends the raw tagged string.
        when {
            label.equals("prod", true) -> stringMap[getString(R.string.km)] = encpin
            label.equals("svil", true) -> stringMap[getString(R.string.km)] = encpin
            label.equals("demo", true) -> stringMap[getString(R.string.km)] = sb.toString()
        }

        val url = readEndpointProperty("endpoint_login") ?: ""
        Log.d(TAG, "url login -> $url")
        val header = HashMap<String, String>()
        // Every login request carries this fixed header naming the app version.
        header["INPS_PDA_ANDROID"] = "3.21"

        val responseListener = ResponseCallback(0, this)
        val errorListener = ErrorCallback(0, this)

        // The form map and header travel with the request; the response and error go to the two
        // callbacks created just above.
        val request = CookieBytesRequest(url, responseListener, errorListener, stringMap, header, applicationContext)
        val queue = VolleyManager.getInstance(applicationContext).requestQueue

        // Waits 7.5 seconds with zero retries and no backoff multiplier, so a slow reply fails at
        // once rather than being sent again. The whole queue cache is cleared before adding, so no
        // cached response is reused.
        request.setRetryPolicy(DefaultRetryPolicy(7500, 0, 0.0f))
        queue.cache.clear()
        queue.add(request)
    }

    /**
     * First link of the post-login chain. It posts an empty form to the services list endpoint and
     * discards the reply.
     */
    @SuppressLint("StaticFieldLeak")
    inner class UserMenuTask : AsyncTask<Unit, Unit, Unit>() {

        override fun doInBackground(vararg params: Unit?) {
            Log.d(TAG, "doInBackground")
            try {
                // Failures are only logged, so onPostExecute still runs and UserDataTask always
                // follows.
                val userMenuURL = readEndpointProperty("endpoint_lista_servizi") ?: ""
                val userMenuParams: MutableMap<String, String> = HashMap()
                HttpRequests.postForm(
                    userMenuURL,
                    userMenuParams,
                    cookie,
                    appVersion,
                    userTypes[0]
                )
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "errore user menu", e)
            }
        }

        /**
         * Runs on the main thread after the request. It stores whatever
         * HttpRequests.cookieHeader() returns under "KEY_COOKIE", then starts the next task.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            val editor = (this@LoginActivity).getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
            editor.putString("KEY_COOKIE", HttpRequests.cookieHeader())
            editor.apply()

            UserDataTask().execute()
        }
    }

    /**
     * Fetches the user's data. The flags set in doInBackground decide which single branch
     * onPostExecute takes, in this order: ioError, then xmlError, then sessionExpired, then
     * success.
     */
    @SuppressLint("StaticFieldLeak")
    inner class UserDataTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Set when the reply does not parse as user data; onPostExecute then shows the description
         * parsed from the error report.
         */
        private var xmlError = false
        private var ioError = false
        private var sessionExpired = false
        private var segnalazione = Segnalazione()
        private var responseBody: String? = null
        private val userResponse = UserHandler()

        /**
         * Builds a form that names the service and method, with a pipe-separated list of
         * name;value pairs as "Parametri".
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(TAG, "doInBackground")
            try {
                val prefs: SharedPreferences = (this@LoginActivity).getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                // The token saved by the last successful login; it is compared with the current
                // deviceToken to fill idDeviceOld.
                val lastToken = prefs.getString("device_token", "")
                val tokenName =
                    if ("tabletProdGoogle".contains("huawei", true))
                        readEndpointProperty("endpoint_nome_topic_huawei") ?: ""
                    else
                        readEndpointProperty("endpoint_nome_topic") ?: ""

                val findPNCUserParams: MutableMap<String, String> = HashMap()
                findPNCUserParams["Servizio"] = "InpsServiziMobile3Passi"
                findPNCUserParams["Metodo"] = "GetDatiUtenteDaPassi"

                var values = ""
                // Three cases are handled. With no saved token the result is
                // "idDevice;T|tipologia;N|idDeviceOld;". A saved token OLD that differs from the
                // current NEW gives "idDevice;NEW|tipologia;N|idDeviceOld;OLD". Equal tokens leave
                // idDeviceOld empty.
                if (lastToken == "") {
                    Log.d(TAG, "Non è registrato alcun token")
                    values = "idDevice;$deviceToken|tipologia;$tokenName|idDeviceOld;"
                    Log.d(TAG, "Verranno inviati i seguenti parametri:")
                    Log.d(TAG, "-> $values")
                    findPNCUserParams["Parametri"] = values
                } else if (deviceToken != lastToken && lastToken != "") {
                    Log.d(TAG, "Il token attuale è diverso da quello salvato")
                    values = "idDevice;$deviceToken|tipologia;$tokenName|idDeviceOld;$lastToken"
                    Log.d(TAG, "Verranno inviati i seguenti parametri:")
                    Log.d(TAG, "-> $values")
                    findPNCUserParams["Parametri"] = values
                } else if (deviceToken == lastToken) {
                    Log.d(TAG, "Il token attuale è uguale da quello salvato")
                    values = "idDevice;$deviceToken|tipologia;$tokenName|idDeviceOld;"
                    Log.d(TAG, "Verranno inviati i seguenti parametri:")
                    Log.d(TAG, "-> $values")
                    findPNCUserParams["Parametri"] = values

                }

                // A missing endpoint property becomes an empty URL; the resulting failure lands in
                // the catch blocks below.
                val findPNCUserURL = readEndpointProperty("endpoint_pnc") ?: ""
                responseBody = HttpRequests.postForm(
                    findPNCUserURL,
                    findPNCUserParams,
                    cookie,
                    appVersion,
                    ""
                )
                // On success, userResponse holds the parsed user that onPostExecute reads.
                HttpRequests.parseXml(responseBody!!, userResponse)

            } catch (e: IOException) {
                // The I/O flag wins over everything else in onPostExecute.
                responseBody = ""
                ioError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // The same body is parsed again as an error report so its description can be
                // shown; if that also fails, segnalazione stays the empty default.
                xmlError = true
                try {
                    val rxh = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, rxh)
                    segnalazione = rxh.report
                } catch (e: Exception) {
                    Log.e(TAG, "Exception", e)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // Leads to a dialog whose OK button finishes the activity.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                // Sets no flag, so if responseBody was already assigned, onPostExecute still takes
                // the success branch.
                Log.e(TAG, "errore user data", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Every branch ends in the finally block, which dismisses the progress dialog whatever the
         * outcome.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            try {

                // A network failure shows a non-cancelable dialog with a no-op OK and clears
                // cookies; the activity stays open for another try.
                if (ioError) {
                    val listener: android.content.DialogInterface.OnClickListener? = null
                    val title = getString(R.string.attenzione)
                    val message = getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(this@LoginActivity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val dialog = builder.create()
                    clearCookies()
                    dialog.show()
                } else if (xmlError) {
                    // The server's description is used when present, with the generic error text
                    // as the fallback.
                    val descrizione = segnalazione.descrizione
                    val listener: android.content.DialogInterface.OnClickListener? = null
                    val title = getString(R.string.attenzione)
                    val message = descrizione ?: getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(this@LoginActivity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                    clearCookies()
                } else if (sessionExpired) {
                    // An expired session closes the login screen when the user taps OK.
                    val errorDialog = MaterialAlertDialogBuilder(this@LoginActivity, 0)
                    errorDialog.setTitle(R.string.attenzione)
                    errorDialog.setMessage(R.string.sessione_utente_terminata)
                    errorDialog.setPositiveButton(
                        android.R.string.ok,
                         { _, _ -> finish() }
                    )
                    errorDialog.show()
                } else if (responseBody != null) {
                    // Success path: any field access on a null user throws, and the outer catch
                    // only logs it.
                    Log.d(TAG, "codice inserimento CF -> " + userResponse.user!!.codiceInserimentoCF)
                    login = Login()
                    val tipiUtente = userResponse.user!!.tipiUtente
                    // Duplicates are removed, then the types are joined with dots, for example
                    // ["1", "2", "1"] gives "1.2". A missing or empty list is stored as "3".
                    login.tipiUtente = if (tipiUtente.isNullOrEmpty()) {
                        "3"
                    } else {
                        tipiUtente.distinct().joinToString(".")
                    }
                    val prefs: SharedPreferences = (this@LoginActivity).getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                    val editor = prefs.edit()

                    // The current token is saved unless the server answers "ko" in any case. In
                    // that case the old token stays, and the next login sends it again as
                    // idDeviceOld.
                    if (userResponse.user!!.codiceInserimentoCF.lowercase(Locale.getDefault()) != "ko") {
                        // salvo il device token da registrare
                        editor.putString("device_token", deviceToken)
                        Log.i(TAG, "Il token è stato salvato")
                    }

                    // Stored as name and surname joined by a semicolon, for example "A;B".
                    editor.putString(
                        "KEY_DATI_UTENTE",
                        userResponse.user!!.nome + ";" + userResponse.user!!.cognome
                    )
                    editor.putString("CELLULARE", userResponse.user!!.cellulare)
                    editor.putString("EMAIL", userResponse.user!!.email)

                    editor.putString("PROVINCIA", userResponse.user!!.provinciaDiResidenza)
                    // An empty string is stored when the province is blank or not found in the
                    // bundled list.
                    editor.putString(
                        "ID_PROVINCIA",
                        findRegionIdByName(
                            this@LoginActivity,
                            userResponse.user!!.provinciaDiResidenza
                        )
                    )
                    // Replaces the CF saved by saveCredentials with the one returned by the
                    // server.
                    editor.putString("textCFperservizi", userResponse.user!!.cf)
                    editor.putString("KEY_TIPI_UTENTE", login.tipiUtente)
                    val parser =
                        Gson() // serializza l'oggetto Utente in formato json
                    // The whole user object is stored as JSON for other screens to read.
                    editor.putString("UTENTE", parser.toJson(userResponse.user!!))
                    editor.apply()

                    // subscribe to province topic
                    PushTopicManager(this@LoginActivity)
                        .subscribeProvince(userResponse.user!!.provinciaDiResidenza)

                    // recuperiamo la lista delle weltatia
                    WeltaTiaTask().execute()
                }
            } catch (e: Exception) {
                Log.e(TAG, "err 1", e)
            } finally {
                // Runs after every branch, including one that threw, so the progress dialog never
                // stays on screen.
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Last link of the chain. It fetches the web meeting list, saves it, returns the login result
     * and closes the activity.
     */
    @SuppressLint("StaticFieldLeak")
    inner class WeltaTiaTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Stays null or empty when the request fails; onPostExecute relies on the handler, not on
         * this text.
         */
        private var weltaTiaResponse: String? = null
        private var weltaTiaHandler: WeltaTiaListHandler? = null
        private val tag = WeltaTiaTask::class.java.simpleName

        // Data odierna più 10 giorni, nel formato yyyy-MM-dd
        fun getExpiryDate(): String {
            // Formats today's date and parses it back to get midnight, then adds 10 days.
            // Calendar.add carries the change into the month and year as needed.
            val s = SimpleDateFormat("yyyy-MM-dd").format(Date())
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
            val c = Calendar.getInstance()
            try {
                c.time = format.parse(s)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            c.add(Calendar.DATE, 10)
            val sdf1 = SimpleDateFormat("yyyy-MM-dd")
            return sdf1.format(c.time)
        }

        /**
         * Creates the handler on the main thread before the background work, so onPostExecute can
         * always test it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            weltaTiaHandler = WeltaTiaListHandler()
        }

        /**
         * Every failure below is only logged, so onPostExecute still finishes the login even
         * without a list.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")
            try {
                // Cancellation is checked before the request and again before parsing, so a
                // cancelled task skips the remaining work.
                if (isCancelled) return
                val findWeltaTiaURL = readEndpointProperty("endpoint_service_gateway") ?: ""
                val service = readEndpointProperty("servizio_sportellisede_weltatia") ?: ""
                val method = readEndpointProperty("metodo_sportellisede_elenco_weltaTia") ?: ""
                val findWeltaTiaParams: MutableMap<String, String> =
                    HashMap()
                findWeltaTiaParams["Servizio"] = service
                findWeltaTiaParams["Metodo"] = method
                // Sends the end date with a cache flag in the same name;value pipe format used by
                // UserDataTask.
                val values = "dataFine;" + getExpiryDate() + "|cache;1"

                findWeltaTiaParams["Parametri"] = values
                weltaTiaResponse = HttpRequests.postForm(
                    findWeltaTiaURL,
                    findWeltaTiaParams,
                    cookie,
                    appVersion,
                    ""
                )
                if (isCancelled) return
                HttpRequests.parseXml(weltaTiaResponse!!, weltaTiaHandler!!)
            } catch (e: IOException) {
                // The handler keeps whatever it had collected, so onPostExecute may still find a
                // partial or empty list.
                weltaTiaResponse = ""
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                try {
                    val rxh = ResponseXmlHandler()
                    HttpRequests.parseXml(weltaTiaResponse!!, rxh)
                } catch (ex: Exception) {
                    Log.e(tag, "Exception", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ParserConfigurationException) {
                Log.e(tag, "ParserConfigurationException", e)
            } catch (e: ResponseException) {
                Log.e(tag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                weltaTiaResponse = ""
                Log.e(tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        /**
         * Runs only when the task was not cancelled; it always sets the result and finishes the
         * activity.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")
            super.onPostExecute(result)

            // lista weltatia
            if (weltaTiaHandler != null && weltaTiaHandler!!.webMeetings != null) {
                // A list is saved only when it is non-empty, so an empty reply keeps the list
                // saved by an earlier login.
                val elenco = weltaTiaHandler!!.webMeetings
                Log.d(tag, "LISTA WELTATIA -> $elenco")
                if (elenco!!.isNotEmpty()) {
                    val parser = Gson()
                    val s = parser.toJson(elenco)
                    val editor = getAppPreferences().edit()
                    editor.putString("lista_web_meeting", s)
                    editor.apply()
                }
            }

            // The login built in UserDataTask is returned to the caller under "ESITO_LOGIN" with
            // RESULT_OK.
            val intent = Intent()
            intent.putExtra("ESITO_LOGIN", login)
            setResult(RESULT_OK, intent)

            // pinOkTracking runs on the IO dispatcher in the activity's lifecycle scope.
            this@LoginActivity.lifecycleScope.launch(
                Dispatchers.IO,
                block = pinOkTracking(this@LoginActivity)
            )
            // The flag is cleared with a synchronous commit before the notification settings
            // screen opens, so that screen is shown only after the first login.
            if (getAppPreferences().getBoolean("isFirstLogin", true)) {
                val editSharedPreferences = getAppPreferences().edit()
                editSharedPreferences.putBoolean("isFirstLogin", false)
                editSharedPreferences.commit()
                val intent2 = Intent(this@LoginActivity, NotificheSettingsActivity::class.java)
                startActivity(intent2)
            }

            // The login screen closes whether or not the settings screen was opened.
            finish()
        }
    }

    /**
     * Helpers that need no instance state; findRegionIdByName takes the activity only to reach its
     * resources.
     */
    companion object {
        const val DEFAULT_CODE: Int = 0
        /**
         * Returns "" at once for an empty name, so the raw file is read only when there is
         * something to look up.
         */
        private fun findRegionIdByName(
            loginActivity: LoginActivity,
            findTitle: String
        ): String {
            // The raw JSON file is read and parsed again on every call.
            if (findTitle.isNotEmpty()) {
                val inputStream = loginActivity.resources.openRawResource(R.raw.province_italiane)
                val jsonString = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                val parser = Gson()
                val list =
                    parser.fromJson<List<Regione>>(jsonString, object : TypeToken<List<Regione>>() {}.type)

                // The first entry whose nome or sigla equals the input exactly, with case counted,
                // wins. A match without an id also returns "".
                for (regione in list) {
                    if (regione.nome == findTitle || regione.sigla == findTitle) {
                        return regione.id_regione ?: ""
                    }
                }
            }

            return ""
        }

        /**
         * Both values must be non-null and non-blank, the CF at least 11 characters and the PIN at
         * least 6.
         */
        fun areCredentialsValid(cf: String?, pin: String?): Boolean {
            var validValues = false

            // Length includes spaces, so a leading space followed by ten letters passes. "ABC"
            // fails, and so does any all-space text.
            val cfValid =
                (cf != null && !cf.isBlank() && cf.length >= 11)
            val pinValid =
                (pin != null && !pin.isBlank() && pin.length >= 6)

            if (cfValid && pinValid) {
                validValues = true
            }

            return validValues
        }

    }
}
