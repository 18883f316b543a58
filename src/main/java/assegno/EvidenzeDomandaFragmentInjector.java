package assegno;

import app.fenvefen.ui.EvidenzeDomandaInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * EvidenzeDomandaInjector, the interface that the fragment's base casts the component to.
 */
public interface EvidenzeDomandaFragmentInjector extends EvidenzeDomandaInjector {
}
