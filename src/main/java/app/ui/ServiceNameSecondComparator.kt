/*
 * Same nome ordering as ServiceNameComparator, with null names first.
 */
package app.ui

import it.inps.mobile.app.model.Servizio

class ServiceNameSecondComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as Servizio).nome, (o2 as Servizio).nome)
}
