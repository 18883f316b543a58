package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.HomeFragment;

/**
 * Supplies HiltServiceFragment's inject hook, casting the component to HomeInjector and passing
 * this HomeFragment in.
 */
public abstract class BaseHomeFragment extends HiltServiceFragment {

    @Override
    protected final void inject(Object component) {
            HomeInjector injector = (HomeInjector) component;
            injector.injectHomeFragment((HomeFragment) this);
    }
}
