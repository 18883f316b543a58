package assegno;

import app.fenvefen.ui.DatiPagamentoInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * DatiPagamentoInjector, the interface that the fragment's base casts the component to.
 */
public interface DatiPagamentoFragmentInjector extends DatiPagamentoInjector {
}
