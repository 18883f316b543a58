/*
 * Each click runs a new SubmitSegnalazioneTask and stores it in currentTask, so a second tap
 * starts a second task and only the latest stays referenced.
 */
package app.bonus.fragments

import android.view.View

/**
 * The attachment screen's send button (kind 14): starts the server validation of the form, which
 * on success chains the upload of the attachment (SubmitSegnalazioneTask -> UploadAllegatoTask).
 */
class SendAttachmentClickListener(private val kind: Int, private val fragment: BonusNidoAllegatoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.currentTask = fragment.SubmitSegnalazioneTask().execute()
    }
}
