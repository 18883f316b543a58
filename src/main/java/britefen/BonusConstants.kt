package britefen

import app.britefen.BaseFragment
import app.melnefen.model.MelneFenSummary

/**
 * The britefen application in progress and its attachment count, as the shared click dispatcher
 * reads them: BaseFragment's shared state under these names.
 */
object BonusConstants {
    /** The attachments loaded and waiting to be transmitted. */
    val transmissionCount: Int
        get() = BaseFragment.allegatiCaricati

    /** The application in progress, filled step by step. */
    val summary: MelneFenSummary
        get() = BaseFragment.formData
}
