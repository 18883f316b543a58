/*
 * Gives RinunciaSchedaFragment its member injection. The component passed on first attach is cast
 * to RinunciaSchedaInjector and is handed this fragment.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.RinunciaSchedaFragment;

/**
 * Base for RinunciaSchedaFragment: the Hilt plumbing is HiltServiceFragment's. Only RinunciaSchedaFragment may
 * extend it, because inject() casts this to that type.
 */
public abstract class BaseRinunciaSchedaFragment extends HiltServiceFragment {

    @Override
    protected final void inject(Object component) {
        ((RinunciaSchedaInjector) component).injectRinunciaSchedaFragment((RinunciaSchedaFragment) this);
    }
}
