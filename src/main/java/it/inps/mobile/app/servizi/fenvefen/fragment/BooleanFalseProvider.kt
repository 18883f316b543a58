package it.inps.mobile.app.servizi.fenvefen.fragment
import androidx.compose.runtime.mutableStateOf

/**
 * Crea uno stato booleano inizializzato a `false`.
 */
object BooleanFalseProvider : () -> Any? {

    override fun invoke(): Any? {
        // This is the same call as the first-scheda provider, with false as its argument.
        return mutableStateOf(false)
    }


}
