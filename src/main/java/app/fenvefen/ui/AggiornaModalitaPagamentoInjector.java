/*
 * BaseAggiornaModalitaPagamentoFragment.inject() calls this once, on the fragment's first attach,
 * so the fragment component must implement this interface.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment;

/**
 * Injects the dependencies of AggiornaModalitaPagamentoFragment. It is obtained by casting provide().
 */
public interface AggiornaModalitaPagamentoInjector {
    void injectAggiornaModalitaPagamentoFragment(AggiornaModalitaPagamentoFragment aggiornaModalitaPagamentoFragment);
}
