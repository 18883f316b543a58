package app.certificate

import android.content.DialogInterface

//chiude il dialog e avvia il download del certificato
class StartDownloadListener(val owner: CertificateFragment): DialogInterface.OnClickListener {

    /**
     * The dialog is dismissed before the download starts.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (dialog != null) {
            dialog?.dismiss()
        }
        // Each click creates and starts a new DownloadTask on the owner.
        owner.downloadTask = owner.DownloadTask().execute()
    }

}
