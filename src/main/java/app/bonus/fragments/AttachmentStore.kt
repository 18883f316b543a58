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
    var attachedNames = ArrayList<String>()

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

    /** Shows an alert built by the screen. */
    fun showAlert(dialog: Dialog) = dialog.show()

    /** Shows a dialog built by the screen. */
    fun showDialog(dialog: Dialog) = dialog.show()
}
