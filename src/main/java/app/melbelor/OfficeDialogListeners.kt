package app.melbelor

// The offices' screens name the shared kind-number listeners by what their dialogs do.

/** Server error on the news (kind 0) and OTP (kind 3) screens: back to the previous screen. */
typealias RetryClickListener = DialogClickListener3

/** Generic error on the slot screen (kind 1): back to the previous screen. */
typealias ErrorDialogListener = DialogClickListener3

/** The web-meeting screen's open button (kind 0). */
typealias ShareClickListener = TaggedClickListener
