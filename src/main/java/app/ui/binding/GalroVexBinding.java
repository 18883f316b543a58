/*
 * Keeps final references to a booking-ticket layout with a LinearLayout root. It holds a cancel
 * button, two images, a plain separator View and ten text views for user, date, heading, ticket,
 * queue, office, average time, type and timer values. The class has no factory, so the caller
 * looks up each view and passes it to the constructor, which stores them unchecked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;

public final class GalroVexBinding {
    public final LinearLayout root;
    public final Button btnCancella;
    public final ImageView imgAggiornaTimer;
    public final ImageView ivLogoinps;
    /**
     * Typed as plain View, so only generic View operations such as visibility or background apply
     * without a cast.
     */
    public final View separ1;
    public final AppCompatTextView tvCfUtente;
    public final AppCompatTextView tvDataPrenotazione;
    public final AppCompatTextView tvIntestazione;
    public final AppCompatTextView tvTicketNomeMelbelor;
    public final AppCompatTextView tvTicketNum;
    public final AppCompatTextView tvTicketNumCoda;
    public final AppCompatTextView tvTicketSede;
    public final AppCompatTextView tvTicketTempoMedio;
    public final AppCompatTextView tvTicketTipologia;
    public final AppCompatTextView tvTimer;

    /**
     * Copies the arguments into the same-named fields without null checks. The ten
     * AppCompatTextView parameters come in one run, so a misordered call compiles and, for
     * example, swaps tvTicketNum with tvTicketNumCoda.
     */
    public GalroVexBinding(LinearLayout root, Button btnCancella, ImageView imgAggiornaTimer, ImageView ivLogoinps, View separ1, AppCompatTextView tvCfUtente, AppCompatTextView tvDataPrenotazione, AppCompatTextView tvIntestazione, AppCompatTextView tvTicketNomeMelbelor, AppCompatTextView tvTicketNum, AppCompatTextView tvTicketNumCoda, AppCompatTextView tvTicketSede, AppCompatTextView tvTicketTempoMedio, AppCompatTextView tvTicketTipologia, AppCompatTextView tvTimer) {
        this.root = root;
        this.btnCancella = btnCancella;
        this.imgAggiornaTimer = imgAggiornaTimer;
        this.ivLogoinps = ivLogoinps;
        this.separ1 = separ1;
        this.tvCfUtente = tvCfUtente;
        this.tvDataPrenotazione = tvDataPrenotazione;
        this.tvIntestazione = tvIntestazione;
        this.tvTicketNomeMelbelor = tvTicketNomeMelbelor;
        this.tvTicketNum = tvTicketNum;
        this.tvTicketNumCoda = tvTicketNumCoda;
        this.tvTicketSede = tvTicketSede;
        this.tvTicketTempoMedio = tvTicketTempoMedio;
        this.tvTicketTipologia = tvTicketTipologia;
        this.tvTimer = tvTimer;
    }

}
