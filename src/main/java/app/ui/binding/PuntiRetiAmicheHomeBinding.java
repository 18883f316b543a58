/*
 * Bundles one layout's root and four required child views into a single object that can only be
 * built through bind. The constructor is private, and bind throws unless every child is found
 * under the given root, so every field of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/** Views of punti_reti_amiche_home: the three kinds of payment point and the search button. */
public final class PuntiRetiAmicheHomeBinding {

    /**
     * This is the view passed to bind, cast to ConstraintLayout. A root of any other type makes
     * bind throw ClassCastException.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final Button btnCerca;
    /** Banks. */
    @NonNull public final CheckBox firstPoiCheckBox;
    /** Post offices. */
    @NonNull public final CheckBox secondPoiCheckBox;
    /** Tobacconists and lottery points. */
    @NonNull public final CheckBox thirdPoiCheckBox;

    private PuntiRetiAmicheHomeBinding(@NonNull ConstraintLayout root, @NonNull Button btnCerca,
            @NonNull CheckBox firstPoiCheckBox, @NonNull CheckBox secondPoiCheckBox, @NonNull CheckBox thirdPoiCheckBox) {
        this.root = root;
        this.btnCerca = btnCerca;
        this.firstPoiCheckBox = firstPoiCheckBox;
        this.secondPoiCheckBox = secondPoiCheckBox;
        this.thirdPoiCheckBox = thirdPoiCheckBox;
    }

    @NonNull
    public static PuntiRetiAmicheHomeBinding bind(@NonNull View rootView) {
        // One id variable is reused for every lookup, so when a check fails it still holds the ID
        // just tried. Example: btnCerca and firstPoiCheckBox are found but secondPoiCheckBox is
        // not, so id is R.id.secondPoiCheckBox when control falls to the throw.
        int id = R.id.btnCerca;
        Button btnCerca = ViewBindings.findChildViewById(rootView, id);
        if (btnCerca != null) {
            id = R.id.firstPoiCheckBox;
            CheckBox first = ViewBindings.findChildViewById(rootView, id);
            if (first != null) {
                id = R.id.secondPoiCheckBox;
                CheckBox second = ViewBindings.findChildViewById(rootView, id);
                if (second != null) {
                    id = R.id.thirdPoiCheckBox;
                    CheckBox third = ViewBindings.findChildViewById(rootView, id);
                    if (third != null) {
                        return new PuntiRetiAmicheHomeBinding((ConstraintLayout) rootView, btnCerca, first, second, third);
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. getResourceName gives the full name,
        // in the form package:id/entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
