/*
 * Gives AggiungiAllegatoFragment its member injection. The fragment component passed once, on
 * first attach, is cast to AggiungiAllegatoInjector.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoFragment;

/**
 * Base for AggiungiAllegatoFragment: the Hilt plumbing is HiltServiceFragment's. Only AggiungiAllegatoFragment may
 * extend it, because inject() casts this to that type.
 */
public abstract class BaseAggiungiAllegatoFragment extends HiltServiceFragment {

    /**
     * A component without AggiungiAllegatoInjector makes this cast throw ClassCastException.
     */
    @Override
    protected final void inject(Object component) {
        ((AggiungiAllegatoInjector) component).injectAggiungiAllegatoFragment((AggiungiAllegatoFragment) this);
    }
}
