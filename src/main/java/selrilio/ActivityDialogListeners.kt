/*
 * Aliases only: either name denotes exactly the same listener type.
 */
package selrilio

/** The (activity, action) OK listeners under the names ServiceDescriptionFragment uses. */
typealias ActivityDialogListener = DialogClickListener

typealias ActivityDialogListener2 = DialogClickListener2
