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

        BaseFragment.firstCounter = 0
        BaseFragment.secondCounter = 0
        BaseFragment.thirdCounter = 0
        BaseFragment.fourthCounter = 0

        fragment.InvioTask().execute()
    }
}
