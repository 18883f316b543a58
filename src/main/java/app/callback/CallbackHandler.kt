/*
 * Handles two kinds of results: an activity result for a HomeFragment, and Volley responses whose
 * handling is chosen by the integer kind given at construction. Each branch casts target to a
 * different type, so kind and target must match or the cast throws ClassCastException. Kind 0
 * clears cookies on a logout activity. Kinds 1 and 2 hand the raw byte response to a task started
 * on a new thread. Any other kind parses the bytes as XML with a LoginHandler and shows the parsed
 * description in a dialog.
 */
package app.callback

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import app.base.BaseActivity
import app.dialog.DismissClickListener
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.home.viewmodel.HomeViewModel
import it.inps.mobile.app.servizi.fenvefen.fragment.HomeFragment
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import app.parser.LoginHandler
import news.NewsParsingTask
import app.ui.HomeMenuFragment
import updates.ModelUpdateTask

class CallbackHandler(val kind: Int, val target: Any) :
    ActivityResultCallback<ActivityResult>,
    com.android.volley.Response.Listener<Any?> {
    /**
     * Navigates only when the result is RESULT_OK, its data is non-null, and the fragment's
     * session cookie contains "newSCCS"; the match is case-sensitive because ignoreCase is false.
     * In every other case nothing happens.
     */
    override fun onActivityResult(result: ActivityResult) {
        val fragment = target as HomeFragment
        val responseCode = result.resultCode
        val responseData = result.data
        if (responseCode == Activity.RESULT_OK) {
            if (responseData != null && fragment.getSessionCookie().contains(
                    "newSCCS",
                    false,
                )
            ) {
                val navController = fragment.findNavController()
                navController.navigate(R.id.action_homeFragment_to_descrizioneServizioFragment, null)
            }
        }
    }

    override fun onResponse(t: Any?) {
        when (kind) {
            0 -> {
                val activity = target as LogoutActivity
                activity.clearCookies()
            }
            1 -> {
                val fragment = target as HomeMenuFragment
                val serverResponse = t as ByteArray
                val payload = serverResponse.toString()
                val tag = fragment.TAG
                Log.d(tag, payload)
                try {
                    // The try only covers building and starting the task; exceptions thrown later
                    // inside the new thread are not caught here.
                    val parser = NewsParsingTask(serverResponse, 2, fragment)
                    Thread(parser).start()
                } catch (exc: Exception) {
                    Log.e(tag, "err 1", exc)
                }
            }
            2 -> {
                val model = target as HomeViewModel
                // A null response skips the update entirely, and any exception from building or
                // starting the task is swallowed without logging.
                val serverResponse = t as ByteArray?
                if (serverResponse != null) {
                    try {
                        val parser = ModelUpdateTask(serverResponse, 7, model)
                        Thread(parser).start()
                    } catch (ignored: Exception) {
                    }
                }
            }
            else -> {
                val activity = target as BaseActivity
                val serverResponse = t as ByteArray?
                try {
                    if (serverResponse != null) {
                        try {
                            val stream = ByteArrayInputStream(serverResponse)
                            val reader = InputStreamReader(stream)
                            val source = InputSource(reader)
                            val xmlReader: XMLReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                            // Refuse external entities where the parser supports it
                            try {
                                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                            } catch (ignored: SAXException) {
                            }
                            val handler = LoginHandler()
                            xmlReader.contentHandler = handler
                            // Any XML or I/O error thrown while parsing lands in the catch below,
                            // which logs it and dismisses the progress dialog without showing a
                            // message.
                            xmlReader.parse(source)
                            activity.progressDialog?.dismiss()
                            val builder = AlertDialog.Builder(activity)
                            builder.setPositiveButton(R.string.ok, DismissClickListener(5))
                            // If parsing finished without the handler setting login, this throws
                            // NullPointerException, which the catch below handles the same way as
                            // a parse error.
                            val login = handler.login!!
                            builder.setMessage(login.descrizione)
                            val dialog = builder.create()
                            // Because the dialog cannot be cancelled, it closes only through the
                            // OK button and its DismissClickListener.
                            dialog.setCancelable(false)
                            dialog.show()
                        } catch (exc: Exception) {
                            Log.e("AbstractActivity", "err 1", exc)
                            activity.progressDialog?.dismiss()
                        }
                    }
                } finally {
                    // Runs after every response in this branch, including a null response or a
                    // failed parse, so cookies are cleared whatever the outcome.
                    activity.clearCookies()
                }
            }
        }
    }
}
