/*
 * Click listener that closes whichever dialog its button belongs to.
 */
package app.certificate

import android.content.DialogInterface

object DismissListener:DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) =
        di!!.dismiss()
}
