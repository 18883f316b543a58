/*
 * Static helpers, callable from Java through JvmStatic, that finish an AlertDialog.Builder with a
 * single positive button and show it, plus two that open a fragment transaction.
 */
package app.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Helpers shared by the screens' error dialogs: each show* gives the builder its one positive
 * button and shows the dialog.
 */
object UiHelpers {
    @JvmStatic
    fun showDialog(builder: AlertDialog.Builder, text: String, listener: DialogInterface.OnClickListener?) {
        // A null listener still gives a button; pressing it only dismisses the dialog.
        builder.setPositiveButton(text, listener)
        // show() creates the dialog and displays it in one step, so title, message and other
        // settings must already be on the builder.
        builder.show()
    }

    /**
     * This name and the three below all forward unchanged to showDialog.
     */
    @JvmStatic
    fun showWithButton(builder: AlertDialog.Builder, text: String, listener: DialogInterface.OnClickListener?) =
        showDialog(builder, text, listener)

    @JvmStatic
    fun showWithPositiveButton(builder: AlertDialog.Builder, text: String, listener: DialogInterface.OnClickListener?) =
        showDialog(builder, text, listener)

    @JvmStatic
    fun showAlert(builder: AlertDialog.Builder, text: String, listener: DialogInterface.OnClickListener?) =
        showDialog(builder, text, listener)

    @JvmStatic
    fun show(builder: AlertDialog.Builder, text: String, listener: DialogInterface.OnClickListener?) =
        showDialog(builder, text, listener)

    /**
     * Returns a new, uncommitted transaction from fm; the caller must add its operations and
     * commit it.
     */
    @JvmStatic
    fun beginTransaction(fm: FragmentManager, unused: FragmentManager): FragmentTransaction = fm.beginTransaction()

    @JvmStatic
    fun getFragmentTransaction(fm: FragmentManager, unused: FragmentManager): FragmentTransaction = fm.beginTransaction()
}
