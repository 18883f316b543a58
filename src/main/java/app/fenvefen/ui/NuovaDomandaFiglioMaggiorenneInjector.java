/*
 * ServizioFragment.inject() calls this once, on first attach, casting the fragment component to
 * this interface.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment;

/**
 * Injects the dependencies of NuovaDomandaFiglioMaggiorenneFragment. It is obtained by casting provide().
 */
public interface NuovaDomandaFiglioMaggiorenneInjector {
    void injectNuovaDomandaFiglioMaggiorenneFragment(NuovaDomandaFiglioMaggiorenneFragment nuovaDomandaFiglioMaggiorenneFragment);
}
