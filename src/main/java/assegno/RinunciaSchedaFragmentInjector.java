package assegno;

import app.fenvefen.ui.RinunciaSchedaInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * RinunciaSchedaInjector, the interface that the fragment's base casts the component to.
 */
public interface RinunciaSchedaFragmentInjector extends RinunciaSchedaInjector {
}
