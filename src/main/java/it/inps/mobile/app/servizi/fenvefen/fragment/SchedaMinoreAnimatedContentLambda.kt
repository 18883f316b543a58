package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import app.fenvefen.ui.AssegnoComposableCache

/**
 * Contenuto animato con il campo del codice fiscale dell'altro genitore
 */
@Composable
fun SchedaMinoreAnimatedContentLambda(
    fragment: SchedaMinoreFragment
) {
        val modifier = Modifier.fillMaxWidth()
        val keyboardOptions = KeyboardOptions(KeyboardCapitalization.Characters)
        // The field shows the stored codice fiscale after the same trim that is applied
        // on input. The cast fails if the state holds no String.
        TextField(
            (fragment.codiceFiscaleAltroGenitore.value as String).trim().toString(),
            SchedaMinoreTextChangedLambda(fragment),
            modifier,
            label = AssegnoComposableCache.codiceFiscaleAltroGenitoreLambda,
            keyboardOptions = keyboardOptions, singleLine = true
        )
        // Aggiungi un po' di spazio
        Spacer(Modifier.height(4.dp))
}
