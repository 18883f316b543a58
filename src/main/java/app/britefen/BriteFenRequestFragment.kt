/*
 * Declares only the nested request task and its DEFAULT code of 0; the fragment adds nothing to
 * BaseFragment.
 */
package app.britefen

/**
 * The birth-benefit request screen app.melbelor.ListDialogClickHandler's kind 27 names: that
 * branch only reads its request task's default code before closing the dialog.
 */
class BriteFenRequestFragment : BaseFragment() {

    class RequestTask {
        companion object {
            const val DEFAULT = 0
        }
    }
}
