package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import it.inps.mobile.app.tablet.R

/** The round download button of an attachment row. */
@Composable
fun AllegatoButtonContent(fragment: VisualizzaAllegatiFragment, allegati: ElencoAllegati) {
            // A null attachment id becomes an empty string, so a click always starts the task.
            Surface(
                Modifier.size(50f.dp).padding(8f.dp).clip(
                        RoundedCornerShape(100)
                    ).clickable {
                        // Apre l'allegato selezionato
                        fragment.DownloadAllegatoTask(allegati.idAllegato ?: "").execute()
                    },
                color = colorResource(R.color.colorAccent),
            ) { Icon(Icons.Filled.Download, "", tint = Color.White) }
}
