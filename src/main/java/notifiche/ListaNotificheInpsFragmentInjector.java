/*
 * An interface with a single injection method, which fills the given fragment instance in place.
 */
package notifiche;

import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment;

/** Entry point of the fragment component that fills ListaNotificheInpsFragment's endpoint fields. */
public interface ListaNotificheInpsFragmentInjector {
    void injectListaNotificheInpsFragment(ListaNotificheInpsFragment instance);
}
