/*
 * Binds the nineteen views of a layout with a LinearLayout root: a button, five single text views
 * and six numbered pairs of tvOrainizio and tvOrafine text views. bind looks up each child by id,
 * throws a NullPointerException naming the first one absent, and passes all eighteen children to
 * the constructor. The constructor stores them in final fields that never change afterwards.
 * Callers set texts and listeners on the returned instance; the class holds no other state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class SedeDetailBinding {
    public final LinearLayout root;
    public final Button btnCalcolaPercorso;
    public final TextView tvFax;
    public final TextView tvIndirizzo;
    public final TextView tvOrafine1;
    /**
     * Numbered 1 to 6 with the same suffixes as the tvOrainizio fields; bind fills each from the
     * id of matching number, such as tv_orafine_3 for tvOrafine3.
     */
    public final TextView tvOrafine2;
    public final TextView tvOrafine3;
    public final TextView tvOrafine4;
    public final TextView tvOrafine5;
    public final TextView tvOrafine6;
    public final TextView tvOrainizio1;
    public final TextView tvOrainizio2;
    public final TextView tvOrainizio3;
    public final TextView tvOrainizio4;
    public final TextView tvOrainizio5;
    public final TextView tvOrainizio6;
    public final TextView tvSantoPatrono;
    public final TextView tvSedeDi;
    public final TextView tvTel;

    /**
     * Stores the views as given with no null check, so only bind guarantees they exist. The
     * arguments put all six orafine views before all six orainizio views, and swapping the two
     * runs compiles but binds the wrong views.
     */
    public SedeDetailBinding(LinearLayout root, Button btnCalcolaPercorso, TextView tvFax, TextView tvIndirizzo, TextView tvOrafine1, TextView tvOrafine2, TextView tvOrafine3, TextView tvOrafine4, TextView tvOrafine5, TextView tvOrafine6, TextView tvOrainizio1, TextView tvOrainizio2, TextView tvOrainizio3, TextView tvOrainizio4, TextView tvOrainizio5, TextView tvOrainizio6, TextView tvSantoPatrono, TextView tvSedeDi, TextView tvTel) {
        this.root = root;
        this.btnCalcolaPercorso = btnCalcolaPercorso;
        this.tvFax = tvFax;
        this.tvIndirizzo = tvIndirizzo;
        this.tvOrafine1 = tvOrafine1;
        this.tvOrafine2 = tvOrafine2;
        this.tvOrafine3 = tvOrafine3;
        this.tvOrafine4 = tvOrafine4;
        this.tvOrafine5 = tvOrafine5;
        this.tvOrafine6 = tvOrafine6;
        this.tvOrainizio1 = tvOrainizio1;
        this.tvOrainizio2 = tvOrainizio2;
        this.tvOrainizio3 = tvOrainizio3;
        this.tvOrainizio4 = tvOrainizio4;
        this.tvOrainizio5 = tvOrainizio5;
        this.tvOrainizio6 = tvOrainizio6;
        this.tvSantoPatrono = tvSantoPatrono;
        this.tvSedeDi = tvSedeDi;
        this.tvTel = tvTel;
    }

    /**
     * Looks up children in the constructor's argument order and stops at the first absent one, so
     * when several are missing only the earliest in this sequence is reported. Snake_case ids such
     * as tv_orainizio_1 map onto camelCase fields. The final cast requires the root itself to be a
     * LinearLayout.
     */
    public static SedeDetailBinding bind(View rootView) {
        Button btnCalcolaPercorso = ViewBindings.findChildViewById(rootView, R.id.btnCalcolaPercorso);
        if (btnCalcolaPercorso == null) throw missing(rootView, R.id.btnCalcolaPercorso);
        TextView tvFax = ViewBindings.findChildViewById(rootView, R.id.tvFax);
        if (tvFax == null) throw missing(rootView, R.id.tvFax);
        TextView tvIndirizzo = ViewBindings.findChildViewById(rootView, R.id.tvIndirizzo);
        if (tvIndirizzo == null) throw missing(rootView, R.id.tvIndirizzo);
        // Example: if tv_orafine_4 is missing, the lookups for tv_orafine_1 to 3 succeed and this
        // run throws at tv_orafine_4 with its resource name in the message. No tv_orainizio id is
        // checked before that.
        TextView tvOrafine1 = ViewBindings.findChildViewById(rootView, R.id.tv_orafine_1);
        if (tvOrafine1 == null) throw missing(rootView, R.id.tv_orafine_1);
        TextView tvOrafine2 = ViewBindings.findChildViewById(rootView, R.id.tv_orafine_2);
        if (tvOrafine2 == null) throw missing(rootView, R.id.tv_orafine_2);
        TextView tvOrafine3 = ViewBindings.findChildViewById(rootView, R.id.tv_orafine_3);
        if (tvOrafine3 == null) throw missing(rootView, R.id.tv_orafine_3);
        TextView tvOrafine4 = ViewBindings.findChildViewById(rootView, R.id.tv_orafine_4);
        if (tvOrafine4 == null) throw missing(rootView, R.id.tv_orafine_4);
        TextView tvOrafine5 = ViewBindings.findChildViewById(rootView, R.id.tv_orafine_5);
        if (tvOrafine5 == null) throw missing(rootView, R.id.tv_orafine_5);
        TextView tvOrafine6 = ViewBindings.findChildViewById(rootView, R.id.tv_orafine_6);
        if (tvOrafine6 == null) throw missing(rootView, R.id.tv_orafine_6);
        TextView tvOrainizio1 = ViewBindings.findChildViewById(rootView, R.id.tv_orainizio_1);
        if (tvOrainizio1 == null) throw missing(rootView, R.id.tv_orainizio_1);
        TextView tvOrainizio2 = ViewBindings.findChildViewById(rootView, R.id.tv_orainizio_2);
        if (tvOrainizio2 == null) throw missing(rootView, R.id.tv_orainizio_2);
        TextView tvOrainizio3 = ViewBindings.findChildViewById(rootView, R.id.tv_orainizio_3);
        if (tvOrainizio3 == null) throw missing(rootView, R.id.tv_orainizio_3);
        TextView tvOrainizio4 = ViewBindings.findChildViewById(rootView, R.id.tv_orainizio_4);
        if (tvOrainizio4 == null) throw missing(rootView, R.id.tv_orainizio_4);
        TextView tvOrainizio5 = ViewBindings.findChildViewById(rootView, R.id.tv_orainizio_5);
        if (tvOrainizio5 == null) throw missing(rootView, R.id.tv_orainizio_5);
        TextView tvOrainizio6 = ViewBindings.findChildViewById(rootView, R.id.tv_orainizio_6);
        if (tvOrainizio6 == null) throw missing(rootView, R.id.tv_orainizio_6);
        TextView tvSantoPatrono = ViewBindings.findChildViewById(rootView, R.id.tvSantoPatrono);
        if (tvSantoPatrono == null) throw missing(rootView, R.id.tvSantoPatrono);
        TextView tvSedeDi = ViewBindings.findChildViewById(rootView, R.id.tvSedeDi);
        if (tvSedeDi == null) throw missing(rootView, R.id.tvSedeDi);
        TextView tvTel = ViewBindings.findChildViewById(rootView, R.id.tvTel);
        if (tvTel == null) throw missing(rootView, R.id.tvTel);
        return new SedeDetailBinding((LinearLayout) rootView, btnCalcolaPercorso, tvFax, tvIndirizzo, tvOrafine1, tvOrafine2, tvOrafine3, tvOrafine4, tvOrafine5, tvOrafine6, tvOrainizio1, tvOrainizio2, tvOrainizio3, tvOrainizio4, tvOrainizio5, tvOrainizio6, tvSantoPatrono, tvSedeDi, tvTel);
    }

    /**
     * Returned rather than thrown so each call site reads throw missing(...). The message carries
     * the id's full resource name instead of its number.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
