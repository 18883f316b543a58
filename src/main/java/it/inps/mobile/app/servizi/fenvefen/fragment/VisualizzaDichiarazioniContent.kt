package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

class VisualizzaDichiarazioniContent(
    private val fragment: VisualizzaDichiarazioniFragment
) : (Composer, Int) -> Unit {
    override fun invoke(
        composable: Composer,
        intValue: Int
    ) {
        // When the composer is skipping and the flag bits match, the previous output is kept and
        // the fragment values are not read again.
        val isDifferent =
            intValue and 0xb == 0x2 && composable.skipping
        if (isDifferent) {
            composable.skipToGroupEnd()
        } else {
            val intModifier = Modifier.padding(8.dp)
            val responsabilita = fragment.viewModelOf()
                .values["Dichiarazione_ResponsabilitaElencoPuntato"].toString()
            // On screen the order is the responsibility list, two line breaks, the heading wrapped
            // in h2, then the privacy text.
            val intestazione = "<h2>" +
                    (fragment.viewModelOf()
                        .values["Dichiarazione_IntestazioneInformativa"] as String?) +
                    "</h2><br>"
            // Flag 0 passed to fromHtml below is legacy mode. toString() then drops every span, so
            // only the text and line breaks remain.
            val privacy = (fragment.viewModelOf()
                .values["Dichiarazione_Privacy"] as String?) + "<br>"

            // The declarations are stored as HTML and shown as plain text
            Text(
                HtmlCompat.fromHtml(responsabilita + "<br><br>" + intestazione + privacy, 0).toString(),
                intModifier,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composable,
                48,
                0,
                65532
            )
        }
    }

}
