/*
 * Dialog listener that only writes an info log under the fragment's TAG: one message for id 0 and
 * another for every other id, whatever button was pressed.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log

class ErrorLogClickHandler(val bookingListFragment: BookingListFragment, val id: Int): DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface?, which: Int) {
		when (id) {
			0 -> {
				Log.i(bookingListFragment.TAG, "errore 1")
			}
			else -> {
				Log.i(bookingListFragment.TAG, "errore 3")
			}
		}
	}
}
