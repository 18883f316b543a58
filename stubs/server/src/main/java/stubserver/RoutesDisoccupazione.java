package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Unemployment and simulators. Farm-worker unemployment (DSAgr, gateway
 * service_gateway_servizio_dsagr): the service description, the logged user's applications
 * (data/disoccupazione/dsagr_domande.txt, filtered by the user) and the detail of one of them,
 * chosen by the request's CodicePratica, TipoLiquidazione and NumeroLiquidazione; the detail method
 * must match the application's state. The applicant's name and tax code come from the logged user.
 *
 * <p>APE social allowance simulator (gateway service_gateway_servizio_ape): the configuration
 * (texts, funds, provinces, foreign states), the municipalities of a province, the applicant's
 * dates worked out from the birth date (old-age pension at 67, APE from 63), the monthly
 * installment of a tax debt (French amortization), the APE range from the gross pension and the
 * simulation with its financing and amortization plans, all from the request's Parametri.
 *
 * <p>NASpI (gateway sgw_servizio_galviria): the description, the logged user's applications
 * (data/disoccupazione/galviria_domande.txt) and, for the protocollo the request names, the detail, the
 * calculation sheet (worked out from the payments on file) and the payments.
 *
 * <p>Applications by tax code or case number (endpoint_dalrenex_*): the description, the
 * applications of the tax code the request sends (the logged user's own only) and the states of
 * the case (numeroDomus) the request names.
 *
 * <p>Pension simulation (endpoint_weltarix_*): the questions of the forms, and the "gestione
 * mobile" answer: on the home page the messages, the special case of the logged user
 * (data/disoccupazione/weltarix_utenti.txt) and the data to ask; on "simulazione" the old-age and
 * early pension projected from the salary (retribuzioneIniziale) and the years of contributions.
 */
final class RoutesDisoccupazione {
    private RoutesDisoccupazione() {}

    static final String DSAGR = "service_gateway_servizio_dsagr";
    static final String APE = "service_gateway_servizio_ape";
    static final String GALVIRIA = "sgw_servizio_galviria";
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static void register(StubServer s) {
        s.gateway(DSAGR, "service_gateway_metodo_dsagr_get_news", r -> {
            String[] lines = Data.text("disoccupazione/dsagr_descrizione.txt").split("\n", 2);
            return Response.xml(new Xml().open("DisoccAgricola").leaf("titolo", lines[0].strip())
                    .leaf("informazioni", lines.length > 1 ? lines[1].strip() : "").close("DisoccAgricola").toString());
        });
        s.gateway(DSAGR, "service_gateway_metodo_dsagr_get_elenco_domande", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("DisoccAgricola").open("ElencoDomande");
            for (String[] f : owned("dsagr_domande.txt", user)) {
                x.open("Domanda").leaf("AnnoCompetenza", f[1]).leaf("CodicePratica", f[2]).leaf("TipoIstanza", f[3])
                        .leaf("TipoLiquidazione", f[4]).leaf("NumeroLiquidazione", f[5]).leaf("StatoDomanda", f[6])
                        .close("Domanda");
            }
            return Response.xml(x.close("ElencoDomande").close("DisoccAgricola").toString());
        });
        s.gateway(DSAGR, "service_gateway_metodo_dsagr_get_domanda_accolta", r -> dsagrDetail(r, "Accolta", "DettaglioDomanda"));
        s.gateway(DSAGR, "service_gateway_metodo_dsagr_get_domanda_respinta", r -> dsagrDetail(r, "Respinta", "DettaglioDomanda"));
        s.gateway(DSAGR, "service_gateway_metodo_dsagr_get_domanda_istruttoria",
                r -> dsagrDetail(r, "In istruttoria", "DomandaIstruttoria"));

        s.gateway(GALVIRIA, "sgw_metodo_galviria_get_descrizione", r -> Response.xml(new Xml().open("GalviRia")
                .leaf("DescrizioneServizio", Data.text("disoccupazione/galviria_descrizione.txt").strip()).close("GalviRia").toString()));
        s.gateway(GALVIRIA, "sgw_metodo_galviria_get_elenco_domande", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            Xml x = new Xml().open("GetElencoDomandeGalviria");
            for (String[] f : owned("galviria_domande.txt", user)) {
                boolean paid = !payments(f[1]).isEmpty();
                x.open("DomandaGalviria").leaf("DataPresentazione", f[2]).leaf("Protocollo", f[1]).leaf("Azienda", f[3])
                        .leaf("DalreNex", f[4]).leaf("PresentePagamento", String.valueOf(paid)).leaf("PresenteSospensione", "false")
                        .leaf("PresenteProspetto", String.valueOf("Accolta".equals(f[4])))
                        .leaf("MessaggioPagamento", paid ? "" : "Nessun pagamento disposto").leaf("MessaggioSospensione", "")
                        .leaf("MessaggioProspetto", "Accolta".equals(f[4]) ? "" : "Prospetto non disponibile")
                        .close("DomandaGalviria");
            }
            return Response.xml(x.close("GetElencoDomandeGalviria").toString());
        });
        s.gateway(GALVIRIA, "sgw_metodo_galviria_get_dettaglio_domanda", r -> {
            String[] f = galviria(r);
            if (f == null) return galviriaNotFound(r);
            return Response.xml(new Xml().open("GetDettaglioDomandaGalviria")
                    .open("DatiGenerali").leaf("DataPresentazione", f[2]).leaf("Protocollo", f[1]).leaf("NumeroDomus", f[5])
                    .leaf("DalreNex", f[4]).leaf("DomicilioRichiedente", f[7]).close("DatiGenerali")
                    .open("UltimoRapporto").leaf("SedeInps", f[6]).leaf("Azienda", f[3]).leaf("DataCessazioneAttivita", f[8])
                    .close("UltimoRapporto")
                    .open("DatiPagamento").leaf("ModalitaPagamento", f[9]).leaf("IBAN", f[10]).close("DatiPagamento")
                    .open("DatiPatronato").leaf("DomandaAcquisitaPatronato", f[11]).leaf("Email", "").leaf("RecapitoTelefonico", "")
                    .leaf("NumeroPratica", f[5]).close("DatiPatronato")
                    .open("InformazioniAggiuntiveDalreNex").leaf("Descrizione", "Respinta".equals(f[4])
                            ? "Requisito contributivo non raggiunto nel quadriennio" : "").close("InformazioniAggiuntiveDalreNex")
                    .close("GetDettaglioDomandaGalviria").toString());
        });
        s.gateway(GALVIRIA, "sgw_metodo_galviria_get_lista_pagamenti", r -> {
            String[] f = galviria(r);
            if (f == null) return galviriaNotFound(r);
            Xml x = new Xml().open("GetListaPagamentiGalviria");
            for (String[] p : payments(f[1])) {
                x.open("Pagamento").leaf("DataEleaborazione", p[1]).leaf("ImportoLordo", p[2]).leaf("ImportoNetto", p[3])
                        .close("Pagamento");
            }
            return Response.xml(x.close("GetListaPagamentiGalviria").toString());
        });
        s.gateway(GALVIRIA, "sgw_metodo_galviria_get_prospetto_calcolo", r -> {
            String[] f = galviria(r);
            if (f == null) return galviriaNotFound(r);
            if (!"Accolta".equals(f[4])) return Response.segnalazione("NSP02", "Prospetto di calcolo non disponibile per la domanda " + f[1]);
            double gross = 0;
            for (String[] p : payments(f[1])) gross = Math.max(gross, amount(p[2]));
            String user = r.loggedUser();
            String[] u = RoutesLogin.users().get(user.toUpperCase());
            Xml x = new Xml().open("GetProspettoCalcolo")
                    .open("DatiBeneficiario").leaf("Beneficiario", u == null ? user : u[1] + " " + u[2])
                    .leaf("PrestazioneInPagamento", "NASpI").leaf("NumeroDomus", f[5]).close("DatiBeneficiario")
                    .open("DurataPrestazione").leaf("DataDal", f[8]).leaf("Giorni", "364").leaf("NumeroSettimanePrecedenti", "0")
                    .leaf("NumeroSettimaneSuccesive", "104").leaf("PeriodiContributiviUtilizzati", "104").close("DurataPrestazione")
                    .open("DomandePrecedenti");
            for (String[] o : owned("galviria_domande.txt", user)) {
                if (o[1].equals(f[1])) continue;
                x.open("Domanda").leaf("NumeroDomus", o[5]).leaf("TipoPrestazione", "NASpI").leaf("DataCessazioneAttivita", o[8])
                        .leaf("GiorniDurataTeorica", "0").leaf("GiorniDurataEffettiva", "0")
                        .leaf("SettimaneContribuzioneUtilizzate", "0").close("Domanda");
            }
            double average = gross / 0.75;
            x.close("DomandePrecedenti")
                    .open("DatiRetributivi").leaf("RetribuzioneLorda", money(average * 48)).leaf("SettimaneLavorate", "208")
                    .leaf("RetribuzioneLordaMediaMensile", money(average)).leaf("ImportoLordoMensileMassimo", "1550.42")
                    .leaf("ImportoLordoMensileIndennitaGalviria", money(gross))
                    .leaf("RetribuzioneLordaTotaleQuadriennio", money(average * 48)).leaf("AnnoImportoLordo", "2024")
                    .close("DatiRetributivi")
                    .leaf("Informazioni", "L'importo si riduce del 3% al mese dal sesto mese di fruizione.");
            return Response.xml(x.close("GetProspettoCalcolo").toString());
        });

        s.endpoint("/endpoint_dalrenex_descrizione_servizio", r -> {
            String[] lines = Data.text("disoccupazione/dalrenex_descrizione.txt").split("\n", 2);
            return Response.xml(new Xml().open("dalrenex").leaf("titolo", lines[0].strip())
                    .leaf("informazioni", lines.length > 1 ? lines[1].strip() : "").close("dalrenex").toString());
        });
        s.endpoint("/endpoint_dalrenex_lista_domande_da_cf", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String cf = r.field("codiceFiscale");
            if (cf == null || !cf.equalsIgnoreCase(user)) {
                return Response.segnalazione("DRX01", "Il codice fiscale indicato non è quello dell'utente collegato");
            }
            Xml x = new Xml().open("GetElencoIstanzeDaCF");
            for (String[] f : owned("dalrenex_istanze.txt", user)) {
                x.open("Istanza").leaf("progIstanza", f[1]).leaf("numeroProtocollo", f[2]).leaf("numeroDomus", f[3])
                        .leaf("dataPresentazione", f[4]).leaf("codiceObiettivo", f[5]).leaf("descrizioneObiettivo", f[6])
                        .leaf("codiceFiscale", user).leaf("codiceStato", f[8]).leaf("codiceSede", f[9])
                        .leaf("descrizioneSede", f[10]).leaf("codiceProcedura", f[11]).close("Istanza");
            }
            return Response.xml(x.close("GetElencoIstanzeDaCF").toString());
        });
        s.endpoint("/endpoint_dalrenex_lista_domande_domus", r -> {
            String user = r.loggedUser();
            if (user == null) return notLogged();
            String domus = r.field("numeroDomus");
            Xml x = new Xml().open("DalreNex");
            int n = 0;
            for (String[] f : owned("dalrenex_istanze.txt", user)) {
                if (!f[3].equals(domus)) continue;
                x.open("statoIstanza").leaf("progIstanza", f[1]).leaf("dataPresentazione", f[4])
                        .leaf("codiceObiettivo", f[5]).leaf("descrizioneObiettivo", f[6]).leaf("codiceFiscale", user)
                        .leaf("codiceStato", f[8]).leaf("codiceSede", f[9]).leaf("descrizioneSede", f[10])
                        .leaf("codiceProcedura", f[11]).close("statoIstanza");
                n++;
            }
            if (n == 0) return Response.segnalazione("DRX02", "Nessuna domanda con numero pratica " + domus);
            return Response.xml(x.leaf("numeroDomus", domus).close("DalreNex").toString());
        });

        s.endpoint("/endpoint_weltarix_get_domande_simulazione", r -> {
            if (r.loggedUser() == null) return notLogged();
            Xml x = new Xml().open("WeltaRix");
            for (String[] f : rows("weltarix_domande.txt")) x.leaf(f[0], f[1]);
            return Response.xml(x.close("WeltaRix").toString());
        });
        s.endpoint("/endpoint_weltarix_get_gestionemobile", RoutesDisoccupazione::weltarix);

        s.gateway(APE, "service_gateway_metodo_ape_get_parametri_configurazione", r -> apeConfiguration());
        s.gateway(APE, "service_gateway_metodo_ape_get_lista_comuni", r -> {
            String provincia = r.param("Provincia");
            Xml x = new Xml().open("InpsSimulatoreAPE").open("GetComuni");
            int n = 0;
            for (String[] f : rows("ape_comuni.txt")) {
                if (!f[0].equalsIgnoreCase(provincia)) continue;
                x.open("Luogo").leaf("CodiceCatastale", f[1]).leaf("Descrizione", f[2]).close("Luogo");
                n++;
            }
            if (n == 0) return Response.segnalazione("APE01", "Nessun comune per la provincia " + provincia);
            return Response.xml(x.close("GetComuni").close("InpsSimulatoreAPE").toString());
        });
        s.gateway(APE, "service_gateway_metodo_ape_get_i_tuoi_dati", RoutesDisoccupazione::apeYourData);
        s.gateway(APE, "service_gateway_metodo_ape_get_debito_erariale", r -> {
            double capital = amount(r.param("ImportoNonRateizzato"));
            int years = (int) amount(r.param("DurataAmmortamento"));
            double rate = amount(r.param("TassoInteresse")) / 100 / 12;
            if (capital <= 0 || years <= 0) return Response.segnalazione("APE02", "Importo e durata del debito devono essere maggiori di zero");
            int n = years * 12;
            double rata = rate == 0 ? capital / n : capital * rate / (1 - Math.pow(1 + rate, -n));
            return Response.xml(new Xml().open("InpsSimulatoreAPE").open("CalcolaRata").leaf("Rata", money(rata))
                    .close("CalcolaRata").close("InpsSimulatoreAPE").toString());
        });
        s.gateway(APE, "service_gateway_metodo_ape_get_importo_ape", RoutesDisoccupazione::apeAmount);
        s.gateway(APE, "service_gateway_metodo_ape_get_risposta_simulazione", RoutesDisoccupazione::apeSimulation);
    }

    static Response weltarix(Request r) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        List<String[]> mine = owned("weltarix_utenti.txt", user);
        if (mine.isEmpty()) return Response.segnalazione("WRX01", "Simulazione non disponibile per l'utente");
        String[] u = mine.get(0);
        String page = r.field("paginaRichiesta");
        Xml x = new Xml().open("WeltaRix");
        if (!"simulazione".equalsIgnoreCase(page)) {
            // The handler routes a Descrizione to the last Messaggio it met, so the requested data
            // (with their own Descrizione) come before the messages.
            x.leaf("FlagPensioneNonSimulabile", "False").leaf("FlagPensioneNonSimulabileMessaggio", "")
                    .leaf("NomeCasoSpeciale", u[1])
                    .open("DatiRichiestiInput")
                    .open("DatoRichiesto").leaf("Nome", "retribuzioneIniziale").leaf("Descrizione", "Retribuzione annua lorda")
                    .leaf("Obbligatorio", "true").leaf("TipoInput", "text").leaf("TipoValore", "importo").leaf("Valore", u[3])
                    .leaf("ValoreMinimo", "0").leaf("ValoreMassimo", "500000").close("DatoRichiesto")
                    .open("DatoRichiesto").leaf("Nome", "gestioneProiezione").leaf("Descrizione", "Gestione per la proiezione")
                    .leaf("Obbligatorio", "false").leaf("TipoInput", "select").leaf("TipoValore", "testo")
                    .open("IntervalloValori")
                    .open("Intervallo").leaf("ID", "FPLD").leaf("Descrizione", "Lavoratori dipendenti").close("Intervallo")
                    .open("Intervallo").leaf("ID", "GS").leaf("Descrizione", "Gestione separata").close("Intervallo")
                    .close("IntervalloValori").close("DatoRichiesto")
                    .close("DatiRichiestiInput")
                    .open("Messaggi")
                    .open("Messaggio").leaf("Tipologia", "popup").leaf("Titolo", "La mia pensione futura")
                    .leaf("Descrizione", "Il servizio stima l'importo e la data della tua pensione futura sulla base dei contributi versati e di quelli che verserai.")
                    .close("Messaggio")
                    .open("Messaggio").leaf("Tipologia", "homepage").leaf("Titolo", "Attenzione")
                    .leaf("Descrizione", "La simulazione non costituisce certificazione.").close("Messaggio")
                    .close("Messaggi");
            return Response.xml(x.close("WeltaRix").toString());
        }
        String given = r.field("retribuzioneIniziale");
        double salary = given == null || given.isBlank() ? amount(u[3]) : amount(given);
        if (salary <= 0) return Response.segnalazione("WRX02", "Indicare una retribuzione annua maggiore di zero");
        LocalDate birth = date(u[2]);
        int years = (int) amount(u[4]);
        LocalDate oldAge = birth.plusYears(67).plusMonths(1).withDayOfMonth(1);
        int earlyYears = Math.max(0, 42 - years);
        LocalDate early = LocalDate.now().plusYears(earlyYears).plusMonths(1).withDayOfMonth(1);
        int yearsAtOldAge = years + (int) ChronoUnit.YEARS.between(LocalDate.now(), oldAge);
        double oldAgeMonthly = salary * 0.33 * Math.min(yearsAtOldAge, 45) * 0.0185 * 45 / 13 / 12 * 12 / 45;
        double earlyMonthly = oldAgeMonthly * (years + earlyYears) / Math.max(1, yearsAtOldAge);
        x.leaf("NomeCasoSpeciale", u[1]).leaf("FlagPensioneNonSimulabile", "False")
                .open("Simulazioni")
                .open("Simulazione").leaf("TipoSimulazione", "Vecchiaia").open("Voci")
                .open("Voce").leaf("Descrizione", "Data di decorrenza").leaf("Valore", DMY.format(oldAge)).close("Voce")
                .open("Voce").leaf("Descrizione", "Importo mensile lordo (1)").leaf("Valore", money(oldAgeMonthly) + " euro").close("Voce")
                .close("Voci").close("Simulazione")
                .open("Simulazione").leaf("TipoSimulazione", "Anticipata").open("Voci")
                .open("Voce").leaf("Descrizione", "Data di decorrenza").leaf("Valore", DMY.format(early.isBefore(oldAge) ? early : oldAge)).close("Voce")
                .open("Voce").leaf("Descrizione", "Importo mensile lordo (1)").leaf("Valore", money(earlyMonthly) + " euro").close("Voce")
                .close("Voci").close("Simulazione")
                .close("Simulazioni")
                .open("Legende").open("Legenda").leaf("Valore", "*").leaf("Descrizione", "Importi a valori attuali").close("Legenda").close("Legende")
                .open("Postille").open("Postilla").leaf("Valore", "1").leaf("Descrizione", "Calcolato su una retribuzione annua di "
                        + money(salary) + " euro").close("Postilla").close("Postille")
                .open("Informazioni").leaf("Descrizione", "La simulazione si basa sulla normativa vigente.").close("Informazioni");
        return Response.xml(x.close("WeltaRix").toString());
    }

    /** The logged user's NASpI application named by the request's protocollo, or null. */
    static String[] galviria(Request r) {
        String user = r.loggedUser();
        if (user == null) return null;
        for (String[] f : owned("galviria_domande.txt", user)) {
            if (f[1].equals(r.param("protocollo"))) return f;
        }
        return null;
    }

    static Response galviriaNotFound(Request r) {
        return r.loggedUser() == null ? notLogged()
                : Response.segnalazione("NSP01", "Domanda " + r.param("protocollo") + " non trovata");
    }

    static List<String[]> payments(String protocollo) {
        List<String[]> out = new ArrayList<>();
        for (String[] p : rows("galviria_pagamenti.txt")) {
            if (p[0].equals(protocollo)) out.add(p);
        }
        return out;
    }

    static Response apeConfiguration() {
        Map<String, String> t = new LinkedHashMap<>();
        for (String[] f : rows("ape_informativa.txt")) t.put(f[0], f[1]);
        Xml x = new Xml().open("InpsSimulatoreAPE").open("InformativaAPE")
                .open("Sezione").leaf("Ordine", "4").open("SottoSezione").leaf("Titolo", t.get("descrizione"))
                .close("SottoSezione").close("Sezione").close("InformativaAPE")
                .leaf("DataNascitaMin", t.get("dataNascitaMin")).leaf("DataNascitaMax", t.get("dataNascitaMax"))
                .leaf("TassoInteresseAnnuo", t.get("tasso"))
                .leaf("Informativa_DecorrenzaVecchiaia", t.get("decorrenzaVecchiaia"))
                .leaf("Informativa_PaginaAccesso", t.get("accesso"))
                .leaf("Informativa_PaginaITuoiDati", t.get("ituoidati"))
                .leaf("Informativa_PaginaITuoiDati_CalcolaRata", t.get("calcolarata"))
                .leaf("Informativa_PaginaITuoiDati_FinanziamentoSupplementare", t.get("finanziamento"))
                .leaf("Informativa_Pagina_IlTuoImportoApe", t.get("importo"))
                .leaf("Informativa_Pagina_LaTuaSimulazione", t.get("simulazione"))
                .open("Gestioni");
        for (String[] f : rows("ape_gestioni.txt")) {
            x.open("Gestione").leaf("Codice", f[0]).leaf("Descrizione", f[1]).close("Gestione");
        }
        x.close("Gestioni").open("ProvinceItaliane");
        Set<String> province = new LinkedHashSet<>();
        for (String[] f : rows("ape_comuni.txt")) province.add(f[0]);
        for (String p : province) x.leaf("string", p);
        x.close("ProvinceItaliane").open("StatiEsteri");
        for (String[] f : rows("ape_stati.txt")) {
            x.open("Luogo").leaf("CodiceCatastale", f[0]).leaf("Descrizione", f[1]).close("Luogo");
        }
        return Response.xml(x.close("StatiEsteri").close("InpsSimulatoreAPE").toString());
    }

    /** Old-age pension at 67, APE from 63: the dates and month counts the next steps send back. */
    static Response apeYourData(Request r) {
        LocalDate birth = date(r.param("DataNascita"));
        if (birth == null) return Response.segnalazione("APE03", "Data di nascita non valida");
        if (amount(r.param("ImportoPensioneLorda")) <= 0) return Response.segnalazione("APE04", "Importo della pensione non valido");
        LocalDate today = LocalDate.now();
        LocalDate maturity = birth.plusYears(67);
        LocalDate oldAgeStart = maturity.plusMonths(1).withDayOfMonth(1);
        LocalDate apeFrom = birth.plusYears(63).plusMonths(1).withDayOfMonth(1);
        LocalDate firstUseful = apeFrom.isAfter(today) ? apeFrom : today.plusMonths(1).withDayOfMonth(1);
        if (!firstUseful.isBefore(oldAgeStart)) {
            return Response.segnalazione("APE05", "Il requisito per la pensione di vecchiaia è già raggiunto: l'APE non è richiedibile");
        }
        LocalDate minSubmission = today.isAfter(apeFrom) ? today : apeFrom;
        LocalDate maxSubmission = oldAgeStart.minusMonths(1);
        long months = ChronoUnit.MONTHS.between(firstUseful, oldAgeStart);
        return Response.xml(new Xml().open("InpsSimulatoreAPE")
                .leaf("DataDecorrenzaVecchiaia", DMY.format(oldAgeStart))
                .leaf("PrimaDataUtileDecorrenzaAPE", DMY.format(firstUseful))
                .leaf("DataPresentazioneMinima", DMY.format(minSubmission))
                .leaf("DataPresentazioneMassima", DMY.format(maxSubmission))
                .leaf("DataMaturazioneVecchiaia", DMY.format(maturity))
                .leaf("NumMesiVecchiaiaNormativaAttuale", String.valueOf(months))
                .leaf("NumMesiVecchiaiaNormativaMef", String.valueOf(months + 5))
                .leaf("IsSupplementareVisible", "true")
                .leaf("InfoPresentazioneDomanda", "La domanda può essere presentata dal " + DMY.format(minSubmission)
                        + " al " + DMY.format(maxSubmission))
                .close("InpsSimulatoreAPE").toString());
    }

    /** The APE range: at least 150 euro, at most 75% of the gross pension less the monthly installments in place. */
    static Response apeAmount(Request r) {
        double pension = amount(r.param("ImportoPensioneLorda"));
        double installments = amount(r.param("ImportoAltreRateMensili")) + amount(r.param("ImportoAssegnoMantenimento"))
                + amount(r.param("RataMensileErario"));
        double max = Math.floor(pension * 0.75 - installments);
        if (max < 150) return Response.segnalazione("APE06", "Le rate mensili in corso non consentono di richiedere l'APE");
        LocalDate submission = date(r.param("DataPresentazioneDomandaAPE"));
        if (submission == null) return Response.segnalazione("APE07", "Data di presentazione della domanda non valida");
        LocalDate start = submission.plusMonths(1).withDayOfMonth(1);
        int months = (int) amount(r.param("NumMesiVecchiaiaNormativaAttuale"));
        return Response.xml(new Xml().open("InpsSimulatoreAPE")
                .leaf("APEMinimo", money(150)).leaf("APEMassimo", money(max))
                .leaf("ImportoPensioneNetta", money(pension * 0.77))
                .leaf("DurataAPE", String.valueOf(months))
                .leaf("DataErogazioneAPE", DMY.format(start)).leaf("DataDecorrenzaAPE", DMY.format(start))
                .close("InpsSimulatoreAPE").toString());
    }

    /** One simulation (two with the supplementary financing): 20-year repayment of the APE paid. */
    static Response apeSimulation(Request r) {
        double monthly = amount(r.param("ImportoRichiestoAPEMensile"));
        int months = (int) amount(r.param("DurataAPE"));
        LocalDate start = date(r.param("DataErogazioneAPE"));
        if (monthly <= 0 || months <= 0 || start == null) {
            return Response.segnalazione("APE08", "Importo, durata e data di erogazione dell'APE sono obbligatori");
        }
        Xml x = new Xml().open("InpsSimulatoreAPE").open("Dati");
        simulation(x, monthly, months, start);
        if ("si".equalsIgnoreCase(r.param("IsFinanziamentoSupplementare")) || "true".equalsIgnoreCase(r.param("IsFinanziamentoSupplementare"))) {
            simulation(x, monthly, months + 5, start);
        }
        return Response.xml(x.close("Dati").close("InpsSimulatoreAPE").toString());
    }

    static void simulation(Xml x, double monthly, int months, LocalDate start) {
        double rate = 0.025 / 12;
        double capital = monthly * months;
        int n = 240;
        double gross = capital * rate / (1 - Math.pow(1 + rate, -n));
        double credit = (gross * n - capital) / n * 0.5;
        x.open("TuaSimulazione").leaf("ImportoMensileAPE", money(monthly)).leaf("DurataAPE", String.valueOf(months))
                .leaf("MesiNonCoperti", "0").leaf("InfoPrimaRata", "La prima rata di rimborso decorre dal "
                        + DMY.format(start.plusMonths(months)))
                .leaf("RataRimborsoMensileLorda", money(gross)).leaf("CreditodImposta", money(credit))
                .leaf("RataDiRimborsoMensileNetta", money(gross - credit))
                .open("ListaPianiAccumulo");
        double paid = 0, interest = 0;
        for (int y = 0; y * 12 < months; y++) {
            int m = Math.min(12, months - y * 12);
            double flow = monthly * m;
            double yearInterest = (paid + flow / 2) * 0.025 * m / 12;
            paid += flow;
            interest += yearInterest;
            x.open("EntityAccumulo").leaf("Flusso", String.valueOf(y + 1)).leaf("Data", DMY.format(start.plusYears(y)))
                    .leaf("CapitaleErogato", money(flow)).leaf("InteressiMaturatiNelPeriodo", money(yearInterest))
                    .leaf("ProgressivoInteressiMaturati", money(interest)).leaf("ProgressivoCapitaleErogato", money(paid))
                    .leaf("ProgressivoFinanziamento", money(paid + interest)).close("EntityAccumulo");
        }
        x.close("ListaPianiAccumulo").open("ListaPianiAmmortamento");
        double residual = capital;
        LocalDate repay = start.plusMonths(months);
        for (int y = 0; y < 20; y++) {
            double yearInterest = 0, yearCapital = 0;
            for (int k = 0; k < 12; k++) {
                double i = residual * rate;
                yearInterest += i;
                yearCapital += gross - i;
                residual -= gross - i;
            }
            x.open("EntityAmmortamento").leaf("Flusso", String.valueOf(y + 1)).leaf("Data", DMY.format(repay.plusYears(y)))
                    .leaf("ImportoRata", money(gross * 12)).leaf("ContributoPubblico", money(credit * 12))
                    .leaf("RataDiRimborsoMensileNetta", money((gross - credit) * 12))
                    .leaf("QuotaCapitale", money(yearCapital)).leaf("QuotaInteressi", money(yearInterest))
                    .leaf("InteressiDiPreammortamento", money(0)).leaf("CapitaleResiduo", money(Math.max(0, residual)))
                    .leaf("DebitoResiduo", money(Math.max(0, residual))).close("EntityAmmortamento");
        }
        x.close("ListaPianiAmmortamento").close("TuaSimulazione");
    }

    /** A number as the app types or shows it ("1.234,56", "1234.56", "10"); 0 when absent. */
    static double amount(String s) {
        if (s == null || s.isBlank() || s.equals("null")) return 0;
        String t = s.strip();
        if (t.contains(",")) t = t.replace(".", "").replace(",", ".");
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static LocalDate date(String s) {
        try {
            return s == null ? null : LocalDate.parse(s.strip(), DMY);
        } catch (Exception e) {
            return null;
        }
    }

    /** The detail of the user's application named by the request, if its state is {@code state}. */
    static Response dsagrDetail(Request r, String state, String root) {
        String user = r.loggedUser();
        if (user == null) return notLogged();
        String codice = r.param("CodicePratica");
        for (String[] f : owned("dsagr_domande.txt", user)) {
            if (!f[2].equals(codice)) continue;
            if (!f[4].equals(r.param("TipoLiquidazione")) || !f[5].equals(r.param("NumeroLiquidazione"))) {
                return Response.segnalazione("DSA02", "Liquidazione non trovata per la pratica " + codice);
            }
            if (!f[6].equalsIgnoreCase(state)) {
                return Response.segnalazione("DSA03", "La pratica " + codice + " non è nello stato " + state);
            }
            String[] u = RoutesLogin.users().get(user.toUpperCase());
            return Response.xml(new Xml().open("DisoccAgricola").open(root)
                    .leaf("Nome", u == null ? "" : u[1]).leaf("Cognome", u == null ? "" : u[2]).leaf("CodiceFiscale", user)
                    .raw(Data.text("disoccupazione/dsagr/" + codice + ".xml")).close(root).close("DisoccAgricola").toString());
        }
        return Response.segnalazione("DSA01", "Pratica " + codice + " non trovata");
    }

    static Response notLogged() {
        return Response.segnalazione("ERR", "Sessione utente terminata: accedere di nuovo");
    }

    /** The records of data/disoccupazione/{@code file}, comments and blank lines skipped. */
    static List<String[]> rows(String file) {
        List<String[]> out = new ArrayList<>();
        for (String line : Data.text("disoccupazione/" + file).split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            out.add(line.strip().split("\\|", -1));
        }
        return out;
    }

    /** Records whose first field is {@code user} or "*". */
    static List<String[]> owned(String file, String user) {
        List<String[]> out = new ArrayList<>();
        for (String[] f : rows(file)) {
            if (f[0].equals("*") || f[0].equalsIgnoreCase(user)) out.add(f);
        }
        return out;
    }
}
