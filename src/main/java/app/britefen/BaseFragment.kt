package app.britefen

import android.app.Dialog
import app.base.SecureCacheFragment
import app.melnefen.model.MelneFenSummary

/**
 * Base of the birth-benefit application screens (britefen). The application being filled in and
 * the attachment counters live here, shared by every step of the flow.
 */
abstract class BaseFragment : SecureCacheFragment() {

    /** Shows a dialog built by the screen. */
    fun showDialog(dialog: Dialog) = dialog.show()

    companion object {
        /**
         * The application being filled in: each step writes its part, the summary and the
         * submission read it all.
         */
        @JvmField
        var melneFenSummary = MelneFenSummary()

        /** Attachments chosen on the attachments screen. */
        @JvmField
        var allegatiCaricati = 0

        /** Attachments sent to the server. */
        @JvmField
        var allegatiTrasmessi = 0

        /** Attachments whose upload failed. */
        @JvmField
        var allegatiNonTrasmessi = 0

        /** Attachments to send in all. */
        @JvmField
        var allegatiTotali = 0

        /**
         * Flags of the application in progress: flag is "S" once the legal declarations have all
         * been accepted.
         */
        @JvmField
        val session = Session()
    }

    class Session {
        var flag: String = "N"
    }
}
