/*
 * Handles a dialog button press for AppointmentFragment. Action 0 disables the phone or mobile
 * field, depending on attachmentSlot being "1" or "2"; any other action pops the back stack.
 */
package app.appointments

import android.content.DialogInterface

internal class DialogActionListener(
    private val fragment: AppointmentFragment, private val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(action){
            0 -> {
                if (fragment.attachmentSlot == "1") {
                    fragment.binding!!.editTelefono.isEnabled = false
                }

                if (fragment.attachmentSlot == "2") {
                    fragment.binding!!.editCellulare.isEnabled = false
                }
            }
            else ->  fragment.activity!!.supportFragmentManager.popBackStack()
        }

    }



}
