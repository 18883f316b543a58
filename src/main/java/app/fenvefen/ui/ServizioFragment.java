/*
 * Gives NuovaDomandaFiglioMaggiorenneFragment its member injection under the name
 * ServizioFragment. The component passed on first attach is cast to
 * NuovaDomandaFiglioMaggiorenneInjector.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment;

/**
 * Base for NuovaDomandaFiglioMaggiorenneFragment: the Hilt plumbing is HiltServiceFragment's. Only NuovaDomandaFiglioMaggiorenneFragment may
 * extend it, because inject() casts this to that type.
 */
public abstract class ServizioFragment extends HiltServiceFragment {

    /**
     * Being final, subclasses cannot swap in another injector; a mismatched component throws
     * ClassCastException.
     */
    @Override
    protected final void inject(Object component) {
        ((NuovaDomandaFiglioMaggiorenneInjector) component).injectNuovaDomandaFiglioMaggiorenneFragment((NuovaDomandaFiglioMaggiorenneFragment) this);
    }
}
