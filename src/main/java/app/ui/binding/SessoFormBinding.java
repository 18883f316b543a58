package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class SessoFormBinding {
    public final LinearLayout root;
    public final Button btnAvanti;
    public final Spinner spinnerGestione;
    public final TextView textNota;

    public SessoFormBinding(LinearLayout root, Button btnAvanti, Spinner spinnerGestione, TextView textNota) {
        this.root = root;
        this.btnAvanti = btnAvanti;
        this.spinnerGestione = spinnerGestione;
        this.textNota = textNota;
    }

    public static SessoFormBinding bind(View rootView) {
        Button btnAvanti = ViewBindings.findChildViewById(rootView, R.id.btnAvanti);
        if (btnAvanti == null) throw missing(rootView, R.id.btnAvanti);
        Spinner spinnerGestione = ViewBindings.findChildViewById(rootView, R.id.spinnerGestione);
        if (spinnerGestione == null) throw missing(rootView, R.id.spinnerGestione);
        TextView textNota = ViewBindings.findChildViewById(rootView, R.id.textNota);
        if (textNota == null) throw missing(rootView, R.id.textNota);
        return new SessoFormBinding((LinearLayout) rootView, btnAvanti, spinnerGestione, textNota);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
