/*
 * Keeps four maps from role name to list, one per income kind. Each getter returns the live list
 * for a role, adding an empty one on first lookup, so callers fill the returned lists in place and
 * two lookups of the same role give the same list. initialCapacity sizes all four maps.
 */
package app.model

/**
 * The incomes of a RED EST campaign detail grouped by the role they belong to (Titolare, Coniuge,
 * PrimoFiglio ... QuintoFiglio): Italian pensions, foreign pensions, other incomes and work
 * incomes. Each lookup gives the role's list, created empty on first use.
 */
class RedEstRedditiSoggettiVO(initialCapacity: Int) {
    private val italiane = HashMap<String, ArrayList<Pension?>>(initialCapacity)
    private val estere = HashMap<String, ArrayList<Pension?>>(initialCapacity)
    private val redditi = HashMap<String, ArrayList<RedEstAltroRedditoVO?>>(initialCapacity)
    private val autonomo = HashMap<String, ArrayList<RedEstLavoroAutonomoVO?>>(initialCapacity)

    /**
     * Any string works as a role: a misspelled role gets its own new empty list rather than an
     * error.
     */
    fun getItaliane(soggetto: String): ArrayList<Pension?> = italiane.getOrPut(soggetto) { ArrayList() }

    fun getEstere(soggetto: String): ArrayList<Pension?> = estere.getOrPut(soggetto) { ArrayList() }

    fun getRedditi(soggetto: String): ArrayList<RedEstAltroRedditoVO?> = redditi.getOrPut(soggetto) { ArrayList() }

    fun getAutonomo(soggetto: String): ArrayList<RedEstLavoroAutonomoVO?> = autonomo.getOrPut(soggetto) { ArrayList() }
}
