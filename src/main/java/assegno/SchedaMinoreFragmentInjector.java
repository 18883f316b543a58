/*
 * The fragment hands itself to injectSchedaMinoreFragment, and the component then sets that
 * instance's injected members.
 */
package assegno;

import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment;

/**
 * Injects the members of SchedaMinoreFragment; the fragment component (app.di.FragmentInjector)
 * implements it, and the fragment casts the component to it.
 */
public interface SchedaMinoreFragmentInjector {
    void injectSchedaMinoreFragment(SchedaMinoreFragment instance);
}
