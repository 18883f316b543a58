package it.inps.mobile.app.servizi.gestionenotificheinps.activity

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import it.inps.mobile.app.tablet.R

/**
 * The label is chosen in order: a link containing vid.inps.it, then payment data, then the generic
 * service text.
 */
@Composable
fun ActionButtonLabel(activity: MostraNotificheInpsActivity) {
            // Label text followed by the chevron icon
            Text(
                if (!activity.selectedNotifica?.Link.isNullOrEmpty() && activity.selectedNotifica?.Link?.contains("vid.inps.it")== true) stringResource(
                R.string.vai_al_video
            ) else if (activity.selectedNotifica?.datiPagamento?.codiceRdl != null) stringResource(R.string.vai_al_pagamento)
            else stringResource(R.string.vai_al_servizio),
                fontWeight = FontWeight.Bold
            )
            // Chevron is tinted with the primary colour and drawn after the label.
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                null,
                tint = colorResource(R.color.primaryColor)
            )
}
