/*
 * Called once, from DateRangePickerFragment's first onAttach, with the fragment being attached.
 */
package notifiche;

import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.DettaglioNotificaFragment;

/** Entry point of the fragment component that gives DettaglioNotificaFragment its cookie. */
public interface DettaglioNotificaFragmentInjector {
    void injectDettaglioNotificaFragment(DettaglioNotificaFragment instance);
}
