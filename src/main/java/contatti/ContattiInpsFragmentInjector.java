/*
 * Declares one injection call with no argument, made on the cast component.
 */
package contatti;

/**
 * Injector of the contacts fragment, as app.di.FragmentInjectorBase names it; the fragment has
 * nothing to inject.
 */
public interface ContattiInpsFragmentInjector {
    void injectContattiInpsFragment();
}
