/*
 * Gives RiepilogoFragment its member injection. The component passed on first attach is cast to
 * RiepilogoInjector and receives this fragment.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment;

/**
 * Base for RiepilogoFragment: the Hilt plumbing is HiltServiceFragment's. Only RiepilogoFragment may
 * extend it, because inject() casts this to that type.
 */
public abstract class BaseRiepilogoFragment extends HiltServiceFragment {

    @Override
    protected final void inject(Object component) {
        ((RiepilogoInjector) component).injectRiepilogoFragment((RiepilogoFragment) this);
    }
}
