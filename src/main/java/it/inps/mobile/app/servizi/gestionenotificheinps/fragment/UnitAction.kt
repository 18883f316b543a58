/*
 * A callback that does nothing and returns Unit when invoked.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

class UnitAction : () -> Unit {
    override fun invoke() = Unit
}
