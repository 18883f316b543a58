/*
 * Draws the card for one Notifica inside MostraNotificheInpsActivity, and a centred message for
 * when there is no notification to show. MostraNotificheContent is an extension on the activity,
 * so the activity can be passed to ProvenanceInfoDialog and NotificaActionClickHandler, whose
 * returned values serve directly as click callbacks. One flag, hasService, controls several parts
 * together: the service heading, the first divider, the top padding of the title label and the
 * action button. The origin logo and the info icon depend only on Provenienza.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.activity

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.tablet.R
import java.util.Locale

/**
 * Body of MostraNotificheInpsActivity once the notification opened from the push is found: the
 * same card as the INPS notification detail (service, origin, title, text, date); the info icon
 * tells the origin and the action button runs NotificaActionClickHandler.
 */
@Composable
fun MostraNotificheInpsActivity.MostraNotificheContent(notifica: Notifica) {
    // Inside the Column and Row content lambdas `this` is the layout scope rather than the
    // activity, so the receiver is kept under this name for the dialog and the click handler.
    val activity = this
    Card(
        Modifier.fillMaxWidth().padding(12.dp), RoundedCornerShape(8.dp),
        colorResource(R.color.coloreCards), elevation = 4.dp
    ) {
        // The column scrolls inside the card, so a long Testo can still be read when the card is
        // shorter than the content.
        Column(Modifier.fillMaxWidth().padding(12.dp).verticalScroll(rememberScrollState())) {
            // True only when Codename is non-null, non-empty and not the literal
            // "GestioneNotificheInps". For example, a null Codename gives false, which drops the
            // service heading, the first divider, the title's top padding and the action button.
            val hasService = !notifica.Codename.isNullOrEmpty() && notifica.Codename != "GestioneNotificheInps"
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                // A weight of 1 with fill set to true makes this column take all the width left
                // over, which pushes the logo and the info icon to the right edge.
                Column(Modifier.weight(1.0f, true)) {
                    if (hasService) {
                        Text(stringResource(R.string.servizio), color = colorResource(R.color.gray))
                        // A Link containing the video host gets a fixed label. Otherwise the
                        // "servizi" preferences are read with Codename as the key, and app_name is
                        // used when the key is absent or holds null.
                        val serviceName = if (notifica.Link?.contains("vid.inps.it") == true) {
                            "Gestione Notifiche INPS"
                        } else {
                            (LocalContext.current as Context).getSharedPreferences("servizi", Context.MODE_PRIVATE)
                                .getString(notifica.Codename, stringResource(R.string.app_name))
                                ?: stringResource(R.string.app_name)
                        }
                        Text(serviceName)
                    }
                }
                // The logo and the info icon appear only for a non-empty Provenienza. Lower-casing
                // with Locale.ROOT makes the "appio" match ignore case whatever the device locale;
                // any other value, such as "INPS", gets inps_mobile_logo.
                if (!notifica.Provenienza.isNullOrEmpty()) {
                    val provenienza = notifica.Provenienza?.lowercase(Locale.ROOT)
                    Image(
                        painterResource(if (provenienza == "appio") R.drawable.app_io_logo else R.drawable.inps_mobile_logo),
                        null, Modifier.size(24.dp).clip(RoundedCornerShape(24.dp))
                    )
                    Spacer(Modifier.width(8.dp))
                    // Clipping comes before clickable, so the touch ripple is cut to the round
                    // 28dp shape of the icon.
                    Image(
                        Icons.Outlined.Info, null,
                        // The dialog tells where the notification came from.
                        Modifier.size(28.dp).clip(RoundedCornerShape(28.dp)).clickable(onClick = ProvenanceInfoDialog(activity)),
                        colorFilter = ColorFilter.tint(colorResource(R.color.primaryColor))
                    )
                }
            }
            // Without a service heading there is nothing above the title to separate, so this
            // divider is skipped and the title label loses its 16dp top padding.
            if (hasService) {
                Divider(Modifier.padding(top = 16.dp), Color.LightGray, 1.dp)
            }
            Text(
                stringResource(R.string.titolo), Modifier.padding(top = if (hasService) 16.dp else 0.dp),
                colorResource(R.color.gray)
            )
            // orEmpty shows a missing field as blank text instead of the word "null"; the same
            // applies to Testo and DataNotifica below.
            Text(notifica.Titolo.orEmpty())
            Divider(Modifier.padding(top = 16.dp), Color.LightGray, 1.dp)
            Text(stringResource(R.string.testo), Modifier.padding(top = 16.dp), colorResource(R.color.gray))
            Text(notifica.Testo.orEmpty())
            Divider(Modifier.padding(top = 16.dp), Color.LightGray, 1.dp)
            // SpaceBetween keeps the date on the left and the button on the right; when there is
            // no service, only the date is shown.
            Row(Modifier.fillMaxWidth().padding(top = 8.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                Text(notifica.DataNotifica.orEmpty())
                if (hasService) {
                    // The handler decides what the click opens. The label only chooses its text,
                    // and it uses the same Link check as the service name, so a video link is
                    // labelled as a video even when payment data is also present.
                    TextButton(NotificaActionClickHandler(activity)) {
                        // A video link, then payment data, then the generic service label.
                        Text(
                            if (notifica.Link?.contains("vid.inps.it") == true) stringResource(R.string.vai_al_video)
                            else if (notifica.datiPagamento?.codiceRdl != null) stringResource(R.string.vai_al_pagamento)
                            else stringResource(R.string.vai_al_servizio),
                            fontWeight = FontWeight.Bold
                        )
                        // The arrow follows the label inside the button's content row and is
                        // tinted with the primary colour, like the info icon.
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = colorResource(R.color.primaryColor))
                    }
                }
            }
        }
    }
}

/** A centred message in place of the content (the notification was not found among the user's). */
@Composable
fun WarningMessage(message: String) {
    // The box fills the space it is given, minus 24dp of padding, so the message sits in the
    // middle of the screen. Centred text alignment keeps a wrapped message centred on every line.
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(message, color = colorResource(R.color.gray), textAlign = TextAlign.Center)
    }
}
