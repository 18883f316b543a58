/*
 * Member-injection entry for DomandeRichiedenteFragment; the fragment component must implement it
 * for the cast to succeed.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeRichiedenteFragment;

/**
 * Injects the dependencies of DomandeRichiedenteFragment. It is obtained by casting provide().
 */
public interface DomandeRichiedenteInjector {
    void injectDomandeRichiedenteFragment(DomandeRichiedenteFragment domandeRichiedenteFragment);
}
