package assegno;

import app.fenvefen.ui.VisualizzaAllegatiInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * VisualizzaAllegatiInjector, the interface that the fragment's base casts the component to.
 */
public interface VisualizzaAllegatiFragmentInjector extends VisualizzaAllegatiInjector {
}
