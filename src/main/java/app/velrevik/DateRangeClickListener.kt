/*
 * Passes the two date strings fixed at construction to owner's listener on any dialog click; with
 * no listener set, a click does nothing.
 */
package app.velrevik

import android.content.DialogInterface

class DateRangeClickListener(var owner: DateRangeFragment, dataDal: String, dataAl: String) : DialogInterface.OnClickListener {
    var dataDal = ""
    var dataAl = ""

    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.listener?.onDatesSelected(dataDal, dataAl)
    }

    init {
        this.dataDal = dataDal
        this.dataAl = dataAl
    }
}
