/*
 * Holds the views of a screen with a LinearLayout root containing a ScrollView, a spinner, two
 * text views and a next button. The root is private and reached through getRoot. getSpinner
 * returns the same object as the public spinnerProblematica field. There is no bind, so the caller
 * supplies every view.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** View binding of segnalaunproblema_home (SegnalaUnProblemaHomeFragment: the problem list and its next button). */
public final class SpinnerFragmentBinding {
    /**
     * Private, unlike the other fields, so getRoot is the only way to reach it.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final Button btnAvanti;
    @NonNull public final ScrollView scrollView1;
    @NonNull public final Spinner spinnerProblematica;
    @NonNull public final TextView tvLabel;
    @NonNull public final TextView tvTestoIntroduttivo;

    public SpinnerFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button btnAvanti,
            @NonNull ScrollView scrollView1, @NonNull Spinner spinnerProblematica,
            @NonNull TextView tvLabel, @NonNull TextView tvTestoIntroduttivo) {
        this.rootView = rootView;
        this.btnAvanti = btnAvanti;
        this.scrollView1 = scrollView1;
        this.spinnerProblematica = spinnerProblematica;
        this.tvLabel = tvLabel;
        this.tvTestoIntroduttivo = tvTestoIntroduttivo;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** The problem list under the name the shared click dispatcher reads. */
    @NonNull
    public Spinner getSpinner() {
        return spinnerProblematica;
    }
}
