package app.britefen

import android.content.DialogInterface

/**
 * Notifies the fragment's listener, resets the shared counters and starts the submission task again.
 */
class RetryClickListener(val fragment: EsitoAcquisizioneFragment) : DialogInterface.OnClickListener {

    /**
     * The listener is notified first, then the counters are set to zero so the resubmission starts
     * from a clean state.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.listener?.onBack()

        BaseFragment.allegatiCaricati = 0
        BaseFragment.allegatiTrasmessi = 0
        BaseFragment.allegatiNonTrasmessi = 0
        BaseFragment.allegatiTotali = 0

        fragment.InvioDomandaTask().execute()
    }
}
