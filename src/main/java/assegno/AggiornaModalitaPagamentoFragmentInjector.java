package assegno;

import app.fenvefen.ui.AggiornaModalitaPagamentoInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * AggiornaModalitaPagamentoInjector, the interface that the fragment's base casts the component to.
 */
public interface AggiornaModalitaPagamentoFragmentInjector extends AggiornaModalitaPagamentoInjector {
}
