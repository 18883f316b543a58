package it.inps.mobile.app.servizi.consultazioneisee.fragment


/**
 * Click handler for the German button; each click starts a new download task.
 */
class GermanAttestazioneAction(val fragment: DescrizioneServizioFragment) : () -> Unit {
    override fun invoke() {
        // Starts the download of the German ("de") attestazione
        val methodNameGerman = fragment.methodNameGerman
        // The running task is stored in fragment.downloadTask, replacing any earlier reference.
        fragment.downloadTask = fragment.DownloadAttestazione(methodNameGerman, "de").execute()
    }
}
