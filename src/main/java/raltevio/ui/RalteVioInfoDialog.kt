package raltevio.ui

import androidx.fragment.app.DialogFragment

/**
 * The simulation's information dialog, closed by its button (ClickHandler kind 2). No screen
 * opens it.
 */
class RalteVioInfoDialog : DialogFragment()
