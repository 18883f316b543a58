/*
 * Member-injection entry for HomeFragment; the component must implement it or the cast throws.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.HomeFragment;

/**
 * Injects the dependencies of HomeFragment. It is obtained by casting provide().
 */
public interface HomeInjector {
    void injectHomeFragment(HomeFragment homeFragment);
}
