/*
 * A one-method injection interface: BaseDescrizioneServizioFragment casts its component to it and
 * passes itself to be injected.
 */
package app.isee.ui;

import it.inps.mobile.app.servizi.consultazioneisee.fragment.DescrizioneServizioFragment;

/**
 * Injects the dependencies of the ISEE DescrizioneServizioFragment. It is obtained by casting
 * provide().
 */
public interface IseeDescrizioneServizioInjector {
    void injectSyveraDescrizioneServizioFragment(DescrizioneServizioFragment descrizioneServizioFragment);
}
