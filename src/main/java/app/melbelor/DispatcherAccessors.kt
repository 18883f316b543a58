/*
 * Gives other screens' bindings, fragments and models the names the shared dispatchers call, each
 * a one-line alias with no state of its own. Every read goes to the real view or field at call
 * time, so a dispatcher sees what the screen holds when it runs. The BriteFen summary properties
 * instead read and write one object kept in BaseFragment, whatever receiver they are called on.
 * The task-named functions return the result of the screen's own call, so each use makes that call
 * again. The aliases on nullable receivers use !! and throw when the binding is null.
 */
package app.melbelor

/*
 * Views and members the shared dispatchers of this package reach under the names they were
 * written against.
 */

/** The hours-code field of PagamentiLdModificaDatiOreFragment that the code picker fills (DialogClickHandler3 mode 18). */
val app.ui.binding.BindingPayment.editText
    get() = codiceass

/** The selection of a binding's spinner kept as a plain View field. */
internal val android.view.View.selectedItem: Any?
    get() = (this as android.widget.AdapterView<*>).selectedItem

/** QuotaFragment's host callback (its listener, which onAttach requires). */
val app.quota.QuotaFragment.mCallback: app.quota.QuotaFragment.OnCalcoloQuotaListener
    get() = listener!!

/** The back button of the payslip list: the host goes back. */
fun app.descrizione.ItemListFragment.ItemListener.onItemClicked() = onBackRequested()

/** The close button of the payment result: the host starts over with a new payment. */
fun app.clicks2.PagamentiLdResultFragment.PagamentiLdResultListener.onResultClosed() = onNewPaymentRequested()

/* The residence-permit declaration of DichiarazioniExtracomunitariFragment (ClickDispatcher2 kind 28). */

/** The validity-deadline label: a "*" in it makes the deadline mandatory. */
val app.ui.binding.FragmentDichiarazioniBinding.requiredLabel
    get() = labelTermineValidita

val app.ui.binding.FragmentDichiarazioniBinding.attestationNumberInput
    get() = etNumeroAttestazione

val app.ui.binding.FragmentDichiarazioniBinding.attestationAuthorityInput
    get() = etAutorita

val app.ui.binding.FragmentDichiarazioniBinding.residencePermitIssueDateInput
    get() = etDataRilascio

/**
 * This is the field that requiredLabel governs: when that label contains a "*", this deadline must
 * be filled.
 */
val app.ui.binding.FragmentDichiarazioniBinding.validityDeadlineInput
    get() = etTermineValidita

/* The week cells of PagamentiLdModificaFragment: primoMeseN is week N of the first month (TaggedClickListener kind 15). */

val app.ui.binding.BindingToggles.primoMese1
    get() = imgSettimana1mese1

val app.ui.binding.BindingToggles.primoMese2
    get() = imgSettimana2mese1

val app.ui.binding.BindingToggles.primoMese3
    get() = imgSettimana3mese1

val app.ui.binding.BindingToggles.primoMese4
    get() = imgSettimana4mese1

val app.ui.binding.BindingToggles.primoMese5
    get() = imgSettimana5mese1

/**
 * The second month follows the same rule: for example, secondoMese3 is imgSettimana3mese2.
 */
val app.ui.binding.BindingToggles.secondoMese1
    get() = imgSettimana1mese2

val app.ui.binding.BindingToggles.secondoMese2
    get() = imgSettimana2mese2

val app.ui.binding.BindingToggles.secondoMese3
    get() = imgSettimana3mese2

val app.ui.binding.BindingToggles.secondoMese4
    get() = imgSettimana4mese2

val app.ui.binding.BindingToggles.secondoMese5
    get() = imgSettimana5mese2

/**
 * The third month; five weeks per month over three months gives the fifteen cells, and no alias
 * reaches a sixth week.
 */
val app.ui.binding.BindingToggles.terzoMese1
    get() = imgSettimana1mese3

val app.ui.binding.BindingToggles.terzoMese2
    get() = imgSettimana2mese3

val app.ui.binding.BindingToggles.terzoMese3
    get() = imgSettimana3mese3

val app.ui.binding.BindingToggles.terzoMese4
    get() = imgSettimana4mese3

val app.ui.binding.BindingToggles.terzoMese5
    get() = imgSettimana5mese3

/** The payments reload of PagamentiLdModificaFragment after the week selection changed. */
fun app.clicks2.PagamentiLdModificaFragment.LoadTask() = PagamentiLoadTask()

/*
 * The payment choice of the BriteFen application (ClickDispatcher's PaymentMethodFragment branch):
 * summary is a view over BaseFragment.melneFenSummary, and the choice is written there.
 */

