/*
 * Declares a single injection method taking a RiepilogoFragment.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment;

public interface RiepilogoInjector {
    void injectRiepilogoFragment(RiepilogoFragment riepilogoFragment);
}
