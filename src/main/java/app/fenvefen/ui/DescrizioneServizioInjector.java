/*
 * Declares the one method that BaseDescrizioneServizioFragment calls on its component.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.DescrizioneServizioFragment;

public interface DescrizioneServizioInjector {
    void injectDescrizioneServizioFragment(DescrizioneServizioFragment descrizioneServizioFragment);
}
