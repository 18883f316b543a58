/*
 * Acts as a click action: when invoked, it starts a DownloadAttestazione with the Italian method
 * and language "it", then stores the returned task in downloadTask.
 */
package it.inps.mobile.app.servizi.consultazioneisee.fragment

class ItalianDownloadStarter(
    private val fragment: DescrizioneServizioFragment
) : () -> Unit {
    override fun invoke() {
        fragment.downloadTask = fragment
            .DownloadAttestazione(
                fragment.nomeMetodoAttestazioneItaliano, "it"
            )
            .execute()
    }
}
