/*
 * Connects VisualizzaAllegatiFragment to VisualizzaAllegatiInjector under the name
 * AssegnoBaseFragment. HiltServiceFragment passes the fragment component here once, on first
 * attach.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment;

/**
 * Base for VisualizzaAllegatiFragment: the Hilt plumbing is HiltServiceFragment's. Only VisualizzaAllegatiFragment may
 * extend it, because inject() casts this to that type.
 */
public abstract class AssegnoBaseFragment extends HiltServiceFragment {

    /**
     * A component that does not implement VisualizzaAllegatiInjector throws ClassCastException
     * here.
     */
    @Override
    protected final void inject(Object component) {
        ((VisualizzaAllegatiInjector) component).injectVisualizzaAllegatiFragment((VisualizzaAllegatiFragment) this);
    }
}
