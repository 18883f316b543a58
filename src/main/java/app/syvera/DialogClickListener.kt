/*
 * A dialog button listener that picks its reaction from an integer kind fixed at construction.
 * Each branch casts the target to the type it expects and then finishes the activity (in several
 * kinds with result 403), pops the back stack, cancels a booking along with its notification, or
 * starts a task or forwards a selection. Any kind without its own branch goes to else, which
 * expects the fragment imported as ArchiveFragment. A target of the wrong type for its kind throws
 * ClassCastException when the button is clicked. The extensions at the end map the names used by
 * kind 16 onto the booking summary fragment's own members.
 */
package app.syvera

import android.app.NotificationManager
import android.content.DialogInterface
import android.util.Log
import app.pagamenti.fragments.RapportiLavoroAttiviFragment as ArchiveFragment
import app.booking.BookingDetailFragment
import app.booking.BookingFragment
import app.melbelor.BookingListFragment
import app.melbelor.SlotBookingFragment as BookingSummaryFragment
import app.details.DetailFragment
import app.clicks2.ActiveEmploymentFragment as DocumentDetailFragment
import app.clicks2.DettaglioPagamentoFragment as DocumentListFragment
import app.descrizione.DescrizioneServizioFragment2 as InfoFragment
import app.messages.MessageDetailFragment
import app.messages.MessageListFragment
import app.practices.PracticeDetailFragment
import app.practices.PracticeListFragment
import app.requests.RequestDetailFragment
import app.notifications.ServizioFragment as RequestListFragment
import app.steps.StepFragment
import app.simulation.SummaryFragment
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment
import it.inps.mobile.app.servizi.galrovex.activity.PrenotazioneSportelliSedeActivity
import java.util.Locale

/**
 * The caller must pair each kind with a target of the type its branch casts to.
 */
class DialogClickListener : DialogInterface.OnClickListener {
	val kind: Int

	val target: Any

	constructor( kind: Int, target: Any ) {
		this.kind = kind
		this.target = target

	}

