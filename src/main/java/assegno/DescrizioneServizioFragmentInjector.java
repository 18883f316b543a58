package assegno;

import app.fenvefen.ui.DescrizioneServizioInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * DescrizioneServizioInjector, the interface that the fragment's base casts the component to.
 */
public interface DescrizioneServizioFragmentInjector extends DescrizioneServizioInjector {
}
