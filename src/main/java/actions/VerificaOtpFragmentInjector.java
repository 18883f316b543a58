/*
 * Declares the single injection call that the fragment component offers for VerificaOtpFragment,
 * which passes itself as the instance.
 */
package actions;

import app.melbelor.VerificaOtpFragment;

/**
 * Injects the members of VerificaOtpFragment; the fragment component (app.di.FragmentInjector)
 * implements it, and the fragment casts the component to it.
 */
public interface VerificaOtpFragmentInjector {
    void injectVerificaOtpFragment(VerificaOtpFragment instance);
}
