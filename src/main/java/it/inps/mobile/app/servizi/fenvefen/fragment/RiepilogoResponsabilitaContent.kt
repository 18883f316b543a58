package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Column showing the declaration of responsibility as HTML. */
@Composable
fun RiepilogoResponsabilitaContent(
    fragment: RiepilogoFragment
) {
            val modifier = Modifier.padding(8.dp)
            Column(modifier) {
            // The heading label is wrapped in h2 and followed by two line breaks, then the
            // bulleted declaration text.
            val sb2 = StringBuilder("<h2>")
            sb2.append(fragment.viewModel.fieldValues.get("DettaglioDomanda_Responsabilita") as String?)
            sb2.append("</h2><br><br>")
            sb2.append(fragment.viewModel.fieldValues.get("Dichiarazione_ResponsabilitaElencoPuntato").toString())
            fragment.TitilliumText(sb2.toString())
            }
}
