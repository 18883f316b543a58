package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun DescrizioneServizioHtmlContent(descrizioneServizioFragment: DescrizioneServizioFragment) {
            val modifier = Modifier.padding(8.dp)
            val fragment = descrizioneServizioFragment
            // The field text is wrapped in html tags before it is shown as HTML.
            fragment.DescriptionText(
                "<html>" + fragment.viewModel.fieldValues["Home_TestoInformativa_WS"].toString() + "</html>",
                modifier
            )
}