var app.britefen.RiepilogoDomanda.paymentMethod: String
    get() = app.britefen.BaseFragment.melneFenSummary.paymentMethod
    set(value) { app.britefen.BaseFragment.melneFenSummary.paymentMethod = value }

/**
 * Like paymentMethod, this ignores its receiver: every RiepilogoDomanda reads and writes the one
 * summary in BaseFragment, so a change made through one instance shows in all of them.
 */
var app.britefen.RiepilogoDomanda.isIbanRequired: Boolean
    get() = app.britefen.BaseFragment.melneFenSummary.isIbanRequired
    set(value) { app.britefen.BaseFragment.melneFenSummary.isIbanRequired = value }

/**
 * Shared in the same way; a write here replaces the summary's jointFlag for every screen that
 * reads it.
 */
var app.britefen.RiepilogoDomanda.jointFlag: String
    get() = app.britefen.BaseFragment.melneFenSummary.jointFlag
    set(value) { app.britefen.BaseFragment.melneFenSummary.jointFlag = value }

/**
 * This is a separate field from the String paymentMethod, so setting one leaves the other as it
 * was.
 */
var app.britefen.RiepilogoDomanda.paymentMode: app.melnefen.model.PaymentModeType
    get() = app.britefen.BaseFragment.melneFenSummary.paymentMode
    set(value) { app.britefen.BaseFragment.melneFenSummary.paymentMode = value }

/** Sends the chosen payment method (PaymentMethodFragment's submit task). */
internal fun app.britefen.PaymentMethodFragment.PaymentSubmitTask() = SubmitIbanTask()

/** Reloads the payment methods (PaymentMethodFragment's load task). */
internal fun app.britefen.PaymentMethodFragment.LoadingTask() = LoadPaymentModesTask()

/* Log tags, tasks and fields of other screens, under the names the dispatchers use. */

val app.esito.ui.EsitoLineaInpsFragment.TAG: String
    get() = logTag

/**
 * Built from the class's simple name on each read, so it is the same for every instance.
 */
val app.britefen.BriteFenFragment2.TAG: String
    get() = app.britefen.BriteFenFragment2::class.java.simpleName

/**
 * Same rule: the tag is the class name, not a per-instance value.
 */
val app.clicks2.DettaglioPagamentoFragment.TAG: String
    get() = app.clicks2.DettaglioPagamentoFragment::class.java.simpleName

/** The certificate menu's date check: today against the first day of 2022. */
val app.certificate.VelledexMenuFragment.calendar: java.util.Calendar
    get() = today

val app.certificate.VelledexMenuFragment.minDate: java.util.Calendar
    get() = startOf2022

/** The payslip PDF download. */
fun app.descrizione.PaymentSlipDetailFragment.DownloadTask() = PdfDownloadTask()

/** The payment receipt download. */
fun app.payment.PaymentResultFragment.PdfLoadTask() = ReceiptDownloadTask()

/** Sends the contact data of the BriteFen application. */
fun app.britefen.ContactInfoFragment.SubmitTask() = SendRequestTask()

/** The URL of the certificate PDF the language service answered. */
val app.velledex.xml.UrlPdfHandler.pdf: String
    get() = url

/** The request search's date range fields. */
val app.ui.binding.BindingInput.firstInput
    get() = etDataDa

/**
 * Forms the other end of the search range, paired with firstInput.
 */
val app.ui.binding.BindingInput.secondInput
    get() = etDataA

/* An attachment's upload outcome (the upload error branches of DialogClickHandler3/DialogClickListener3). */

var it.inps.mobile.app.servizi.britefen.model.Allegato.errore: Boolean
    get() = isErrore
    set(value) { isErrore = value }

/**
 * The setter writes the receiver's own isTrasmesso, so the change lands on that same Allegato.
 */
var it.inps.mobile.app.servizi.britefen.model.Allegato.trasmesso: Boolean
    get() = isTrasmesso
    set(value) { isTrasmesso = value }

/*
 * The contact step of the BriteFen application (TaggedClickListener kind 23): the e-mail is
 * required, plus at least one of the landline and the mobile number.
 */

val app.ui.binding.DialogFormBinding.firstField
    get() = etEmail

/**
 * secondField is the landline and thirdField the mobile. For example, an e-mail with only
 * thirdField filled passes, while an e-mail with both phone fields empty does not.
 */
val app.ui.binding.DialogFormBinding.secondField
    get() = etTelefono

val app.ui.binding.DialogFormBinding.thirdField
    get() = etCellulare

/**
 * The tag is this class's simple name, as with the other screens' TAG aliases.
 */
