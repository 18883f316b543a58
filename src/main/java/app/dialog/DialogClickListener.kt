/*
 * Button listener whose integer kind, fixed at construction, decides whether a click dismisses the
 * dialog; the pressed button is never consulted.
 */
package app.dialog

import android.content.DialogInterface

// Shared dialog button listener; kind selects whether the dialog is dismissed
class DialogClickListener(private val kind: Int) : DialogInterface.OnClickListener {

    /** The same listener given the dialog's screen too, which changes nothing. */
    constructor(kind: Int, screen: Any?) : this(kind)

    /**
     * Kinds 0, 1, 7, 17 and 27 return without touching the dialog, so it stays open unless
     * something else closes it; every other value dismisses it.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // An empty branch still counts as a match, so these kinds never reach else.
            0 -> {
            }

            1 -> {
            }

            2 -> {
                dialog.dismiss()
            }

            3 -> {
                dialog.dismiss()
            }

            4 -> {
                dialog.dismiss()
            }

            5 -> {
                dialog.dismiss()
            }

            6 -> {
                dialog.dismiss()
            }

            7 -> {
            }

            8 -> {
                dialog.dismiss()
            }

            9 -> {
                dialog.dismiss()
            }

            // There is no branch for 10, so kind 10 falls to else and dismisses, the same as kind
            // 11 here.
            11 -> {
                dialog.dismiss()
            }

            12 -> {
                dialog.dismiss()
            }

            13 -> {
                dialog.dismiss()
            }

            14 -> {
                dialog.dismiss()
            }

            15 -> {
                dialog.dismiss()
            }

            16 -> {
                dialog.dismiss()
            }

            17 -> {
            }

            18 -> {
                dialog.dismiss()
            }

            19 -> {
                dialog.dismiss()
            }

            20 -> {
                dialog.dismiss()
            }

            21 -> {
                dialog.dismiss()
            }

            22 -> {
                dialog.dismiss()
            }

            23 -> {
                dialog.dismiss()
            }

            24 -> {
                dialog.dismiss()
            }

            25 -> {
                dialog.dismiss()
            }

            26 -> {
                dialog.dismiss()
            }

            27 -> {
            }

            28 -> {
                dialog.dismiss()
            }

            else -> {
                // Any kind outside the listed ones dismisses, negative values and values above 28
                // included; for example, kind 42 or -1 closes the dialog.
                dialog.dismiss()
            }
        }
    }
}
