package assegno;

import app.fenvefen.ui.SchedaMinoreInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * SchedaMinoreInjector, the interface that the fragment's base casts the component to.
 */
public interface SchedaMinoreFragmentInjector extends SchedaMinoreInjector {
}
