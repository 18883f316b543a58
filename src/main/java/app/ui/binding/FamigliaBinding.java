/*
 * Holds final references to the family-section views under a ScrollView root: two containers, two
 * content-loading progress bars and several text views. There is no lookup code, so whoever
 * creates the binding must find every view and pass it to the constructor in order.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import com.google.android.material.textview.MaterialTextView;

public final class FamigliaBinding {
    public final ScrollView root;
    public final LinearLayout llAnfLd;
    public final LinearLayout llAnfgs;
    public final ContentLoadingProgressBar progressAnfgs;
    public final ContentLoadingProgressBar progressAnfld;
    public final TextView tvAnfGs;
    public final TextView tvAnfLd;
    public final MaterialTextView tvFenveFen;
    public final TextView tvGestioneNotifiche;
    public final TextView tvGestioneNotificheSub;
    public final TextView tvSimulazioneCalc;

    /**
     * Copies each argument into the field of the same name without null checks. The two
     * LinearLayouts and the two progress bars share a type each, so swapping them compiles but
     * wires the wrong view.
     */
    public FamigliaBinding(ScrollView root, LinearLayout llAnfLd, LinearLayout llAnfgs, ContentLoadingProgressBar progressAnfgs, ContentLoadingProgressBar progressAnfld, TextView tvAnfGs, TextView tvAnfLd, MaterialTextView tvFenveFen, TextView tvGestioneNotifiche, TextView tvGestioneNotificheSub, TextView tvSimulazioneCalc) {
        this.root = root;
        this.llAnfLd = llAnfLd;
        this.llAnfgs = llAnfgs;
        this.progressAnfgs = progressAnfgs;
        this.progressAnfld = progressAnfld;
        this.tvAnfGs = tvAnfGs;
        this.tvAnfLd = tvAnfLd;
        this.tvFenveFen = tvFenveFen;
        this.tvGestioneNotifiche = tvGestioneNotifiche;
        this.tvGestioneNotificheSub = tvGestioneNotificheSub;
        this.tvSimulazioneCalc = tvSimulazioneCalc;
    }

}
