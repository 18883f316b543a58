package it.inps.mobile.app.servizi.consultazioneisee.fragment

import kotlin.jvm.internal.Lambda

/**
 * Click handler for the German button; each click starts a new download task.
 */
class GermanAttestazioneAction(val fragment: DescrizioneServizioFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Starts the download of the German ("de") attestazione
        val methodNameGerman = fragment.nomeMetodoAttestazioneTedesco
        // The running task is stored in fragment.downloadTask, replacing any earlier reference.
        fragment.downloadTask = fragment.AttestazioneDownloadTask(methodNameGerman, "de").execute()
    }
}
