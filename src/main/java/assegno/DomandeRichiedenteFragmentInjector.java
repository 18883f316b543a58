package assegno;

import app.fenvefen.ui.DomandeRichiedenteInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * DomandeRichiedenteInjector, the interface that the fragment's base casts the component to.
 */
public interface DomandeRichiedenteFragmentInjector extends DomandeRichiedenteInjector {
}
