/*
 * Supplies HiltServiceFragment's inject hook for EvidenzeDomandaFragment, casting the given
 * component to EvidenzeDomandaInjector and passing this fragment to it.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.EvidenzeDomandaFragment;

public abstract class BaseEvidenzeDomandaFragment extends HiltServiceFragment {

    @Override
    protected final void inject(Object component) {
            EvidenzeDomandaInjector injector = (EvidenzeDomandaInjector) component;
            injector.injectEvidenzeDomandaFragment((EvidenzeDomandaFragment) this);
    }
}
