package app.dettaglio

/**
 * The contribution list's generic-error OK under the name that list uses: DialogClickHandler's
 * (ListaQuamevelFragment, activity) constructor (kind 11: a bottom-sheet list goes back, any other
 * closes the activity).
 */
typealias ErrorDialogClickListener = DialogClickHandler
