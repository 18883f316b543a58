/*
 * A component that lacks this interface makes the cast throw ClassCastException before the call.
 */
package app.fenvefen.ui;

/**
 * Injector of DichiarazioniFragment. It is obtained by casting provide(); the fragment has no
 * injected members, so the method takes no argument.
 */
public interface DichiarazioniInjector {
    void injectDichiarazioniFragment();
}
