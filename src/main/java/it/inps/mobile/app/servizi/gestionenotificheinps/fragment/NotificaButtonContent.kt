/*
 * Composable content for the notification detail's action button row. It picks a label from the
 * fragment's notifica and adds a right arrow tinted with the primary colour. It is read during
 * composition, so it shows the notifica set in onViewCreated.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.inps.mobile.app.tablet.R

class NotificaButtonContent(val fragment: DettaglioNotificaFragment) {

    @Composable
    operator fun invoke(scope: RowScope) {
            val link = fragment.notifica?.link
            val text: String = if (!link.isNullOrEmpty() &&
                fragment.notifica?.link?.let { it.contains("vid.inps.it", false) } == true
            ) {
                stringResource(R.string.vai_al_video)
            } else if (fragment.notifica?.datiPagamento?.codiceRdl != null) {
                stringResource(R.string.vai_al_pagamento)
            } else {
                stringResource(R.string.vai_al_servizio)
            }
            Text(text, fontWeight = FontWeight.Bold)
            // The null content description leaves the arrow out for accessibility services, since
            // the text already describes the button.
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = colorResource(
                    R.color.primaryColor
                )
            )
    }
}
