package app.bonus.fragments

/** The (activity, code) dialog listener under the name the generic-error dialogs use (code 3: back one screen). */
typealias GenericErrorClickListener = DialogClickListener
