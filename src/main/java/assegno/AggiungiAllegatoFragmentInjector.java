package assegno;

import app.fenvefen.ui.AggiungiAllegatoInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * AggiungiAllegatoInjector, the interface that the fragment's base casts the component to.
 */
public interface AggiungiAllegatoFragmentInjector extends AggiungiAllegatoInjector {
}
