/*
 * Fills HiltServiceFragment's inject hook by passing this fragment to the injector's method.
 * inject is final, so subclasses cannot change it.
 */
package app.isee.ui;

import it.inps.mobile.app.servizi.consultazioneisee.fragment.DescrizioneServizioFragment;
import app.fenvefen.ui.HiltServiceFragment;

/**
 * Base for DescrizioneServizioFragment: the Hilt plumbing is HiltServiceFragment's. Only DescrizioneServizioFragment may
 * extend it, because inject() casts this to that type.
 */
public abstract class BaseDescrizioneServizioFragment extends HiltServiceFragment {

    /**
     * component must implement IseeDescrizioneServizioInjector, or this cast throws
     * ClassCastException.
     */
    @Override
    protected final void inject(Object component) {
        ((IseeDescrizioneServizioInjector) component).injectSyveraDescrizioneServizioFragment((DescrizioneServizioFragment) this);
    }
}
