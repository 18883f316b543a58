/*
 * Member-injection entry for DomandeAltroGenitoreFragment; the fragment component must implement
 * it for the cast to succeed.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeAltroGenitoreFragment;

/**
 * Injects the dependencies of DomandeAltroGenitoreFragment. It is obtained by casting provide().
 */
public interface DomandeAltroGenitoreInjector {
    void injectDomandeAltroGenitoreFragment(DomandeAltroGenitoreFragment domandeAltroGenitoreFragment);
}
