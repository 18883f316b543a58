/*
 * Member-injection entry for DettaglioDomandaRichiedenteFragment; a component lacking this
 * interface makes the cast throw ClassCastException.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment;

/**
 * Injects the dependencies of DettaglioDomandaRichiedenteFragment. It is obtained by casting provide().
 */
public interface DettaglioDomandaRichiedenteInjector {
    void injectDettaglioDomandaRichiedenteFragment(DettaglioDomandaRichiedenteFragment dettaglioDomandaRichiedenteFragment);
}
