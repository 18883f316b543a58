package app.news

import it.inps.mobile.app.home.model.News
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Locale

/**
 *
 * [Comparator] per ordinare correttamente le news e disposte per data discendente
 */
class NewsDateComparator: Comparator<News> {

    /**
     * Each call builds its own formatters and parses news1 before news0, so the two times reach
     * the final call in swapped order.
     */
    override fun compare(news0: News, news1: News): Int {

        // Si effettua una permutazione apposta perchè
        // stiamo comparando al contrario!
        val sdf0 = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY)
        val d0 = sdf0.parse(news1.data)?.time

        val sdf1 = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY)
        val d1 = sdf1.parse(news0.data)?.time

        return compareValues(d0, d1)
    }
}
