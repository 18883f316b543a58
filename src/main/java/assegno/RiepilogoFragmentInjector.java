package assegno;

import app.fenvefen.ui.RiepilogoInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * RiepilogoInjector, the interface that the fragment's base casts the component to.
 */
public interface RiepilogoFragmentInjector extends RiepilogoInjector {
}
