package assegno;

import app.fenvefen.ui.SimulazioneInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * SimulazioneInjector, the interface that the fragment's base casts the component to.
 */
public interface SimulazioneFragmentInjector extends SimulazioneInjector {
}
