/*
 * Orders Servizio by nome, case-sensitively. A null nome throws NullPointerException.
 */
package app.adapter

import it.inps.mobile.app.model.Servizio

class ServiceNameComparator : Comparator<Servizio> {

    override fun compare(servizio1: Servizio, servizio2: Servizio) = servizio1.nome!!.compareTo(servizio2.nome!!)
}
