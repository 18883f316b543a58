/*
 * Gives AggiornaModalitaPagamentoFragment its member injection. The component that
 * HiltServiceFragment passes on first attach is cast to AggiornaModalitaPagamentoInjector and
 * receives this fragment.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment;

/**
 * Base for AggiornaModalitaPagamentoFragment: the Hilt plumbing is HiltServiceFragment's. Only AggiornaModalitaPagamentoFragment may
 * extend it, because inject() casts this to that type.
 */
public abstract class BaseAggiornaModalitaPagamentoFragment extends HiltServiceFragment {

    /**
     * Being final, no subclass can pick a different injector.
     */
    @Override
    protected final void inject(Object component) {
        ((AggiornaModalitaPagamentoInjector) component).injectAggiornaModalitaPagamentoFragment((AggiornaModalitaPagamentoFragment) this);
    }
}
