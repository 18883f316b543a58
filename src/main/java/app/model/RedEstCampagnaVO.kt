/*
 * A campaign record as strings whose ordering puts larger numeric annoCampagna values first.
 */
package app.model

import android.util.Log

data class RedEstCampagnaVO(
    var annoCampagna: String = "",
    var annoReddituale: String = "",
    var idCampagna: String = "",
    var attiva: String = "",
    val idNews: String = "",
    var redEstRientrato: String = "",
    var messaggioUtenteDichiarazioneCampagna: String = "",
    var soggettoCoinvolto: String = "",
    var messaggioUtenteInteressatoCampagna: String = "",
    var procedura: String = "",
) : Comparable<RedEstCampagnaVO> {
    override fun compareTo(other: RedEstCampagnaVO): Int {
        try {
            // The result is -1 only when this year is strictly greater: 5 vs 3 gives -1, while 3
            // vs 5 and also 3 vs 3 give 1.
            if (Integer.parseInt(annoCampagna) > (Integer.parseInt(other.annoCampagna))) {
                return -1
            }
        } catch (nfe: NumberFormatException) {
            Log.e("RedEst", "err parse anno", nfe)
            // If either year fails to parse, the pair compares as equal.
            return 0
        }

        return 1
    }
}