	override fun onClick( dialog: DialogInterface?, which: Int ) {
		when (kind) {
			// The bare cast narrows target, a val, for the rest of the branch so that type's
			// members can be used; a mismatched target throws here.
			1 -> {
				(target as SyveraDettaglioFragment)
				val activity = target.activity
				activity?.finish()
				Log.i(target.TAG, "errore 3")
			}
			2 -> {
				(target as SummaryFragment)
				val activity = target.activity
				activity?.finish()
				// Relies on a non-null dialog; the other branches either use dialog? or do not
				// touch it.
				dialog!!.dismiss()
			}
			3 -> {
				(target as StepFragment)
				val fragmentActivity = target.activity
				if (fragmentActivity != null) {
					val tasca = fragmentActivity.supportFragmentManager
					if (tasca != null) {
						tasca.popBackStack()
					}
				}
			}
			7 -> {
				(target as DetailFragment)
				if (target.activity != null) {
					val activity = target.activity!!
					activity.finish()
				}
				Log.i(target.TAG, "errore 1")
			}
			9 -> {
				(target as RequestListFragment)
				val activity = target.activity
				if (activity != null) {
					// Kinds 9, 10, 11, 20, 27, 28 and the else branch all finish with this same
					// result code.
					activity.setResult(403)
					activity.finish()
				}
			}
			10 -> {
				(target as RequestDetailFragment)
				val activity = target.activity
				if (activity != null) {
					activity.setResult(403)
					activity.finish()
				}
			}
			11 -> {
				(target as ListaNotificheInpsFragment)
				val activity = target.activity
				if (activity != null) {
					activity.setResult(403)
					activity.finish()
				}
			}
			12 -> {
				(target as PrenotazioneSportelliSedeActivity)
				target.supportFragmentManager.popBackStack()
				Log.i("TAG", "errore 3")
			}
			14 -> {
				(target as BookingDetailFragment)
				// cancelReservation runs before the !! reads, so a null activity or reservation
				// throws only after the cancel call.
				target.cancelReservation(target.reservation)
				val activity = target.activity!!
				val reservation = target.reservation!!
				val id = reservation.id
				var notificationId: Int
				try {
					// The notification id comes from the reservation id: "4521" cancels
					// notification 4521, while a non-numeric id such as "AB12" falls back to 123.
					notificationId = Integer.parseInt(id)
				} catch (e: NumberFormatException) {
					Log.e("DettaglioPRENOTAZIONE", "erore format int", e)
					notificationId = 123
				}
				val notificationManager = activity.getSystemService("notification") as NotificationManager
				notificationManager.cancel(notificationId)
				target.listener?.onReservationCancelled()
			}
			15 -> {
				(target as BookingFragment)
				val serviceType = target.serviceType!!
				// The match is case-sensitive: "xnewSCCSy" starts the booking task, but "newsccs"
				// forwards the selection instead.
				if (serviceType.contains("newSCCS", false)) {
					target.task = target.BookingTask().execute()
				} else {
					target.listener?.onServiceSelected(target.selection)
				}
			}
			16 -> {
				(target as BookingSummaryFragment)
				val reservation = target.reservation
				if (reservation != null) {
					// Lowercasing with Locale.ROOT lets "TRUE" or "True" match; a null flag or any
					// other value forwards the reservation. A null reservation does nothing.
					val enabledFlag = target.enabledFlag?.lowercase(Locale.ROOT)
					if (enabledFlag == "true") {
						target.task = target.ConfirmTask().execute()
					} else {
						target.listener?.onReservationSelected(reservation)
					}
				}
			}
			19 -> {
				(target as BookingListFragment)
				if (target.activity != null) {
					val activity = target.activity!!
					activity.supportFragmentManager.popBackStack()
				}
				Log.i(target.TAG, "errore 3")
			}
			20 -> {
				(target as PracticeListFragment)
				val activity = target.activity
				if (activity != null) {
					activity.setResult(403)
					activity.finish()
				}
			}
			21 -> {
				(target as PracticeDetailFragment)
				Log.e(target.TAG, "errore 1")
			}
			24 -> {
				(target as MessageListFragment)
				// The dialog is dismissed before the reload, and the new task replaces the
				// fragment's stored one.
				dialog?.dismiss()
				target.task = target.LoadTask().execute()
			}
			25 -> {
				(target as MessageDetailFragment)
				dialog?.dismiss()
				target.task = target.LoadTask().execute()
			}
			26 -> {
				(target as InfoFragment)
				Log.i(target.TAG, "errore 1")
			}
			27 -> {
				(target as DocumentListFragment)
				val activity = target.activity
				if (activity != null) {
					activity.setResult(403)
					activity.finish()
				}
			}
			28 -> {
				(target as DocumentDetailFragment)
				val activity = target.activity
				if (activity != null) {
					activity.setResult(403)
					activity.finish()
				}
			}
			else -> {
				(target as ArchiveFragment)
				// Reached by every kind that has no branch of its own, such as 5 or 22, so those
				// kinds must pass an ArchiveFragment target.
				val activity = target.activity
				if (activity != null) {
					activity.setResult(403)
					activity.finish()
				}
			}
		}
	}
}

// Kind 16 (SlotBookingFragment, from DialogClickListener4's meeting-activation dialog): the ticket it
// books, the specialist-hub flag that asks for the meeting's activation, the task that activates it
// and the host's callback for a chosen slot.
internal val BookingSummaryFragment.reservation get() = ticket
internal val BookingSummaryFragment.enabledFlag get() = melbelorPerPoloSpecialistico
internal var BookingSummaryFragment.task
	get() = asyncTask
	set(value) { asyncTask = value }
internal fun BookingSummaryFragment.ConfirmTask() = ActivateWeltaTiaTask()
/**
 * Forwards the ticket unchanged, null included, to onSlotChosen.
 */
internal fun BookingSummaryFragment.OnAvantiListener.onReservationSelected(ticket: app.sedi.model.SedeFiltro?) =
	onSlotChosen(ticket)
