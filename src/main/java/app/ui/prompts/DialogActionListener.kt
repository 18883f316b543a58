package app.ui.prompts

/** The session-expired OK listener under the name the nursery bonus description uses (kind 16). */
typealias DialogActionListener = alerts.DialogClickListener
