package assegno;

import app.fenvefen.ui.DomandeAltroGenitoreInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * DomandeAltroGenitoreInjector, the interface that the fragment's base casts the component to.
 */
public interface DomandeAltroGenitoreFragmentInjector extends DomandeAltroGenitoreInjector {
}
