/*
 * Inflates the attachment preview layout without a parent, finds its two image views by ID and
 * keeps them with the root. Because the constructor is private, inflate is the only way to get an
 * instance, and it fails at once if either view is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * View binding of layout activity_anteprima_allegati_bonusnido: the preview of one nursery-bonus
 * attachment with its close button.
 */
public final class ActivityAnteprimaAllegatiBonusnidoBinding {
    public final LinearLayout root;
    public final ImageView btnChiudi;
    public final ImageView anteprimaAllegato;

    private ActivityAnteprimaAllegatiBonusnidoBinding(LinearLayout root, ImageView btnChiudi, ImageView anteprimaAllegato) {
        this.root = root;
        this.btnChiudi = btnChiudi;
        this.anteprimaAllegato = anteprimaAllegato;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityAnteprimaAllegatiBonusnidoBinding inflate(LayoutInflater inflater) {
        // With a null parent, the caller attaches getRoot itself, and the root's layout_
        // attributes are not resolved against any parent.
        View view = inflater.inflate(R.layout.activity_anteprima_allegati_bonusnido, null, false);
        ImageView btnChiudi = ViewBindings.findChildViewById(view, R.id.btnChiudi);
        ImageView anteprimaAllegato = ViewBindings.findChildViewById(view, R.id.anteprimaAllegato);
        if (btnChiudi == null || anteprimaAllegato == null) {
            // Only one name is reported: if both views are missing, the exception names btnChiudi.
            int id = btnChiudi == null ? R.id.btnChiudi : R.id.anteprimaAllegato;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        return new ActivityAnteprimaAllegatiBonusnidoBinding((LinearLayout) view, btnChiudi, anteprimaAllegato);
    }
}
