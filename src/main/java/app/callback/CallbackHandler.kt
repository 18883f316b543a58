package app.callback

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import app.base.BaseActivity
import app.dialog.DismissClickListener
import guard.SyncGuard
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.home.viewmodel.HomeViewModel
import it.inps.mobile.app.servizi.fenvefen.fragment.HomeFragment
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory
import loading.DataLoader
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import app.parser.LoginHandler
import news.NewsParsingTask
import sync.ItemSyncer
import tasks.PendingTask
import app.callback.TokenProvider
import text.StringUtils2
import model2.HomeMenuFragment
import updates.ModelUpdateTask
import view.ContentPayload
import app.view.ContentSender

/**
 * Which interface method may be called depends on kind: target is cast to a different type in each
 * branch, so a mismatched kind and target pairing throws ClassCastException.
 */
class CallbackHandler(val kind: Int, val target: Any) :
    CommitContentListener,
    SyncGuard.Action,
    TokenProvider,
    ActivityResultCallback<ActivityResult>,
    com.android.volley.Response.Listener<Any?> {
    /**
     * Never returns null. It returns registration_id, or else unregistered, and throws IOException
     * if neither key is present.
     */
    @Throws(IOException::class)
    override fun getToken(task: PendingTask): Any? {
        val responseBundle = task.result as Bundle?
        if (responseBundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }

        val registrationId =
            responseBundle.getString("registration_id")
                ?: responseBundle.getString("unregistered")
                ?: run {
                    // An error of "RST" becomes INSTANCE_ID_RESET, any other error string becomes
                    // the exception message, and a bundle with no usable key is logged and
                    // reported as SERVICE_NOT_AVAILABLE.
                    val errorSignal = responseBundle.getString("error")
                    if ("RST" == errorSignal) {
                        throw IOException("INSTANCE_ID_RESET")
                    } else if (errorSignal != null) {
                        throw IOException(errorSignal)
                    } else {
                        Log.w("FirebaseMessaging", "Unexpected response: $responseBundle", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
        return registrationId
    }

    /**
     * Kind 1 returns the loader's result. Any other kind schedules every active record with
     * argument 1 and returns null, and an empty record list schedules nothing.
     */
    override fun execute(): Any? {
        when (kind) {
            1 -> return (target as DataLoader).load()
            else -> {
                val processor = target as ItemSyncer
                val sourceList = processor.store.loadActiveRecords()
                sourceList.forEach {
                    processor.scheduler.schedule(it, 1)
                }
            }
        }
        return null
    }

    override fun onActivityResult(result: ActivityResult) {
        val fragment = target as HomeFragment
        val responseCode = result.resultCode
        val responseData = result.data
        // -1 is Activity.RESULT_OK. Navigation also needs non-null result data and a session
        // cookie containing "newSCCS".
        if (responseCode == -1) {
            if (responseData != null && StringUtils2.contains(
                    fragment.getSessionCookie(),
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
                // For kind 1, t must be a non-null ByteArray or this cast throws.
                val serverResponse = t as ByteArray
                val payload = serverResponse.toString()
                val tag = fragment.TAG
                Log.d(tag, payload)
                // This catch only covers building and starting the task. Failures inside the parse
                // thread are not caught here.
                try {
                    val parser = NewsParsingTask(serverResponse, 2, fragment)
                    Thread(parser).start()
                } catch (exc: Exception) {
                    Log.e(tag, "err 1", exc)
                }
            }
            2 -> {
                val model = target as HomeViewModel
                val serverResponse = t as ByteArray?
                if (serverResponse != null) {
                    // A null response is ignored, and any exception from starting the update is
                    // swallowed.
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
                    // The finally clears cookies even when the response is null or parsing fails.
                    if (serverResponse != null) {
                        try {
                            val stream = ByteArrayInputStream(serverResponse)
                            // Because the parser is given a Reader, it decodes with the platform
                            // default charset and not the document's declared encoding.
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
                            xmlReader.parse(source)
                            // The progress dialog is dismissed before the result dialog appears.
                            // The catch below also dismisses it, so it never stays up after a
                            // failure.
                            activity.progressDialog?.dismiss()
                            val builder = AlertDialog.Builder(activity)
                            builder.setPositiveButton(R.string.ok, DismissClickListener(5))
                            // If the XML contained no login, this throws and control passes to the
                            // catch, so no dialog is shown.
                            val login = handler.login!!
                            builder.setMessage(login.descrizione)
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        } catch (exc: Exception) {
                            Log.e("AbstractActivity", "err 1", exc)
                            activity.progressDialog?.dismiss()
                        }
                    }
                } finally {
                    activity.clearCookies()
                }
            }
        }
    }

    /**
     * Returns true only when ContentSender.send returns null. A failed permission request returns
     * false without sending anything.
     */
    override fun commitContent(
        idiomaticContentInfo: InputContent,
        idiomaticFeature: Int,
        idiomaticOpts: Bundle?,
    ): Boolean {
        val idiomaticLegacyView = target as View
        var idiomaticResult = false
        var concreteOpts: Bundle? = idiomaticOpts
        // Safety check for below N_MR1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Flag 1: the input method asks for read permission on the content URI
            if ((idiomaticFeature and 1) != 0) {
                try {
                    idiomaticContentInfo.holder.requestPermission()
                } catch (e: Exception) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                    return idiomaticResult
                }
                val idiomaticInputContentInfo = idiomaticContentInfo.holder.inputContentInfo as InputContentInfo

                // The options are copied so the caller's bundle is left unchanged when the
                // InputContentInfo is added.
                concreteOpts = if (idiomaticOpts == null) {
                    Bundle()
                } else {
                    Bundle(idiomaticOpts)
                }
                concreteOpts.putParcelable(
                    "androidx.core.view.extra.INPUT_CONTENT_INFO",
                    idiomaticInputContentInfo,
                )
            }
        }
        val idiomaticClip = idiomaticContentInfo.holder.description
        val idiomaticItem = ClipData.Item(idiomaticContentInfo.holder.contentUri)
        val idiomaticClipData = ClipData(idiomaticClip, idiomaticItem)
        // Source 2: the content comes from the input method
        val idiomaticBuilder: ContentPayload.ContentInfoBuilder
        // API 31 (S) and later use the platform builder. Older versions use the legacy one, and
        // both get the same clip and source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            idiomaticBuilder = ContentPayload.ContentInfoBuilderApi31(
                idiomaticClipData,
                2,
            )
        } else {
            idiomaticBuilder = ContentPayload.ContentInfoBuilderLegacy(
                idiomaticClipData,
                2,
            )
        }
        idiomaticBuilder.setLinkUri(idiomaticContentInfo.holder.linkUri)
        idiomaticBuilder.setExtras(concreteOpts)
        idiomaticResult =
            (ContentSender.send(idiomaticLegacyView, idiomaticBuilder.build()) == null)
        return idiomaticResult
    }
}
