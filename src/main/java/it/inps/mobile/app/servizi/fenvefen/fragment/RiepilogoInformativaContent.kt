package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Content showing the privacy notice as HTML. */
@Composable
fun RiepilogoInformativaContent(
    fragment: RiepilogoFragment
) {
            // The whole column is built from this modifier, including the 8 padding.
            val modifier = Modifier.padding(8.dp)
            Column(modifier) {
            // Header and body are taken from fieldValues and inserted as they are, so any markup
            // they contain becomes part of the HTML that is rendered.
            val informativa = StringBuilder().apply {
                append("<h2>")
                append(fragment.viewModel.fieldValues["Dichiarazione_IntestazioneInformativa"])
                append("</h2><br>")
                append(fragment.viewModel.fieldValues["Dichiarazione_Privacy"])
                append("<br>")
            }.toString()
            // The text is built on every pass through this branch, so fresh fieldValues show up on
            // the next recomposition.
            fragment.TitilliumText(informativa)
            }
}
