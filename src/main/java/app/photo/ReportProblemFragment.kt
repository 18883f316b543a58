/*
 * Collects a problem report in a form, lets the user attach up to three gallery images, and hands
 * everything to an email app through a chooser. newInstance packs the arguments into a Bundle.
 * onCreate reads the problem id and the remote-logging flag, onCreateView builds OtherIssueBinding
 * from the required views, and onViewCreated prefills fields and wires the buttons to listener
 * objects that receive this fragment. Image picks and the email send both come back through
 * onActivityResult, told apart by the request codes in the companion. binding is set in
 * onCreateView and cleared in onDestroyView, so every binding!! use must happen while the view
 * exists.
 */
package app.photo

import androidx.preference.PreferenceManager
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import app.base.SecureCacheFragment
import app.bonus.fragments.ServiceHelpers
import app.clicks2.ClickDispatcher
import app.network.Base64Decoder
import app.britefen.DispatchingClickListener
import app.ui.binding.OtherIssueBinding

import androidx.core.content.ContextCompat
import com.google.gson.Gson
import androidx.core.app.ActivityCompat


import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R

import java.io.IOException
import java.security.SecureRandom

import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Implements OnRequestPermissionsResultCallback so the gallery picker opens only after a storage
 * permission result arrives under PERMISSION_CHECK.
 */
