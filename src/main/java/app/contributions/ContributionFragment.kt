/*
 * Declares an empty fragment whose only member is its simple class name, used as a log tag.
 */
package app.contributions

import androidx.fragment.app.Fragment

/**
 * The contributions screen app.britefen.ErrorDialogActionListener's kind 14 closes: only its log
 * tag is read.
 */
class ContributionFragment : Fragment() {
    val logTag: String = ContributionFragment::class.java.simpleName
}
