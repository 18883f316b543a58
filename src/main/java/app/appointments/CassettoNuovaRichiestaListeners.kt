/*
 * Gives the new-request form's listener classes a second name each through type aliases, which
 * create no new types, while ErrorDialogListener is a factory function that builds an
 * ErrorDialogClickListener3 from its three arguments.
 */
package app.appointments

import androidx.fragment.app.FragmentActivity

// The new-request form's click and dialog listeners under the names CassettoNuovaRichiestaFragment
// gives them (kinds as that fragment passes them).
typealias ClickListener = RequestFragmentClickListener
typealias ConsentFragment = ConfirmDialogListener
typealias ConfirmOkListener = CancelDialogListener
typealias DialogOkListener = RequestDialogListener
typealias DatePickerListener = GenericErrorDialogClickListener
/**
 * An alias adds no type, so an is-check against ActivityErrorFragment is the same check as one
 * against ReportDialogClickListener2.
 */
typealias ActivityErrorFragment = ReportDialogClickListener2

/** The service-error ("errorService") dialog listener of the new-request form. */
fun ErrorDialogListener(activity: FragmentActivity, owner: CassettoNuovaRichiestaFragment, kind: Int) =
    ErrorDialogClickListener3(activity, owner, kind)
