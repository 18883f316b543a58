package assegno;

import app.fenvefen.ui.DichiarazioniInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * DichiarazioniInjector, the interface that the fragment's base casts the component to.
 */
public interface DichiarazioniFragmentInjector extends DichiarazioniInjector {
}
