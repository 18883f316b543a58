/*
 * Runs one of many dialog-button actions, chosen by an integer code, against a target object that
 * each branch casts to the type it expects. Most branches give the host activity result code 403
 * and close it. The others log, pop the back stack, notify a listener, start a MinorListTask or
 * write into the shared static BaseFragment.summary. The caller must pair each code with a target
 * of the matching class, or onClick throws ClassCastException. Codes with no branch of their own
 * all reach the final one.
 */
package app.descrizione

import android.content.DialogInterface
import android.util.Log
import androidx.appcompat.widget.AppCompatEditText
import app.clicks2.CeasedEmploymentFragment
import app.clicks2.SollaNexFragment
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.clicks2.PagamentiLdModificaFragment
import app.clicks2.PagamentiLdResultFragment
import app.fragment.redditi.RedEstHomeFragment
import app.payment.PaymentResultFragment
import app.payment.RateSelectionFragment
import app.photo.AltreProblematicheFragment
import app.britefen.AllegatiFragment
import app.britefen.BaseFragment
import app.britefen.ContactInfoFragment
import app.britefen.MinorListFragment
import app.simulation.ResultFragment
import app.simulation.ServiceDescriptionFragment
import app.dalrenex.DalreNexFragment
import pridevio.CompilazioneStepFragment
import weltatia.ElencoWeltaTiaFragment

/**
 * type picks the branch and target is the object that branch casts; which button was pressed is
 * ignored, so every button wired to this listener acts the same.
 */
class DialogClickListener(val type: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (this.type) {
            0 -> {
                val fragment = this.target as BackNavFragment
                Log.i(fragment.logTag, "segnalazione")
            }
            1 -> {
                val activity = (this.target as CeasedEmploymentFragment).activity
                // A null activity means the fragment is no longer attached, and the branch then
                // does nothing, so no result is set.
                if (activity != null) {
                    // The caller receives result code 403 only because setResult runs before
                    // finish; the same pair is repeated in many branches, so a change to it must
                    // be made in each.
                    activity.setResult(403)
                    activity.finish()
                }
            }
            2 -> {
                val activity = (this.target as PagamentiLdModificaDatiOreFragment).activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            3 -> {
                val activity = (this.target as PagamentiLdModificaFragment).activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            4 -> {
                val fragment = this.target as PagamentiLdResultFragment
                Log.i(fragment.logTag, "segnalazione")
            }
            5 -> {
                val activity = (this.target as SollaNexFragment).activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            // With no listener set, the safe call makes the tap a no-op.
            6 -> {
                (this.target as PaymentResultFragment).listener?.onNewPayment()
            }
            7 -> {
                val activity = (this.target as RateSelectionFragment).activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            8 -> {
                val fragment = this.target as AllegatiFragment
                if (fragment.activity != null) {
                    val activity = fragment.activity
                    // This pops the top back-stack entry, returning to the previous fragment; the
                    // log below runs even when there is no activity.
                    activity!!.supportFragmentManager.popBackStack()
                }
                Log.i(fragment.logTag, "errore 1")
            }
            9 -> {
                val fragment = this.target as ContactInfoFragment
                // Copy the contact fields typed by the user into the shared summary
                BaseFragment.summary.phone = (fragment.binding!!.phoneInput as AppCompatEditText).text.toString()
                BaseFragment.summary.mobile = (fragment.binding!!.mobileInput as AppCompatEditText).text.toString()
                BaseFragment.summary.email = (fragment.binding!!.emailInput as AppCompatEditText).text.toString()
                // The listener is notified only after all three fields are written, so it reads a
                // complete set of contact data from the summary.
                fragment.listener?.onContactInfoSaved()
            }
            13 -> {
                val fragment = this.target as MinorListFragment
                // This starts a new MinorListTask over the fragment's current minors; code 14
                // later reads the minors back from such a task.
                fragment.MinorListTask(fragment.minors).execute()
            }
            14 -> {
                val task = this.target as MinorListFragment.MinorListTask
                val labels = ArrayList<String>()
                val minors = task.minors
                for (minor in minors) {
                    // Each label has the form surname, comma, name, space, fiscal code: surname
                    // "A", name "B", fiscal code "C" give "A,B C".
                    labels.add(minor.surname + "," + minor.name + " " + minor.fiscalCode)
                }
                val summary = BaseFragment.summary
                // Labels and minors are stored together and built in the same order, so index i of
                // minorLabels describes minors[i].
                summary.minorLabels = labels
                summary.minors = minors
            }
            18 -> {
                val activity = (this.target as RedEstHomeFragment).activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            19 -> {
                val fragment = this.target as AltreProblematicheFragment
                if (fragment.activity != null) {
                    fragment.activity?.supportFragmentManager?.popBackStack()
                }
                Log.i("a", "errore 1")
            }
            // Unlike the 403 branches, this one finishes without setResult, so the caller gets
            // whatever result was set earlier.
            22 -> {
                (this.target as ServiceDescriptionFragment).activity?.finish()
            }
            23 -> {
                val activity = (this.target as ResultFragment).activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            25 -> {
                val activity = (this.target as ElencoWeltaTiaFragment).activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            26 -> {
                val activity = (this.target as DalreNexFragment).activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                // Every code without its own branch lands here, including 10 to 12, 15 to 17, 20,
                // 21, 24 and anything above 26, and the target must then be a
                // CompilazioneStepFragment.
                val activity = (this.target as CompilazioneStepFragment).activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
