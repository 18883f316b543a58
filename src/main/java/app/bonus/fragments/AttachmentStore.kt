/*
 * Holds the attachment state shared by the nursery-bonus attachment screens as plain mutable
 * fields, plus second names that read and write those same fields, so either name changes one
 * value. attachedNames reads the companion's items list, which is static: every instance and every
 * screen sees and changes one list for as long as the process lives. Only callers move the
 * counters; nothing here keeps selectedCount, uploadedCount, pendingUploads and attachmentList in
 * step.
 */
package app.bonus.fragments

import android.app.Dialog
import app.base.SecureCacheFragment
import it.inps.mobile.app.servizi.bonusnido.model.AllegatoVO

/**
 * Base of the nursery-bonus screens that collect attachments: the documents chosen for the
 * current form, their names and the counters that drive the add and send buttons.
 */
abstract class AttachmentStore : SecureCacheFragment() {

    /** Attachments chosen, in list order. */
    var attachmentList = ArrayList<AllegatoVO>()

    /** File names of attachmentList, same order: a name already present is refused. */
    val attachedNames: ArrayList<String>
        get() = items

    /** The attachment being added or sent. */
    var currentAllegato: AllegatoVO? = null

    /** Name of the file picked last, shown again when the view is recreated. */
    var pendingFileName: String? = null

    /** Files chosen so far. */
    var selectedCount = 0

    /** Files sent successfully. */
    var uploadedCount = 0

    /** Files chosen and not yet sent. */
    var pendingUploads = 0

    /** One document per form. */
    val maxAttachments = 1

    // The same state under the names the attachment listeners use.
    var attachmentCount: Int
        get() = selectedCount
        set(value) { selectedCount = value }
    /**
     * Backed by pendingUploads rather than a total, so writing this changes the pending counter.
     */
    var totalAttachmentCount: Int
        get() = pendingUploads
        set(value) { pendingUploads = value }
    var selection: AllegatoVO?
        get() = currentAllegato
        set(value) { currentAllegato = value }
    val selectionList: ArrayList<AllegatoVO>
        get() = attachmentList
    var currentItem: String?
        get() = pendingFileName
        set(value) { pendingFileName = value }

    /** Shows an alert built by the screen. */
    fun showAlert(dialog: Dialog) = dialog.show()

    /** Shows a dialog built by the screen. */
    fun showDialog(dialog: Dialog) = dialog.show()

    /**
     * Living in the companion, items outlives each fragment; nothing here empties it, so names
     * stay until a caller clears them.
     */
    companion object {
        /** The names of the chosen files, kept across the screens of one form. */
        @JvmField
        val items = ArrayList<String>()
    }
}
