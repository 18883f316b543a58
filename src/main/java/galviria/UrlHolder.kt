/*
 * Reads the destination's arguments into an immutable value whose equality compares both fields;
 * the bundle key "link" fills url.
 */
package galviria

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the NASpI videos destination (navigation_gestione_galviria): the description
 * shown and the link of the video, passed by GestioneGalviriaActivity as "descrizione" and "link".
 * fromBundle is what navArgs() looks up, as in a Safe Args class.
 */
data class UrlHolder(val descrizione: String?, val url: String?) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UrlHolder {
            // The class loader is set before reading, as generated Safe Args classes do; an absent
            // key leaves its field null.
            bundle.classLoader = UrlHolder::class.java.classLoader
            return UrlHolder(bundle.getString("descrizione"), bundle.getString("link"))
        }
    }
}
