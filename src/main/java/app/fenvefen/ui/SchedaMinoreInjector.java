/*
 * Member-injection entry for SchedaMinoreFragment; the fragment component must implement it.
 */
package app.fenvefen.ui;

import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment;

/**
 * Injects the dependencies of SchedaMinoreFragment. It is obtained by casting provide().
 */
public interface SchedaMinoreInjector {
    void injectSchedaMinoreFragment(SchedaMinoreFragment schedaMinoreFragment);
}
