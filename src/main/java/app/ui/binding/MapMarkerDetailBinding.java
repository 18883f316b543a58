/*
 * Inflates mappe_dettaglio_marker and keeps its ConstraintLayout root, one MaterialButton and two
 * MaterialTextViews as fields. inflate checks five ids in a fixed order, btn_calcolopercorso,
 * textView6, textView8, tv_indirizzo and tv_tipologia, and throws a NullPointerException naming
 * the first one that is missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;


import it.inps.mobile.app.tablet.R;

/** Layout mappe_dettaglio_marker.xml. */
public final class MapMarkerDetailBinding {
    public final ConstraintLayout root;
    public final MaterialButton calcolaPercorso;
    public final MaterialTextView indirizzo;
    public final MaterialTextView tipologia;

    public MapMarkerDetailBinding(@NonNull ConstraintLayout root,
                                  @NonNull MaterialButton calcolaPercorso,
                                  @NonNull MaterialTextView indirizzo,
                                  @NonNull MaterialTextView tipologia) {
        this.root = root;
        this.calcolaPercorso = calcolaPercorso;
        this.indirizzo = indirizzo;
        this.tipologia = tipologia;
    }

    @NonNull
    public static MapMarkerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false; parent only supplies layout parameters, and the caller adds the
        // root itself.
        View v = inflater.inflate(R.layout.mappe_dettaglio_marker, parent, false);
        MaterialButton calcolaPercorso = (MaterialButton) ViewBindings.findChildViewById(v, R.id.btn_calcolopercorso);
        if (calcolaPercorso == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.btn_calcolopercorso));
        // textView6 and textView8 must exist but are not kept. These checks only make inflate fail
        // when either view is absent, so removing one from the layout breaks inflation even though
        // no field reads it.
        if ((MaterialTextView) ViewBindings.findChildViewById(v, R.id.textView6) == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.textView6));
        if ((MaterialTextView) ViewBindings.findChildViewById(v, R.id.textView8) == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.textView8));
        MaterialTextView indirizzo = (MaterialTextView) ViewBindings.findChildViewById(v, R.id.tv_indirizzo);
        if (indirizzo == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tv_indirizzo));
        MaterialTextView tipologia = (MaterialTextView) ViewBindings.findChildViewById(v, R.id.tv_tipologia);
        if (tipologia == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tv_tipologia));
        // The root must be a ConstraintLayout. The cast runs after all the lookups, so a wrong
        // root type shows up as a ClassCastException only when every child was found.
        return new MapMarkerDetailBinding((ConstraintLayout) v, calcolaPercorso, indirizzo, tipologia);
    }
}
