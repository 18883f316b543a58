/*
 * Member-injection entry for DettaglioDomandaAltroGenitoreFragment; a component lacking this
 * interface makes the cast throw ClassCastException.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment;

/**
 * Injects the dependencies of DettaglioDomandaAltroGenitoreFragment. It is obtained by casting provide().
 */
public interface DettaglioDomandaAltroGenitoreInjector {
    void injectDettaglioDomandaAltroGenitoreFragment(DettaglioDomandaAltroGenitoreFragment dettaglioDomandaAltroGenitoreFragment);
}
