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
