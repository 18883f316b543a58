/*
 * Declares a single injection method taking a SimulazioneFragment.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment;

public interface SimulazioneInjector {
    void injectSimulazioneFragment(SimulazioneFragment simulazioneFragment);
}
