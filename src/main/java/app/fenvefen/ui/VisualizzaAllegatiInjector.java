/*
 * AssegnoBaseFragment.inject() calls this on first attach, so the fragment component must
 * implement it.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment;

/**
 * Injects the dependencies of VisualizzaAllegatiFragment. It is obtained by casting provide().
 */
public interface VisualizzaAllegatiInjector {
    void injectVisualizzaAllegatiFragment(VisualizzaAllegatiFragment visualizzaAllegatiFragment);
}
