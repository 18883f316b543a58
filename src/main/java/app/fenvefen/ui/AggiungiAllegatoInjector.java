/*
 * BaseAggiungiAllegatoFragment.inject() calls this on first attach; a component lacking this
 * interface throws ClassCastException there.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoFragment;

/**
 * Injects the dependencies of AggiungiAllegatoFragment. It is obtained by casting provide().
 */
public interface AggiungiAllegatoInjector {
    void injectAggiungiAllegatoFragment(AggiungiAllegatoFragment aggiungiAllegatoFragment);
}