class ReportProblemFragment : SecureCacheFragment(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Non-null only between onCreateView and onDestroyView; every method here dereferences it with
     * !!, so calling one outside that window throws.
     */
    var binding: OtherIssueBinding? = null

    /**
     * Read from KEY_REMOTE_LOGGING_ENABLED in onCreate; when true, invioEmail derives and stores a
     * salted hash of the fiscal-code field and uses the with-hash body template.
     */
    var abilitaLogDaRemoto = false
    /**
     * Problem id from the arguments; the value "2" hides the service spinner and its label in
     * onViewCreated.
     */
    var problematica: String? = null
    var problemAdapter: ArrayAdapter<String>? = null

    /**
     * Attachment URIs in slot order; onActivityResult fills the slot whose bitmap is still null,
     * and invioEmail attaches only the non-null ones.
     */
    var allegato1: Uri? = null
    var allegato2: Uri? = null
    var allegato3: Uri? = null
    var serviziList: ArrayList<Servizio>? = null

    /**
     * A non-null bitmap marks its slot as taken; onActivityResult checks these, not the URIs, to
     * pick a free slot and to disable the add button once all three are set.
     */
    var bitmap1: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    /**
     * Set right after the chooser starts and cleared by onResume once the confirmation toast has
     * been shown.
     */
    var emailInviata = false

    /**
     * Compared with "2" in invioEmail; any other value lets the selected service go into the first
     * message line.
     */
    val idProblemaSelezionato = ""

    // The names FragmentClickListener (kind 1) uses for the remote-logging flag and the send.
    val isRemoteLoggingEnabled: Boolean get() = abilitaLogDaRemoto
    fun sendEmail() = invioEmail()

    /**
     * Builds an ACTION_SEND_MULTIPLE intent with subject, attachments and a body formatted from
     * the form fields, then starts a chooser for it; the result returns to onActivityResult under
     * RICHIESTA_EMAIL.
     */
    fun invioEmail() {
        //FINESTRA ESTERNA PER EMAIL E ALLEGATI img
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.data = Uri.parse("mailto:")
        intent.type = "plain/text"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@helpdesk.example"))
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            getString(R.string.segnalaunproblema_oggetto_email, "3.21", 202302170)
        )
        // Empty slots are skipped, so images in slots 1 and 3 only give a two-element list, slot 1
        // first.
        val allegati = ArrayList<Uri>()
        allegato1?.let { allegati.add(it) }
        allegato2?.let { allegati.add(it) }
        allegato3?.let { allegati.add(it) }
        intent.apply {
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, allegati)
        }

        //BODYMESSAGE
        val bodyMessage: String
        // Unless idProblemaSelezionato is "2", and only while the service spinner has a selection,
        // this is the service line formatted with the selected item's text; otherwise it is the
        // empty string.
        val primaRigaMsg: String =
            if ("2" != idProblemaSelezionato
            ) if (binding!!.spServizio != null && binding!!.spServizio.selectedItem != null) getString(
                R.string.segnalaunproblema_corpo_messaggio_servizio,
                binding!!.spServizio.selectedItem.toString()
            ) else "" else ""
        // Both branches format the same nine form values; only this branch also computes hashedCF
        // and passes it as a tenth argument.
        if (abilitaLogDaRemoto) {
            val hashedCF: String?
            //HASHCODE
            val code = binding!!.textCodiceFRemoto.text.toString()
            val privateSharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
            // A fresh random 16-byte salt on each send means the same fiscal code gives a
            // different stored value every time.
            val salt = ByteArray(16)
            val sr = SecureRandom()
            sr.nextBytes(salt)
            // With 30 iterations and a 128-bit key length, PBKDF2 returns a 16-byte derived key.
            val iterations = 30
            val keyLength = 128
            val ks = PBEKeySpec(code.toCharArray(), salt, iterations, keyLength)
            val skf: SecretKeyFactory
            var hashedPassword: ByteArray
            // If the key factory or the derivation throws, the hash is an empty array and only the
            // salt goes forward.
            hashedPassword = try {
                skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                skf.generateSecret(ks).encoded
            } catch (ex: Exception) {
                ByteArray(0)
            }
            // Salt first, then hash: with a 16-byte derived key fullhash is 32 bytes, bytes 0–15
            // salt and 16–31 key; after a failed derivation it is just the 16 salt bytes.
            val fullhash = ByteArray(16 + hashedPassword.size)
            System.arraycopy(salt, 0, fullhash, 0, 16)
            System.arraycopy(hashedPassword, 0, fullhash, 16, hashedPassword.size)
            // Passed with its length to Base64Decoder.encodeBytes; an IOException there leaves
            // hashedCF null, and that null is what gets stored and formatted.
            hashedCF = try {
                Base64Decoder.encodeBytes(fullhash.size, fullhash)
            } catch (e1: IOException) {
                null
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the value under remoteLoggingHashedCF is already readable when the
            // chooser starts.
            val editor = privateSharedPrefs.edit()
            editor.putString("remoteLoggingHashedCF", hashedCF)
            editor.apply()

            //CORPO
            bodyMessage = getString(
                R.string.segnalaunproblema_corpo_messaggio_with_hash,
                binding!!.textDescrizioneRemoto.text,
                binding!!.spProblemaRemoto.selectedItem.toString(),
                primaRigaMsg,
                binding!!.textCodiceFRemoto.text,
                binding!!.spCodiceFiscaleAbilitatoRemoto.selectedItem.toString(),
                binding!!.textDeviceRemoto.text,
                binding!!.textVersionePortaleRemoto.text,
                binding!!.spConnessioneRemoto.selectedItem.toString(),
                binding!!.spGPSRemoto.selectedItem.toString(),
                hashedCF
            )
        } else {
            // Nine arguments in the same order as the with-hash call, so both templates must list
            // their placeholders alike.
            bodyMessage = getString(
                R.string.segnalaunproblema_corpo_messaggio,
                binding!!.textDescrizioneRemoto.text,
                binding!!.spProblemaRemoto.selectedItem.toString(),
                primaRigaMsg,
                binding!!.textCodiceFRemoto.text,
                binding!!.spCodiceFiscaleAbilitatoRemoto.selectedItem.toString(),
                binding!!.textDeviceRemoto.text,
                binding!!.textVersionePortaleRemoto.text,
                binding!!.spConnessioneRemoto.selectedItem.toString(),
                binding!!.spGPSRemoto.selectedItem.toString()
            )
        }

        intent.apply {
            putExtra(Intent.EXTRA_TEXT, bodyMessage)
        }

        try {
            // A chooser is shown even when a default email app exists, titled with the send-with
            // string.
            val chooseEmail = Intent.createChooser(intent, getString(R.string.segnalaunproblema_invia_email_con))

            // The request code RICHIESTA_EMAIL makes onActivityResult finish the activity when the
            // chooser returns.
            startActivityForResult(chooseEmail, RICHIESTA_EMAIL)
            // Set only when startActivityForResult returned without throwing; a failure just
            // prints the stack trace and leaves the form open.
            emailInviata = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles two results: a gallery pick under RICHIESTA_FOTO fills the next free attachment
     * slot, and any return under RICHIESTA_EMAIL closes the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // A pick needs RESULT_OK and a non-null data intent; a cancelled pick matches neither
            // branch and changes nothing.
            if (requestCode == RICHIESTA_FOTO && resultCode == Activity.RESULT_OK && null != data) {
                val imageUri = data.data
                // The MediaStore DATA column yields a file path for BitmapFactory; a null cursor
                // gives column index 0 and a null path, which becomes the empty string.
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = requireActivity().contentResolver.query(imageUri!!, filePathColumn,
                    null, null, null)
                cursor?.moveToFirst()

                val columnIndex = cursor?.getColumnIndex(filePathColumn[0]) ?: 0
                var picturePath = cursor?.getString(columnIndex)
                if (picturePath == null) picturePath = ""
                cursor?.close()
                //uri a path

                if (bitmap1 == null) {
                    // Slots fill in order: with slot 1 taken and slot 2 free, the pick lands in
                    // slot 2 and slot 3 is untouched; with all three taken the pick is dropped.
                    bitmap1 = BitmapFactory.decodeFile(picturePath)
                    // An image that cannot be decoded still attaches by its URI; a blank bitmap
                    // keeps its slot taken, so the next pick does not overwrite it.
                    if (bitmap1 == null) bitmap1 = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                    binding!!.ivImage1.setImageBitmap(bitmap1)
                    allegato1 = imageUri
                    binding!!.btnRimuoviAllegato1.visibility = View.VISIBLE
                } else if (bitmap2 == null) {
                    bitmap2 = BitmapFactory.decodeFile(picturePath)
                    if (bitmap2 == null) bitmap2 = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                    binding!!.ivImage2.setImageBitmap(bitmap2)
                    allegato2 = imageUri
                    binding!!.btnRimuoviAllegato2.visibility = View.VISIBLE
                } else if (bitmap3 == null) {
                    bitmap3 = BitmapFactory.decodeFile(picturePath)
                    if (bitmap3 == null) bitmap3 = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                    binding!!.ivImage3.setImageBitmap(bitmap3)
                    allegato3 = imageUri
                    binding!!.btnRimuoviAllegato3.visibility = View.VISIBLE
                }
                // Once all three bitmaps are set, the add button is disabled so no fourth pick
                // starts from it.
                if (bitmap1 != null && bitmap2 != null && bitmap3 != null) {
                    binding!!.btnAggiungiAllegato.isEnabled = false
                }
            } else if (requestCode == RICHIESTA_EMAIL) {
                // Any return from the email chooser, whatever its resultCode, finishes the hosting
                // activity.
                requireActivity().finish()
            }
        } catch (e: Exception) {
            // Failures in the query, the decoding or the binding access are logged under TAG
            // instead of propagating.
            Log.e(TAG, "Exception", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Keeps this instance, with its bitmaps, URIs and flags, across configuration changes of
        // the hosting activity.
        retainInstance = true
        val args = arguments
        if (args != null) {
            // problematica later decides in onViewCreated whether the service spinner is shown.
            this.problematica = args.getString(KEY_ID_PROBLEMATICA)
            val titoloProblematica = args.getString(KEY_DESCRIZIONE_PROBLEMATICA)
            abilitaLogDaRemoto = args.getBoolean(KEY_REMOTE_LOGGING_ENABLED)
            val versioneApp: String? = args.getString(KEY_VERSIONE_APP, "")
            val cookieValue: String? = args.getString(KEY_Cookie, "")
            val provenienzaPortale: String? = args.getString(KEY_SRC_PORTAL, "")
        }
    }

    /**
     * Inflates the form, looks up each required view and builds the binding from them; the later
     * lifecycle methods read views only through binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.segnalaunproblema_form, container, false)

        // Every view is required; the first missing one aborts the inflation
        val btnAggiungi = view.findViewById<Button>(R.id.btnAggiungi)
            ?: throw missingView(view, R.id.btnAggiungi)
        val btnEliminaAllegato1 = view.findViewById<ImageView>(R.id.btnEliminaAllegato1)
            ?: throw missingView(view, R.id.btnEliminaAllegato1)
        val btnEliminaAllegato2 = view.findViewById<ImageView>(R.id.btnEliminaAllegato2)
            ?: throw missingView(view, R.id.btnEliminaAllegato2)
        val btnEliminaAllegato3 = view.findViewById<ImageView>(R.id.btnEliminaAllegato3)
            ?: throw missingView(view, R.id.btnEliminaAllegato3)
        val btnInviaEmail = view.findViewById<Button>(R.id.btnInviaEmail)
            ?: throw missingView(view, R.id.btnInviaEmail)
        val imageViewAllegato1 = view.findViewById<ImageView>(R.id.imageViewAllegato1)
            ?: throw missingView(view, R.id.imageViewAllegato1)
        val imageViewAllegato2 = view.findViewById<ImageView>(R.id.imageViewAllegato2)
            ?: throw missingView(view, R.id.imageViewAllegato2)
        val imageViewAllegato3 = view.findViewById<ImageView>(R.id.imageViewAllegato3)
            ?: throw missingView(view, R.id.imageViewAllegato3)
        val scrollView1 = view.findViewById<ScrollView>(R.id.scrollView1)
            ?: throw missingView(view, R.id.scrollView1)
        val spCodiceFiscaleAbilitatoRemoto = view.findViewById<Spinner>(R.id.spCodiceFiscaleAbilitato)
            ?: throw missingView(view, R.id.spCodiceFiscaleAbilitato)
        val spConnessioneRemoto = view.findViewById<Spinner>(R.id.spConnessione)
            ?: throw missingView(view, R.id.spConnessione)
        val spGPSRemoto = view.findViewById<Spinner>(R.id.spGPS)
            ?: throw missingView(view, R.id.spGPS)
        val spProblemaRemoto = view.findViewById<Spinner>(R.id.spProblemaPortale)
            ?: throw missingView(view, R.id.spProblemaPortale)
        val spServizio = view.findViewById<Spinner>(R.id.spServizio)
            ?: throw missingView(view, R.id.spServizio)
        val textCodiceFRemoto = view.findViewById<EditText>(R.id.textCodiceFiscale)
            ?: throw missingView(view, R.id.textCodiceFiscale)
        val textDescrizioneRemoto = view.findViewById<EditText>(R.id.textDescrizione)
            ?: throw missingView(view, R.id.textDescrizione)
        val textDeviceRemoto = view.findViewById<EditText>(R.id.textDispositivo)
            ?: throw missingView(view, R.id.textDispositivo)
        val textVersionePortaleRemoto = view.findViewById<EditText>(R.id.textVersioneOS)
            ?: throw missingView(view, R.id.textVersioneOS)
        val tvLabelServizio = view.findViewById<TextView>(R.id.tv_label_servizio)
            ?: throw missingView(view, R.id.tv_label_servizio)

        // The root is cast to LinearLayout; a layout with another root type throws
        // ClassCastException here.
        val rootView = view as LinearLayout
        // Arguments are positional, so their order must match the OtherIssueBinding constructor.
        binding = OtherIssueBinding(
                rootView, btnAggiungi, btnEliminaAllegato1, btnEliminaAllegato2, btnEliminaAllegato3, btnInviaEmail,
                imageViewAllegato1, imageViewAllegato2, imageViewAllegato3, spCodiceFiscaleAbilitatoRemoto,
                spConnessioneRemoto, spGPSRemoto, spProblemaRemoto, spServizio, textCodiceFRemoto, textDescrizioneRemoto,
                textDeviceRemoto, textVersionePortaleRemoto, tvLabelServizio
        )

        return rootView
    }

    /**
     * Puts the full resource name of the absent id into the message, so the crash tells which view
     * the layout lacks.
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree while retainInstance keeps the fragment itself alive; later
        // binding!! calls fail until a new view is created.
        binding = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_CHECK) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is treated like a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission granted - continue the operation
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // The second check returns silently when READ_EXTERNAL_STORAGE itself is not held,
                // even if the first grant result was positive.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                // The chosen image comes back to onActivityResult under RICHIESTA_FOTO.
                startActivityForResult(intent, RICHIESTA_FOTO)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the sent toast once after returning from the chooser; with no activity attached
        // the flag stays set and the next resume tries again.
        if (emailInviata) {
            val activity = activity
            if (activity != null) {
                Toast.makeText(activity, getString(R.string.segnalaunproblema_email_inviata), Toast.LENGTH_SHORT).show()
                emailInviata = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the default FiscalCode
        val privateSharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val storedFiscalCode = privateSharedPrefs.getString("textCFperservizi", "")
        // Prefilled only when the stored value is non-blank, so an empty or whitespace-only
        // preference leaves the field as inflated.
        if (storedFiscalCode != null && !storedFiscalCode.isBlank()) {
            binding!!.textCodiceFRemoto.setText(storedFiscalCode)
        }

        val test = (Build.VERSION.RELEASE)
        binding!!.textVersionePortaleRemoto.setText(test.replace(test, test + ""))

        // Device text is manufacturer and model joined by " - ".
        val device = (Build.MANUFACTURER + " - " + Build.MODEL)
        binding!!.textDeviceRemoto.setText(device.replace(device, device + ""))

        //spinner Servizi
        if ("2" == problematica) {
            binding!!.spServizio.visibility = View.GONE
            binding!!.tvLabelServizio.visibility = View.GONE
        } else {
            // Entry 0 is always the other-problems label, then one entry per Servizio name, so
            // spinner position n ≥ 1 matches serviziList[n - 1].
            val adapterList = ArrayList<String>()
            val s = getString(R.string.segnalaunproblema_altre_problematiche)

            adapterList.add(s)
            val args = arguments
            if (args != null) {
                val serviziSerial = args.getString(KEY_LISTA)
                if (null != serviziSerial) {
                    // The list arrives as JSON from newInstance and is rebuilt with
                    // ServiceListType so Gson knows the element type.
                    serviziList = Gson().fromJson(serviziSerial, ServiceListType().type) as ArrayList<Servizio>
                }
            }
            if (serviziList != null && serviziList!!.size > 0) {
                for (servizio in serviziList!!) {
                    // nome!! throws for a Servizio whose name is null, aborting the view setup.
                    adapterList.add(servizio.nome!!)
                }
            }
            problemAdapter = ArrayAdapter(requireActivity(), R.layout.multiline_spinner_dropdown_item, adapterList)
            binding!!.spServizio.adapter = problemAdapter
        }

        // Each listener gets this fragment and an integer; ImagePickerClickListener appears with 0
        // here and with 1 on the third remove button, the integer being the only argument that
        // differs.
        binding!!.btnAggiungiAllegato.setOnClickListener(
                ImagePickerClickListener(
                        this, 0
                )
        )
        binding!!.btnInviaEmail.setOnClickListener(
                FragmentClickListener(
                        this,
                        1
                )
        )
        // The three remove buttons use three different listener classes, each handed this fragment
        // and an integer.
        binding!!.btnRimuoviAllegato1.setOnClickListener(ClickDispatcher(17, this))
        binding!!.btnRimuoviAllegato2.setOnClickListener(DispatchingClickListener(6, this))
        binding!!.btnRimuoviAllegato3.setOnClickListener(
                ImagePickerClickListener(
                        this,
                        1
                )
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0

        private const val TAG = "f"
        /**
         * RICHIESTA_FOTO and RICHIESTA_EMAIL are told apart in onActivityResult and must stay
         * distinct; PERMISSION_CHECK is matched only in onRequestPermissionsResult.
         */
        private const val RICHIESTA_FOTO = 1
        private const val RICHIESTA_EMAIL = 199
        private const val PERMISSION_CHECK = 0
        private const val KEY_DESCRIZIONE_PROBLEMATICA = "KEY_DESCRIZIONE_PROBLEMATICA"
        private const val KEY_REMOTE_LOGGING_ENABLED = "KEY_REMOTE_LOGGING_ENABLED"
        private const val KEY_ID_PROBLEMATICA = "KEY_ID_PROBLEMATICA"
        private const val KEY_VERSIONE_APP = "KEY_VERSIONE_APP"
        const val KEY_Cookie = "KEY_Cookie"
        private const val KEY_SRC_PORTAL = "KEY_SRC_PORTAL"
        private const val KEY_LISTA = "KEY_LISTA"

        /**
         * Packs every value into the arguments Bundle read by onCreate and onViewCreated;
         * serviziList goes in as a Gson JSON string under KEY_LISTA, not as parcelables.
         */
        fun newInstance(
            serviziList: ArrayList<Servizio>?,
            abilitaLogDaRemoto: Boolean,
            descrizione: String?,
            keyId: String,
            cookie: String?,
            versioneApp: String?,
            srcPortal: String
        ): ReportProblemFragment {
            val fragment = ReportProblemFragment()

            val args = Bundle()
            args.putString(KEY_DESCRIZIONE_PROBLEMATICA, descrizione)
            args.putBoolean(KEY_REMOTE_LOGGING_ENABLED, abilitaLogDaRemoto)
            args.putString(KEY_ID_PROBLEMATICA, keyId)
            args.putString(KEY_Cookie, cookie)
            // The portal source and app version are handed, with their keys and the same args
            // Bundle, to ServiceHelpers.newFragmentWithArgs.
            ServiceHelpers.newFragmentWithArgs(args, KEY_SRC_PORTAL, srcPortal, KEY_VERSIONE_APP, versioneApp)
            val snippetsJson = Gson().toJson(serviziList)
            args.putString(KEY_LISTA, snippetsJson)

            // Arguments must be set before the fragment is attached so onCreate can read them.
            fragment.arguments = args
            return fragment
        }
    }
}
