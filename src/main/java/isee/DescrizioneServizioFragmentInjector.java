package isee;

import app.isee.ui.IseeDescrizioneServizioInjector;

/**
 * The name under which the fragment component (app.di.FragmentInjectorBase) implements
 * IseeDescrizioneServizioInjector, the interface that the ISEE DescrizioneServizioFragment's base
 * casts the component to.
 */
public interface DescrizioneServizioFragmentInjector extends IseeDescrizioneServizioInjector {
}
