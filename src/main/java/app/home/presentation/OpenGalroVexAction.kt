package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.galrovex.activity.GalroVexActivity
import kotlin.jvm.internal.Lambda

// Opens the Info Sportelli Sede screen with an empty (placeholder) selected
// Servizio attached as an intent extra.
public class OpenGalroVexAction(
        public val context: Context
) : Lambda<Unit>(0), () -> Unit {
        public override fun invoke() {
                val intent = Intent(context, GalroVexActivity::class.java)
                // A freshly built Servizio means the screen always gets a non-null extra under
                // KEY_SERVIZIO_SELEZIONATO.
                val emptyServizio = Servizio()
                intent.putExtra("KEY_SERVIZIO_SELEZIONATO", emptyServizio)
                context.startActivity(intent)
        }
}
