/*
 * Extensions through which this package's dialog listeners reach app.melbelor screens: LoadTask
 * builds a new LoadTicketTask on each call, and each logTag getter computes the simple class name
 * on every read.
 */
package dorrorel

import app.melbelor.TicketDetailFragment2
import app.melbelor.VerificaOtpFragment
import app.melbelor.WeltaTiaFragment

// What this package's dialog listeners (DialogButtonActionListener, DialogButtonListener) read on
// the office-booking screens, reached through their public members.

/** The ticket load, as DialogButtonActionListener kind 17 retries it. */
fun TicketDetailFragment2.LoadTask() = LoadTicketTask()

/** The screens' log tags (their class names, as the screens' own tags are). */
val WeltaTiaFragment.logTag: String get() = WeltaTiaFragment::class.java.simpleName
val VerificaOtpFragment.logTag: String get() = VerificaOtpFragment::class.java.simpleName
