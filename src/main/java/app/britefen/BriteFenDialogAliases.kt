/*
 * Gathers the dialog button listeners and the problem-report hook under the names the britefen
 * screens use; the aliases add no behaviour of their own.
 */
package app.britefen

import android.content.DialogInterface

/** The OK of an empty-list dialog (kind, activity, screen): the shared error dialog handler. */
typealias EmptyListOkListener = MultiDialogClickListener

/** The OK of a warning (AVV) dialog: only closes it. */
typealias DialogButtonListener = DialogClickListener2

/**
 * The OK of a warning or error dialog that only closes it, given the kind or the screen and the
 * kind.
 */
class ButtonClickListener(val kind: Int) : DialogInterface.OnClickListener {
    /**
     * The screen is accepted only so call sites can pass it; it is not stored, and the listener
     * behaves exactly as the kind-only form.
     */
    constructor(screen: Any, kind: Int) : this(kind)

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

/**
 * The problem report's remote-logging warning was confirmed (DialogClickListener kind 12): the
 * report is sent.
 */
fun app.photo.ReportProblemFragment.onDialogConfirmed() {
    invioEmail()
}

/** The attestation checkbox listener as the non-EU declarations adapter names it. */
typealias AttestazioneCheckListener = CheckedTextListener

/** The OK of the receipt screen's "no PDF viewer" dialog: DialogClickListener's kind 4 downloads again. */
typealias ReceiptDialogClickListener = DialogClickListener
