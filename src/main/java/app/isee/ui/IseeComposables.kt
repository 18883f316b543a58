/*
 * Provides three composable lambdas stored as @JvmField properties of a singleton object, so Java
 * code can pass them into Compose slots as plain static fields. One renders a description line
 * that combines today's date with a code read from the default SharedPreferences. The other two
 * render the content of a PDF button: a white icon and an uppercased label followed by a flag. The
 * two button variants share one layout and differ only in the flag drawable, and no state is kept
 * between calls.
 */
package app.isee.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import it.inps.mobile.app.tablet.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Lambda composabili per Isee.
 */
object IseeComposables {

    @JvmField
    val serviceDescriptionLambda: @Composable () -> Unit = { ServiceDescriptionText() }
    /**
     * The RowScope receiver lets this be passed where Row-scoped content is expected; the body
     * does not use the receiver and lays out its own nested Row.
     */
    @JvmField
    val pdfButtonLambda: @Composable RowScope.() -> Unit = { PdfButtonContentIt() }
    @JvmField
    val pdfButtonDeLambda: @Composable RowScope.() -> Unit = { PdfButtonContentDe() }

    @Composable
    private fun ServiceDescriptionText() {
                // The date is recomputed on every recomposition and formatted as a zero-padded day
                // and month and a four-digit year, separated by slashes.
                val todayDate: Date = Date()
                val dateFormatter: SimpleDateFormat =
                    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                val todayFormatted: String = dateFormatter.format(todayDate)

                val context = LocalContext.current
                // Recuperiamo il CF salvato per i servizi
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                // An absent key returns the empty default, so the nd fallback on the next line
                // applies only when getString itself yields null.
                val savedCF = sharedPrefs.getString("textCFperservizi", "")

                val formattedCF = savedCF ?: stringResource(R.string.nd)

                // The string resource receives the formatted date as its first argument and the
                // code as its second, so its placeholders must follow that order.
                Text(
                    stringResource(
                        R.string.consultazioneisee_descrizione_servizio,
                            todayFormatted,
                            formattedCF
                    ),
                    Modifier.padding(8.dp),
                )
    }

    @Composable
    private fun PdfButtonContentIt() {
                // Riga espansa: misura, creazione del nodo e poi il contenuto
                val verticalAlignment = Alignment.CenterVertically
                val modifier = Modifier
                // With a bare Modifier the row only wraps its children, and vertical centring
                // keeps both icons and the label on one horizontal axis.
                Row(modifier, Arrangement.Start, verticalAlignment) {

                Icon(
                    Icons.Filled.PictureAsPdf,
                    "",
                    tint = Color.White,
                )

                Spacer(Modifier.width(16.dp))

                // Uppercasing with Locale.ROOT keeps the label's case mapping independent of the
                // device language, so locale-specific rules such as the Turkish mapping of i do
                // not apply.
                Text(
                    stringResource(R.string.consultazioneisee_btn_pdf).uppercase(
                        Locale.ROOT,
                    ),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )

                Spacer(Modifier.width(16.dp))

                // Color.Unspecified leaves the flag untinted, keeping its own colours, while the
                // PDF icon is tinted white.
                Icon(
                    painterResource(
                        R.drawable.ic_it,
                    ),
                    "",
                    Modifier.size(24.dp),
                    Color.Unspecified,
                )
                }
    }

    /**
     * Same layout as PdfButtonContentIt with only the flag drawable changed, so spacing, tint or
     * label edits must be made in both.
     */
    @Composable
    private fun PdfButtonContentDe() {
                // Riga espansa: misura, creazione del nodo e poi il contenuto
                val verticalAlignment = Alignment.CenterVertically
                val modifier = Modifier
                Row(modifier, Arrangement.Start, verticalAlignment) {

                Icon(
                    Icons.Filled.PictureAsPdf,
                    "",
                    tint = Color.White,
                )

                Spacer(Modifier.width(16.dp))

                Text(
                    stringResource(R.string.consultazioneisee_btn_pdf).uppercase(
                        Locale.ROOT,
                    ),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )

                Spacer(Modifier.width(16.dp))

                Icon(
                    painterResource(
                        R.drawable.ic_de,
                    ),
                    "",
                    Modifier.size(24.dp),
                    Color.Unspecified,
                )
                }
    }
}
