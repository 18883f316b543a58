/*
 * Two aliases of the same class, so either name builds an identical listener.
 */
package dialogs

// The OK of a screen's error dialog given the activity and a kind (finish or back): one class
// under the names the britefen screens use.
typealias DialogClickListener = app.bonus.fragments.DialogClickListener
typealias ActivityDialogClickListener = app.bonus.fragments.DialogClickListener
