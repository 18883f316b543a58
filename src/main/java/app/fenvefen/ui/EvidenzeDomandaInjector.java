/*
 * Member-injection entry for EvidenzeDomandaFragment; the component must implement it or the cast
 * throws.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.EvidenzeDomandaFragment;

/**
 * Injects the dependencies of EvidenzeDomandaFragment. It is obtained by casting provide().
 */
public interface EvidenzeDomandaInjector {
    void injectEvidenzeDomandaFragment(EvidenzeDomandaFragment evidenzeDomandaFragment);
}
