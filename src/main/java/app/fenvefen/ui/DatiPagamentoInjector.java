/*
 * Declares the one method that the base fragment calls on its component.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment;

public interface DatiPagamentoInjector {
    void injectDatiPagamentoFragment(DatiPagamentoFragment datiPagamentoFragment);
}
