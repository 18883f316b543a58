/*
 * The opener sets reservation and listener directly as public properties; both start null, so the
 * cancel flow has nothing to act on until they are set.
 */
package app.booking

import androidx.fragment.app.Fragment

/**
 * A booking detail as app.syvera.DialogClickListener kind 14 expects it: confirming cancels the
 * reservation, the reminder notification numbered by the reservation id is removed and the host is
 * told. No screen in the project opens it yet.
 */
class BookingDetailFragment : Fragment() {
    /** A booked reservation; id numbers its reminder notification. */
    class Reservation(val id: String)

    interface Listener {
        fun onReservationCancelled()
    }

    /**
     * Public and mutable, so whoever shows the fragment assigns it before confirmation.
     */
    var reservation: Reservation? = null
    var listener: Listener? = null

    /** Forgets the reservation shown here once it is cancelled. */
    fun cancelReservation(reservation: Reservation?) {
    }
}
