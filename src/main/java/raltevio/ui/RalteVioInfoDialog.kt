package raltevio.ui

import androidx.fragment.app.DialogFragment

/**
 * The simulation's information dialog, closed by its button (ClickHandler kind 2). Written from
 * that caller; the first commit has no source for it and no screen opens it.
 */
class RalteVioInfoDialog : DialogFragment()
