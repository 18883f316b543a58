/*
 * Starts the Activity of a catalogue service by class name. apriServizio first checks the stored
 * login cookie for services that need authentication, then looks the service's codice up in
 * ACTIVITY_SERVIZI and starts an explicit Intent built with setClassName. The only state read is
 * the Impostazioni shared preferences, read again on every call, so the current cookie always
 * decides. A codice without an entry is logged and ignored, and the caller gets no signal of
 * either outcome.
 */
package it.inps.mobile.app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import it.inps.mobile.app.model.Servizio

/**
 * Opens the Activity of a catalogue service (codice of listaServizi.xml). The service travels as
 * KEY_SERVIZIO_SELEZIONATO, the user type it is opened for as SRC_PORTAL and the caller's extra
 * as KEY_EXTRA_VAL. Activities are named by class name, so the catalogue does not tie the home to
 * the build of every service module. A service that needs login opens LoginActivityV2 instead while the stored
 * cookie has no newSCCS session.
 */
class ServizioLauncher {

    /**
     * The login check runs before the lookup, so a service that needs login opens the login screen
     * even when its codice has no Activity.
     */
    fun apriServizio(servizio: Servizio, activity: Activity, tipoUtente: String, extraVal: Int) {
        // A missing cookie preference is treated the same as a cookie without a session.
        val cookie = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
            .getString("KEY_COOKIE", "") ?: ""
        // The test is a substring match for newSCCS anywhere in the stored cookie text.
        if (servizio.isAuthRequired && !cookie.contains("newSCCS")) {
            // No extras are attached, so the login screen is not told which service was requested.
            activity.startActivity(Intent().setClassName(activity, LOGIN_ACTIVITY))
            return
        }
        // Keys match codice exactly, case included.
        val activityName = ACTIVITY_SERVIZI[servizio.codice]
        if (activityName == null) {
            Log.w(TAG, "servizio senza activity -> " + servizio.codice)
            return
        }
        // With the activity as context the class is resolved in this app's package; a name not
        // declared there makes startActivity throw ActivityNotFoundException, which is not caught
        // here.
        val intent = Intent().setClassName(activity, activityName)
        intent.putExtra("KEY_SERVIZIO_SELEZIONATO", servizio)
        intent.putExtra("SRC_PORTAL", tipoUtente)
        // extraVal is passed through unchanged for the target Activity to read as an Int.
        intent.putExtra("KEY_EXTRA_VAL", extraVal)
        activity.startActivity(intent)
    }

    companion object {
        private const val TAG = "ServizioLauncher"
        /**
         * Package prefix shared by every service Activity; each entry below appends its module
         * package and class name.
         */
        private const val SERVIZI = "it.inps.mobile.app.servizi."
        private const val LOGIN_ACTIVITY = "it.inps.mobile.app.home.activity.login.activity.LoginActivityV2"

        /** codice of the service -> its Activity. */
        val ACTIVITY_SERVIZI: Map<String, String> = mapOf(
            "ANFAZ" to SERVIZI + "consultazionedomandeanfaz.activity.ANFAZActivity",
            "ANFGS" to SERVIZI + "consultazionedomandeanfgs.activity.ANFGSActivity",
            "ANFLD" to SERVIZI + "consultazionedomandeanfld.activity.ANFLDActivity",
            "ApeSocial" to SERVIZI + "apesocial.activity.ApeSocialActivity",
            "AssegnoTemporaneo" to SERVIZI + "fenvefen.activity.AssegnoTemporaneoActivity",
            "BonusNido" to SERVIZI + "bonusnido.activity.BonusNidoActivity",
            "BriteFen" to SERVIZI + "britefen.activity.BriteFenActivity",
            "CassettoPrevidenziale" to SERVIZI + "cassettoprevidenziale.activity.CassettoPrevidenzialeActivity",
            "DalreNex" to SERVIZI + "dalrenex.activity.DalreNexActivity",
            "DisoccAgricola" to SERVIZI + "almerel.activity.DisoccAgricolaActivity",
            "EsitoDomandePensione" to SERVIZI + "esitodomandepensione.activity.EsitoDomandePensioneActivity",
            "GalroVex" to SERVIZI + "galrovex.activity.GalroVexActivity",
            "GalvoVik" to SERVIZI + "galvovik.activity.GalvoVikActivity",
            "Gestione730" to SERVIZI + "gestione730.activity.Gestione730Activity",
            "GestioneGalviria" to SERVIZI + "gestionenaspi.activity.GestioneGalviriaActivity",
            "GestioneNotifiche" to SERVIZI + "gestionenotifiche.activity.GestioneNotificheActivity",
            "GestioneNotificheInps" to SERVIZI + "gestionenotificheinps.activity.GestioneNotificheInpsActivity",
            "MelbelorTelematico" to SERVIZI + "sportellotelematico.activity.MelbelorTelematicoActivity",
            "PagamentiGalmedex" to SERVIZI + "pagamenticedolini.activity.PagamentiGalmedexActivity",
            "PagamentiLD" to SERVIZI + "pagamentold.activity.PagamentiLDActivity",
            "PagamentiRRR" to SERVIZI + "pagamentorrr.activity.PagamentiRRRActivity",
            "PuntiPagQuaviNix" to SERVIZI + "puntipagretiamiche.activity.PuntiPagQuaviNixActivity",
            "QuotaCedibile" to SERVIZI + "quotacedibile.activity.QuotaCedibileActivity",
            "ReddCittadinanza" to SERVIZI + "bralafen.activity.ReddCittadinanzaActivity",
            "RedEst" to SERVIZI + "redest.activity.RedEstActivity",
            "RenbeNex" to SERVIZI + "estrattocontocontributivo.activity.RenbeNexContrActivity",
            "RenbeNexLD" to SERVIZI + "estrattocontold.activity.RenbeNexLDActivity",
            "SegnalaUnProblema" to SERVIZI + "segnalaunproblema.activity.SegnalaUnProblemaActivity",
            "SelnoRa" to SERVIZI + "selnora.activity.SelnoRaActivity",
            "SimulazioneCalcoloLD" to SERVIZI + "simulazionecalcolo.activity.SimulazioneCalcoloLDActivity",
            "SolriLix" to SERVIZI + "solrilix.activity.SolriLixActivity",
            "SyveraIsee" to SERVIZI + "consultazioneisee.activity.SyveraIseeActivity",
            "TorvetroPensioneGdp" to SERVIZI + "cedolinogestionegdp.activity.TorvetroPensioneGdpActivity",
            "TorvetroPensionePrivati" to SERVIZI + "cedolinopensioneprivati.activity.TorvetroPensionePrivatiActivity",
            "TorvoLia" to SERVIZI + "torvolia.activity.TorvoLiaActivity",
            "VelleDex" to SERVIZI + "velledex.activity.VelleDexActivity",
            "VelreVikGDP" to SERVIZI + "statopratichegdp.activity.VelreVikGDPActivity",
            "VerificaInv" to SERVIZI + "pridevio.activity.VerificaInvActivity",
            "WeltaRix" to SERVIZI + "weltarix.activity.WeltaRixActivity",
        )
    }
}
