package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment;

/**
 * Base for SchedaMinoreFragment: the Hilt plumbing is HiltServiceFragment's. Only SchedaMinoreFragment may
 * extend it, because inject() casts this to that type.
 */
public abstract class BaseSchedaMinoreFragment extends HiltServiceFragment {

    @Override
    protected final void inject(Object component) {
        ((SchedaMinoreInjector) component).injectSchedaMinoreFragment((SchedaMinoreFragment) this);
    }
}
