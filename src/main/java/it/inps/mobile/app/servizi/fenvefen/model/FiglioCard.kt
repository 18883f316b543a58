package it.inps.mobile.app.servizi.fenvefen.model

/**
 * A child's card as the shared dialog dispatcher (app.login.spid.DialogClickDispatcher, case 3)
 * builds it: its arguments in that order and under those names. annoFrequentato, flagD and flagT
 * have no field in Figlio, which RiepilogoFragment sends, so they are not kept (as on
 * app.fenvefen.ui.SchedaMinoreActionListener's card); inserito marks the child as new.
 */
fun Figlio(
    tipoGenitore: TipoGenitore,
    codiceFiscale: String,
    dichiarazioneCaricoFiscale: Boolean,
    isDisabile: Boolean,
    gradoDisabilita: String,
    codiceFiscaleAltroGenitore: String,
    genitoreUnico: String,
    motivoUnico: String,
    annoFrequentato: String,
    flagD: Boolean,
    frequentoCorso: Boolean,
    svolgoTirocinio: Boolean,
    registratoDisoccupato: Boolean,
    servizioCivile: Boolean,
    dichiarazioneArt5: Boolean,
    dichiarazioneArt4: Boolean,
    inserito: Boolean,
    flagT: Boolean
): Figlio = Figlio(
    tipoGenitore = tipoGenitore,
    codiceFiscale = codiceFiscale,
    isDisabile = isDisabile,
    gradoDisabilita = gradoDisabilita,
    dichiarazioneCaricoFiscale = dichiarazioneCaricoFiscale,
    isFrequentoCorso = frequentoCorso,
    isSvolgoTirocinio = svolgoTirocinio,
    isRegistratoDisoccupato = registratoDisoccupato,
    isServizioCivile = servizioCivile,
    codiceFiscaleAltroGenitore = codiceFiscaleAltroGenitore,
    genitoreUnico = genitoreUnico,
    motivoUnico = motivoUnico,
    dichiarazioneArt4 = dichiarazioneArt4,
    dichiarazioneArt5 = dichiarazioneArt5,
    isNewFiglio = inserito
)
