package assegno;

import app.fenvefen.ui.DettaglioDomandaRichiedenteInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * DettaglioDomandaRichiedenteInjector, the interface that the fragment's base casts the component to.
 */
public interface DettaglioDomandaRichiedenteFragmentInjector extends DettaglioDomandaRichiedenteInjector {
}
