/*
 * One class serves three roles, chosen by the interface a caller holds it through, and casts
 * target to whatever that role expects. getToken turns a finished task's Bundle into a token
 * string or an IOException. execute runs a loader or schedules stored records, depending on kind.
 * commitContent wraps an input method's content in ClipData and hands it to ContentSender for
 * target as a View. Nothing is kept between calls beyond kind and target, and a target of the
 * wrong type ends in ClassCastException.
 */
package app.callback

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import guard.SyncGuard
import java.io.IOException
import loading.DataLoader
import sync.ItemSyncer
import tasks.PendingTask
import app.callback.TokenProvider
import view.ContentPayload
import app.view.ContentSender

/**
 * The members of CallbackHandler that are copies of library code, kept apart: the Firebase Messaging
 * registration-token reply check (getToken), the data-transport scheduler's guarded work
 * (execute: load, or reschedule every active record) and androidx.core's commit-content path for
 * input methods (commitContent). They have no app logic and no app caller, and they read types and
 * members that are internal or package-private in every served version, so this file stays out
 * of the build (left-out.txt); the libraries run their own code. The app's branches stay in
 * CallbackHandler.
 */
class CallbackHandlerLibraryCopies(val kind: Int, val target: Any) :
    CommitContentListener,
    TokenProvider,
    SyncGuard.Action {
    /**
     * Never returns null. It returns registration_id, or else unregistered, and throws IOException
     * if neither key is present.
     */
    @Throws(IOException::class)
    override fun getToken(task: PendingTask): Any? {
        // A result that is not a Bundle throws ClassCastException here, and a null result is
        // reported as SERVICE_NOT_AVAILABLE.
        val responseBundle = task.result as Bundle?
        if (responseBundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }

        // registration_id is checked first, so a bundle holding both keys returns
        // registration_id's value. For example, a bundle with only unregistered = "x" returns "x".
        val registrationId =
            responseBundle.getString("registration_id")
                ?: responseBundle.getString("unregistered")
                ?: run {
                    // An error of "RST" becomes INSTANCE_ID_RESET, any other error string becomes
                    // the exception message, and a bundle with no usable key is logged and
                    // reported as SERVICE_NOT_AVAILABLE.
                    val errorSignal = responseBundle.getString("error")
                    // Putting the literal first means a null error string cannot throw here.
                    if ("RST" == errorSignal) {
                        throw IOException("INSTANCE_ID_RESET")
                    } else if (errorSignal != null) {
                        throw IOException(errorSignal)
                    } else {
                        // The new Throwable only adds the current stack to the warning and is
                        // never thrown.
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
            // Kind 1 needs a DataLoader target and returns whatever load() gives, including null.
            1 -> return (target as DataLoader).load()
            else -> {
                // Every kind other than 1, including 0, needs an ItemSyncer target.
                val processor = target as ItemSyncer
                val sourceList = processor.store.loadActiveRecords()
                sourceList.forEach {
                    // Records are scheduled one at a time in list order, each with the same
                    // argument.
                    processor.scheduler.schedule(it, 1)
                }
            }
        }
        return null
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
        // The target is cast before anything else, so a non-View target throws before any
        // permission is requested.
        val idiomaticLegacyView = target as View
        var idiomaticResult = false
        // Without flag 1, or below N_MR1, the caller's own bundle (possibly null) is passed on as
        // the extras.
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
                // Read only after the permission request has succeeded. The cast throws if the
                // holder's object is not an InputContentInfo.
                val idiomaticInputContentInfo = idiomaticContentInfo.holder.inputContentInfo as InputContentInfo

                // The options are copied so the caller's bundle is left unchanged when the
                // InputContentInfo is added.
                concreteOpts = if (idiomaticOpts == null) {
                    Bundle()
                } else {
                    Bundle(idiomaticOpts)
                }
                // Stored under the androidx extra key so that receivers reading that key find the
                // InputContentInfo.
                concreteOpts.putParcelable(
                    "androidx.core.view.extra.INPUT_CONTENT_INFO",
                    idiomaticInputContentInfo,
                )
            }
        }
        // The clip keeps the holder's description and carries a single item, the content URI.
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
        // The link URI and extras are set the same way on either builder.
        idiomaticBuilder.setLinkUri(idiomaticContentInfo.holder.linkUri)
        idiomaticBuilder.setExtras(concreteOpts)
        idiomaticResult =
            (ContentSender.send(idiomaticLegacyView, idiomaticBuilder.build()) == null)
        return idiomaticResult
    }
}
