/*
 * Carries nothing but a log tag, the simple name of the fragment class.
 */
package app.segnalazioni

import androidx.fragment.app.Fragment

/**
 * The report screen app.britefen.DialogClickListener's kind 16 logs under: only its log tag is
 * read.
 */
class SegnalazioneFragment : Fragment() {
    val logTag: String = SegnalazioneFragment::class.java.simpleName
}
