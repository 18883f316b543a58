/*
 * Zero-argument callback that starts MelbelorTelematicoActivity from the captured context with a
 * plain explicit intent and no extras, holding no state between calls.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.servizi.sportellotelematico.activity.MelbelorTelematicoActivity
import kotlin.jvm.internal.Lambda

internal class OpenMelbelorTelematico(val context: Context) :
    Lambda<Unit>(0), () -> Unit
{
    override fun invoke() {
        context.startActivity(
            Intent(
                context,
                MelbelorTelematicoActivity::class.java,
            ),
        )
    }
}
