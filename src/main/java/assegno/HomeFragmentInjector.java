package assegno;

import app.fenvefen.ui.HomeInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * HomeInjector, the interface that the fragment's base casts the component to.
 */
public interface HomeFragmentInjector extends HomeInjector {
}
