/*
 * Exposes a booking or queue ticket's values under their own names while storing them in the
 * unrelated SedeFiltro fields the XML handlers fill, and gives handlers' and models' results the
 * names their callers use. Each property forwards on every access, so names sharing a field hold
 * one value: setting data also changes dataPrenotazione, since both are cap. nomeMelbelor stores a
 * null as "", so after being set to null it reads back "". dettaglioSede serialises
 * giorniAperturaList with a new Gson on each read, giving "[]" for an empty list. View.text casts,
 * so calling it on a view that is not a TextView throws ClassCastException.
 */
package app.melbelor

import app.sedi.model.SedeFiltro

/*
 * A booking or queue ticket travels in a SedeFiltro; the handlers in app.xml5 store each of its
 * values in a fixed field (see BookingListHandler, PrenotazioneHandler, BookingStatusHandler).
 * These names read and write those same fields.
 */

/** id_prenotazione, or idSlotPrenotazione when that is the non-zero one. */
var SedeFiltro.idPrenotazione: String
    get() = codice
    set(value) { codice = value }

/** id_melbelor: the window the ticket was taken at. */
var SedeFiltro.idMelbelor: String?
    get() = denominazione
    set(value) { denominazione = value }

/** denominazioneMelbelor: the window's name. */
var SedeFiltro.nomeMelbelor: String?
    get() = provincia
    set(value) { provincia = value ?: "" }

/** denominazioneSede: the office's name. */
var SedeFiltro.nome: String?
    get() = telefonoFiltro
    set(value) { telefonoFiltro = value }

/** dataCreazionePrenotazione, dd/MM/yyyy. */
var SedeFiltro.dataPrenotazione: String?
    get() = cap
    set(value) { cap = value }

/** Same value as dataPrenotazione. */
var SedeFiltro.data: String?
    get() = cap
    set(value) { cap = value }

/** The codice fiscale the ticket was taken for. */
var SedeFiltro.codiceFiscale: String
    get() = comune
    set(value) { comune = value }

/** progressivo_ticket. */
var SedeFiltro.progressivo: String?
    get() = tipoSede
    set(value) { tipoSede = value }

/** num_persone_in_coda. */
var SedeFiltro.numeroCoda: String
    get() = categoria
    set(value) { categoria = value }

/** num_sportelli_aperti. */
var SedeFiltro.sportelliAperti: String?
    get() = orario
    set(value) { orario = value }

/** tempo_medio, "n.d." when the service sent "0". */
var SedeFiltro.tempoMedio: String
    get() = filtroTesto
    set(value) { filtroTesto = value }

/** codStato (ANN, DEF, REI...). */
var SedeFiltro.codiceStato: String
    get() = nazione
    set(value) { nazione = value }

/** The report a SAX error left in the handler. */
val app.base.ResponseXmlHandler.segnalazione: it.inps.mobile.app.model.Segnalazione
    get() = report

/**
 * A plain getter, so callers written with Java-style get calls compile; it returns descrizione
 * unchanged.
 */
fun it.inps.mobile.app.model.Segnalazione.getDescrizione(): String = descrizione

/** True when the service answered esito ok. */
val app.xml5.SuccessFlagHandler.success: Boolean
    get() = ok

/** The ticket the queue check returned, null when the answer held none. */
val app.xml5.PrenotazioneHandler.ticket: SedeFiltro?
    get() = prenotazione

/** The ticket detail shows the open windows in its type row. */
val app.ui.binding.GalroVexBinding.tvSportelliAperti: androidx.appcompat.widget.AppCompatTextView
    get() = tvTicketTipologia

/** The bookings the adapter shows. */
var app.galrovex.adapter.MiePrenotazioniAdapter.bookings: ArrayList<SedeFiltro>
    get() = listaTicket
    set(value) { listaTicket = value }

/**
 * These three getters return the contact's fields as they are, null included, in the get form that
 * Java-style callers expect.
 */
fun it.inps.mobile.app.servizi.galrovex.model.ContattoVO.getIndirizzo(): String? = indirizzo

fun it.inps.mobile.app.servizi.galrovex.model.ContattoVO.getTelefono(): String? = telefono

fun it.inps.mobile.app.servizi.galrovex.model.ContattoVO.getFax(): String? = fax

/** The office's comune (the handlers keep it in sede). */
var app.sedi.model.SedeMelbelor.comune: String?
    get() = sede
    set(value) { sede = value }

/** The office's opening days as the JSON list the detail screens read. */
val app.sedi.model.SedeMelbelor.dettaglioSede: String
    get() = com.google.gson.Gson().toJson(giorniAperturaList)

/** The windows that can be booked at the office, as the service sent them. */
val app.sedi.model.SedeMelbelor.dettaglioMelbelor: String
    get() = sportelliPrenotabili

/**
 * The shared bindings (ButtonPanelBinding, DynamicContainerBinding...) keep their labels as plain
 * View fields; on these screens each of them is a TextView.
 */
internal var android.view.View.text: CharSequence?
    get() = (this as android.widget.TextView).text
    set(value) { (this as android.widget.TextView).text = value }

/** The Teams meeting the GetTeamsUrlWithPin answer described, null when it held none. */
val app.xml5.TeamsUrlHandler.weltaTia: it.inps.mobile.app.servizi.galrovex.model.AttivazioneWeltaTia?
    get() = meeting

/*
 * The booking confirmation fills the ticket through the setters of the class the handlers were
 * written against.
 */
fun SedeFiltro.setComune(value: String) { comune = value }

/**
 * Each setter writes the same field that a property above reads; for example, setCodice writes
 * codice, which idPrenotazione returns.
 */
fun SedeFiltro.setCodice(value: String) { codice = value }

fun SedeFiltro.setStato(value: String) { stato = value }

fun SedeFiltro.setEmail(value: String) { email = value }

fun SedeFiltro.setPec(value: String) { pec = value }

/**
 * Accepts null, like the nome property that shares telefonoFiltro, so each of the two overwrites
 * the other.
 */
fun SedeFiltro.setTelefonoFiltro(value: String?) { telefonoFiltro = value }

fun SedeFiltro.setProvincia(value: String) { provincia = value }

/**
 * Shares denominazione with idMelbelor, so a confirmation that calls this replaces the stored
 * window id.
 */
fun SedeFiltro.setDenominazione(value: String?) { denominazione = value }
