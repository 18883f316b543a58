/*
 * One parameterless call: the Servizio fragment passes nothing because the component has nothing
 * to set on it.
 */
package assegno;

/**
 * Injector of the Servizio fragment of the family-allowance graph, obtained by casting the fragment
 * component. The fragment has no injected members, so the method takes no argument.
 */
public interface ServizioFragmentInjector {
    void injectServizioFragment();
}
