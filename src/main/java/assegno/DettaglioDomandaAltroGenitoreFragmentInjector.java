package assegno;

import app.fenvefen.ui.DettaglioDomandaAltroGenitoreInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * DettaglioDomandaAltroGenitoreInjector, the interface that the fragment's base casts the component to.
 */
public interface DettaglioDomandaAltroGenitoreFragmentInjector extends DettaglioDomandaAltroGenitoreInjector {
}
