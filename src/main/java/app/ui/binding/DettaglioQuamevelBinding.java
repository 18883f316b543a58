package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/** Layout gestionenotifiche_dettagliorapporto.xml: the notification settings of one work relation. */
public final class DettaglioQuamevelBinding {
    public final ScrollView root;
    public final TextView tvNomeCognome;
    public final TextView tvCodiceRapporto;
    public final TextView tvNomeServizio;
    public final CheckBox checkEmail;
    public final EditText etEmail;
    public final CheckBox checkEmailPEC;
    public final EditText etEmailPEC;
    public final CheckBox checkSMS;
    public final EditText etSMS;
    public final Button btnSalva;

    private DettaglioQuamevelBinding(ScrollView root, TextView tvNomeCognome, TextView tvCodiceRapporto,
            TextView tvNomeServizio, CheckBox checkEmail, EditText etEmail, CheckBox checkEmailPEC,
            EditText etEmailPEC, CheckBox checkSMS, EditText etSMS, Button btnSalva) {
        this.root = root;
        this.tvNomeCognome = tvNomeCognome;
        this.tvCodiceRapporto = tvCodiceRapporto;
        this.tvNomeServizio = tvNomeServizio;
        this.checkEmail = checkEmail;
        this.etEmail = etEmail;
        this.checkEmailPEC = checkEmailPEC;
        this.etEmailPEC = etEmailPEC;
        this.checkSMS = checkSMS;
        this.etSMS = etSMS;
        this.btnSalva = btnSalva;
    }

    @NonNull
    public static DettaglioQuamevelBinding bind(@NonNull View view) {
        return new DettaglioQuamevelBinding((ScrollView) view,
                find(view, R.id.tvNomeCognome), find(view, R.id.tvCodiceRapporto), find(view, R.id.tvNomeServizio),
                find(view, R.id.checkEmail), find(view, R.id.etEmail), find(view, R.id.checkEmailPEC),
                find(view, R.id.etEmailPEC), find(view, R.id.checkSMS), find(view, R.id.etSMS),
                find(view, R.id.btnSalva));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        T v = (T) ViewBindings.findChildViewById(root, id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
