/*
 * Declares a single injection method that takes a RinunciaSchedaFragment.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.RinunciaSchedaFragment;

public interface RinunciaSchedaInjector {
    void injectRinunciaSchedaFragment(RinunciaSchedaFragment rinunciaSchedaFragment);
}
