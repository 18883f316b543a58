/*
 * Handles a selection in a spinner whose positions index the screen's prePrenotazione.tipologie
 * list. It copies the chosen entry and its idTipologia into the screen, then, only when the list
 * has more than one entry, branches on the entry's valore. For P and T it shows a non-cancelable
 * notice and, for an authenticated user, prefills phone and email from values stored on the
 * screen. For W it picks the message and OK listener by authentication state. All state read and
 * written lives on the PrenotazioneConfermaFragment passed in, and onNothingSelected does nothing.
 */
package app.melbelor

import android.view.View
import android.widget.AdapterView
import app.galrovex.adapter.DialogButtonClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder2
import it.inps.mobile.app.tablet.R

class SpinnerSelectionListener(
    val screen: PrenotazioneConfermaFragment
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position is used directly as a list index, so the spinner must show this same list in
        // the same order. tipologie!! throws NullPointerException when prePrenotazione or its
        // tipologie is null, and get throws when position is past the end.
        val tipologie = screen.prePrenotazione?.tipologie
        screen.tipologiaServizio = tipologie!!.get(position)
        // This throws NullPointerException if the list holds a null entry at that position.
        screen.idTipologia = screen.tipologiaServizio!!.idTipologia

        // With a single type, for example a list of size 1, only the two assignments above take
        // effect: no notice is shown and no field is changed.
        if (screen.prePrenotazione?.tipologie != null && screen.prePrenotazione?.tipologie!!.size > 1) {
            // A valore other than "P", "T" or "W" matches no branch, so nothing more happens.
            when (screen.tipologiaServizio!!.valore) {
                "P" -> {
                    // When the callback arrives without a view, no dialog is built, but the field
                    // updates below still run.
                    if (view != null) {
                        val alertDialogBuilder =
                            AlertDialogBuilder2(view.context, 0)
                        alertDialogBuilder.setTitle(R.string.GalroVex_attenzione_sportelli_sede)
                        alertDialogBuilder.setMessage(R.string.galrovex_tipologia_servizio_erogato_persona)

                        // With cancel disabled, back presses and outside taps do not close the
                        // notice; only the OK button dismisses it.
                        alertDialogBuilder.setCancelable(false)
                        alertDialogBuilder.setPositiveButton(
                            android.R.string.ok,
                            DialogButtonClickListener(5)
                        )
                        alertDialogBuilder.show()
                    }

                    if (screen.authenticated) {
                        // The field is filled only when the stored value is non-null and not
                        // blank. A value such as "   " is skipped, and the field keeps its current
                        // text.
                        if (screen.cellulare != null && !screen.cellulare!!.isBlank()) {
                            screen.binding!!.etNumeroTelefono.setText(screen.cellulare)
                        }

                        if (screen.email != null && !screen.email!!.isBlank()) {
                            screen.binding!!.etEmail.setText(screen.email)
                        }
                    }
                    // Both fields are enabled whether or not the user is authenticated.
                    screen.binding!!.etNumeroTelefono.setEnabled(true)
                    screen.binding!!.etEmail.setEnabled(true)
                }
                "T" -> {
                    if (view != null) {
                        val alertDialogBuilder =
                            AlertDialogBuilder2(view.context, 0)
                        alertDialogBuilder.setTitle(R.string.GalroVex_attenzione_sportelli_sede)
                        alertDialogBuilder.setMessage(R.string.galrovex_tipologia_servizio_erogato_telefonico)

                        alertDialogBuilder.setCancelable(false)
                        alertDialogBuilder.setPositiveButton(
                            android.R.string.ok,
                            DialogClickHandler(
                                4
                            )
                        )
                        alertDialogBuilder.show()
                    }

                    if (screen.authenticated) {
                        if (screen.cellulare != null && !screen.cellulare!!.isBlank()) {
                            screen.binding!!.etNumeroTelefono.setText(screen.cellulare)
                        }

                        if (screen.email != null && !screen.email!!.isBlank(
                            )
                        ) {
                            screen.binding!!.etEmail.setText(screen.email)
                        }
                    }
                    screen.binding!!.etNumeroTelefono.setEnabled(true)
                    screen.binding!!.etEmail.setEnabled(true)
                }
                "W" -> {
                    // Only authenticated users get the web message with its own listener; the else
                    // branch uses a different title, message and listener.
                    if (screen.authenticated) {
                        var msgLabel =
                            R.string.galrovex_tipologia_servizio_erogato_web
                        // The delegation message is used only when the selected office name
                        // contains this phrase regardless of case. A null selectedMelbelor keeps
                        // the generic web message.
                        if (screen.selectedMelbelor != null && screen.selectedMelbelor!!.denominazione.contains(
                                "deleghe identità digitali in web meeting",
                                true
                            )
                        ) {
                            msgLabel =
                                R.string.galrovex_tipologia_servizio_erogato_web_deleghe
                        }

                        if (view != null) {
                            val alertDialogBuilder =
                                AlertDialogBuilder2(view.context, 0)
                            alertDialogBuilder.setTitle(R.string.GalroVex_attenzione_sportelli_sede)
                            alertDialogBuilder.setMessage(msgLabel)

                            alertDialogBuilder.setCancelable(false)
                            alertDialogBuilder.setPositiveButton(
                                android.R.string.ok,
                                PrenotazioneClickHandler(
                                    screen,
                                    1
                                )
                            )
                            alertDialogBuilder.show()
                        }
                    } else {
                        if (view != null && view.context != null) {
                            val alertDialogBuilder =
                                AlertDialogBuilder2(view.context, 0)
                            alertDialogBuilder.setTitle(R.string.attenzione)
                            alertDialogBuilder.setMessage(R.string.galrovex_tipologia_servizio_erogato_web_no_auth)

                            alertDialogBuilder.setCancelable(false)
                            alertDialogBuilder.setPositiveButton(
                                android.R.string.ok,
                                MelbelorSelectionClickListener(
                                    screen,
                                    1
                                )
                            )
                            alertDialogBuilder.show()
                        }
                        // In the unauthenticated web case only the phone field is enabled, and the
                        // email field is left as it was.
                        screen.binding!!.etNumeroTelefono.setEnabled(true)
                    }
                }
            }
        }
    }

    /**
     * With no selection, the previously stored tipologiaServizio and idTipologia stay unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