val app.pagamenti.fragments.DescrizioneServizioFragment2.TAG: String
    get() = app.pagamenti.fragments.DescrizioneServizioFragment2::class.java.simpleName

/*
 * The Torvolia request form (app.melbelor.ClickDispatcher kind 2, ClickDispatcher2 kind 10) under the
 * numbered names of the dispatchers: the eight required spinners and eight required texts, the
 * preferred-phone spinner (spinnerTwelve) whose positions 0..3 pick the home, office, personal
 * mobile and office mobile numbers, and the protocol number (inputTwelve) that matchesPattern checks.
 */

val app.ui.binding.InserisciRichiestaBinding.spinnerTwo
    get() = spinnerGestione

/**
 * Each spinner alias returns the binding's view itself, so the dispatcher reads that view's
 * current selection.
 */
val app.ui.binding.InserisciRichiestaBinding.spinnerThree
    get() = spinnerListaArgomenti

val app.ui.binding.InserisciRichiestaBinding.spinnerFour
    get() = spinnerSesso

val app.ui.binding.InserisciRichiestaBinding.spinnerSix
    get() = spinnerProvNascita

val app.ui.binding.InserisciRichiestaBinding.spinnerSeven
    get() = spinnerComuneNascita

val app.ui.binding.InserisciRichiestaBinding.spinnerNine
    get() = spinnerProvResidenza

val app.ui.binding.InserisciRichiestaBinding.spinnerTen
    get() = spinnerComuneResidenza

/**
 * The selected position, 0 to 3, decides which of inputThirteen, inputFourteen, inputOne and
 * inputTwo holds the number to use.
 */
val app.ui.binding.InserisciRichiestaBinding.spinnerTwelve
    get() = spinnerTelefono

/**
 * inputThree to inputTen shown here, together with inputFifteen, make up the eight required texts;
 * the four phone inputs and inputTwelve fall outside that set.
 */
val app.ui.binding.InserisciRichiestaBinding.inputThree
    get() = textNome

val app.ui.binding.InserisciRichiestaBinding.inputFour
    get() = textCognome

val app.ui.binding.InserisciRichiestaBinding.inputFive
    get() = textDataNascita

val app.ui.binding.InserisciRichiestaBinding.inputSix
    get() = textCivico

val app.ui.binding.InserisciRichiestaBinding.inputSeven
    get() = textIndirizzo

val app.ui.binding.InserisciRichiestaBinding.inputNine
    get() = textEmail

val app.ui.binding.InserisciRichiestaBinding.inputTen
    get() = textCodiceFiscale

val app.ui.binding.InserisciRichiestaBinding.inputFifteen
    get() = textTestoRichiesta

/**
 * Chosen by spinnerTwelve position 0, the home number.
 */
val app.ui.binding.InserisciRichiestaBinding.inputThirteen
    get() = textTelefonoCasa

/**
 * Chosen by position 1, the office number.
 */
val app.ui.binding.InserisciRichiestaBinding.inputFourteen
    get() = textTelefonoUfficio

/**
 * Chosen by position 2, the personal mobile, even though it is named inputOne.
 */
val app.ui.binding.InserisciRichiestaBinding.inputOne
    get() = textCellularePersonale

/**
 * Chosen by position 3, the office mobile.
 */
val app.ui.binding.InserisciRichiestaBinding.inputTwo
    get() = textCellulareUfficio

/** The protocol number; the request-type dialog clears it (ClickDispatcher2 kind 10). */
val app.ui.binding.InserisciRichiestaBinding?.inputTwelve
    get() = this!!.textProtocollo

/** Sends the request (the fragment's InviaRichiestaTask). */
fun app.esito.ui.InserisciRichiestaFragment.InvioRichiestaTask() = InviaRichiestaTask()

/** Opens the document picker of the attachments screen (TaggedClickListener's add-attachment branch). */
fun app.britefen.AllegatiFragment.openFilePicker() = showFilePicker()

/**
 * The privacy-notice checkbox of the Torvolia service description (ClickDispatcher2 kind 8,
 * TaggedClickListener kind 1), looked up in the screen's layout by its id.
 */
val app.ui.binding.BonusItemBinding?.checkBox: android.widget.CheckBox
    get() = this!!.root.findViewById(it.inps.mobile.app.tablet.R.id.checkBoxInformativa)

/**
 * SimulNonLavFragment after the answers "si" then "no" (ClickDispatcher2 kind 13): the simulation
 * request is sent with them.
 */
fun weltarix.disoccupato.SimulNonLavFragment.SaveAnswerTask() = SimulationTask()
