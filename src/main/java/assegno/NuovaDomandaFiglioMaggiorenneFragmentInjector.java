package assegno;

import app.fenvefen.ui.NuovaDomandaFiglioMaggiorenneInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * NuovaDomandaFiglioMaggiorenneInjector, the interface that the fragment's base casts the component to.
 */
public interface NuovaDomandaFiglioMaggiorenneFragmentInjector extends NuovaDomandaFiglioMaggiorenneInjector {
}
