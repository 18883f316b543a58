/*
 * Renders fragment.notifica as a scrolling column with four parts: a header with the service name,
 * an origin logo and an info icon that runs ProvenienzaDialog; title and text sections between
 * dividers; the formatted date; and a button that runs OpenNotificaAction. Every field is read
 * through safe calls, so a null notifica gives empty texts and hides the header parts. Four
 * separate checks of the same codename condition make the service label, header divider, title
 * spacing and button appear or vanish together.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposeColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.fenvefen.ui.formatDate
import it.inps.mobile.app.tablet.R
import java.util.Locale

/**
 * Holds the fragment whose notifica each part reads; calling the instance emits the whole detail
 * into the current composition.
 */
class DettaglioNotificaContentLambda(
    @JvmField val fragment: DettaglioNotificaFragment
) {
    @Composable
    operator fun invoke() {
            val modifier = Modifier
            // Padding comes before verticalScroll, so the 12dp margin stays fixed outside the
            // scrolling area, and rememberScrollState keeps the offset across recompositions.
            val contentModifier = modifier.fillMaxWidth().padding(12.dp).verticalScroll(rememberScrollState())

            // Outer column holding the whole detail
            val verticalArrangement = Arrangement.Top
            val startAlignment = Alignment.Start
            // The same arrangement and alignment values are reused by the service-name column at
            // the start of the header.
            Column(contentModifier, verticalArrangement, startAlignment) {

            // Header row: service name, origin logo and action icon
            val headerRowModifier = modifier.fillMaxWidth()
            val horizontalArrangement = Arrangement.SpaceBetween
            val verticalAlignment = Alignment.CenterVertically
            // SpaceBetween, together with the weighted column below, pushes the logo and icon to
            // the end; the bottom date row reuses both values.
            Row(headerRowModifier, horizontalArrangement, verticalAlignment) {
            if (!(1.0f > 0.0)) {
                val message = "invalid weight ${1.0f}; must be greater than zero"
                throw IllegalArgumentException(message)
            }
            // With fill = true this column takes all width left after the unweighted logo, spacer
            // and icon, so a long service name wraps instead of pushing them off screen.
            val weightModifier = modifier.weight(1.0f, true)
            modifier.then(weightModifier)
            Column(weightModifier, verticalArrangement, startAlignment) {
            // When codename is empty or the reserved value, this column stays empty but still
            // takes the weighted width.
            if (!fragment.notifica?.codename.isNullOrEmpty()) {
                if (fragment.notifica?.codename != "GestioneNotificheInps") {
                    Text(
                        stringResource(R.string.servizio),
                        color = colorResource(R.color.gray)
                    )
                    // Links to vid.inps.it show a fixed service name, the others the stored one
                    val serviceName = if (!fragment.notifica?.link.isNullOrEmpty() &&
                        fragment.notifica?.link?.let { it.contains("vid.inps.it", false) } == true
                    ) {
                        "Gestione Notifiche INPS"
                    } else {
                        // The codename, non-empty here, is looked up in the private servizi
                        // preferences; a missing key returns app_name, and the elvis covers a
                        // stored null, so an unknown codename shows the app name.
                        val preferences = (LocalContext.current as Context).getSharedPreferences("servizi", Context.MODE_PRIVATE)
                        preferences.getString(
                            fragment.notifica?.codename,
                            stringResource(R.string.app_name)
                        ) ?: stringResource(R.string.app_name)
                    }
                    Text(
                        serviceName
                    )
                }
            }
            }

            if (!fragment.notifica?.provenienza.isNullOrEmpty()) {
                // Lower-casing with Locale.ROOT lets AppIO or APPIO match too; any other non-empty
                // origin gets inps_mobile_logo.
                val provenienza = fragment.notifica?.provenienza?.lowercase(Locale.ROOT)
                val painter = painterResource(
                    if (provenienza == "appio") R.drawable.app_io_logo else R.drawable.inps_mobile_logo,
                )
                val logoSize = 24f
                // A corner size equal to the side is clamped to half of it, so this clip and the
                // icon's clip are circles.
                Image(
                    painter, null, modifier.size(logoSize.dp).clip(RoundedCornerShape(logoSize.dp))
                )
                Spacer(modifier.width(8.dp))
                // Like the logo, the action icon passes one 28f value to both the size and the
                // shape. ProvenienzaDialog is bound to the same fragment.
                val actionSize = 28f
                // Because clickable follows clip, the press indication is drawn inside the round
                // shape; a new ProvenienzaDialog bound to the fragment is the handler.
                val actionModifier = modifier.size(actionSize.dp).clip(RoundedCornerShape(actionSize.dp)).clickable(
                    onClick = ProvenienzaDialog(fragment)
                )
                val actionIcon = Icons.Outlined.Info
                val tint = colorResource(R.color.primaryColor)
                // BlendModeColorFilter needs API 29, so older devices get the PorterDuff
                // equivalent; SRC_IN keeps the icon's alpha and replaces its colour with
                // primaryColor.
                val filter: ColorFilter = if (Build.VERSION.SDK_INT >= 29) {
                    BlendModeColorFilter(tint.toArgb(), BlendMode.SRC_IN)
                } else {
                    PorterDuffColorFilter(tint.toArgb(), PorterDuff.Mode.SRC_IN)
                }
                Image(actionIcon, null, actionModifier, colorFilter = filter.asComposeColorFilter())
            }
            }

            if (!fragment.notifica?.codename.isNullOrEmpty()) {
                if (fragment.notifica?.codename != "GestioneNotificheInps") {
                    // This 1dp light-gray line separates the header from the title, under the same
                    // codename condition as the service label.
                    Divider(modifier.padding(top = 16.dp), Color.LightGray, 1.dp)
                }
            }

            // When the divider is present the title gets 16dp of space; otherwise it starts right
            // under the header row.
            val titleModifier = if (!fragment.notifica?.codename.isNullOrEmpty() &&
                fragment.notifica?.codename != "GestioneNotificheInps"
            ) {
                modifier.padding(top = 16.dp)
            } else {
                modifier.padding(top = 0.dp)
            }
            Text(
                stringResource(R.string.titolo), titleModifier,
                colorResource(R.color.gray)
            )
            // orEmpty turns a missing title or notifica into an empty Text instead of a null.
            Text(
                fragment.notifica?.titolo.orEmpty()
            )
            val sectionPadding = 16f
            val dividerModifier = modifier.padding(top = sectionPadding.dp)
            val dividerColor = Color.LightGray
            val dividerThickness = 1f
            Divider(dividerModifier, dividerColor, dividerThickness.dp)
            val textLabelModifier = modifier.padding(top = sectionPadding.dp)
            Text(
                stringResource(R.string.testo), textLabelModifier,
                colorResource(R.color.gray)
            )
            Text(
                fragment.notifica?.testo.orEmpty()
            )
            Divider(
                modifier.padding(top = sectionPadding.dp), dividerColor, dividerThickness.dp
            )

            // Bottom row: notification date and action button
            val dateRowModifier = modifier.fillMaxWidth().padding(top = 8.dp)
            Row(dateRowModifier, horizontalArrangement, verticalAlignment) {
            // A missing dataNotifica reaches formatDate as an empty string.
            Text(
                formatDate(fragment.notifica?.dataNotifica.orEmpty(), true)
            )
            if (!fragment.notifica?.codename.isNullOrEmpty()) {
                val codename = fragment.notifica?.codename!!
                if (codename != "GestioneNotificheInps") {
                    // The button content builds a NotificaButtonContent for the fragment and
                    // invokes it with the button's RowScope as receiver.
                    TextButton(
                        OpenNotificaAction(fragment)
                    ) { NotificaButtonContent(fragment)(this) }
                }
            }
            }
            }
    }
}
