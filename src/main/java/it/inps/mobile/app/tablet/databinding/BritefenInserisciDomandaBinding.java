/*
 * Wraps an inflated layout whose root is a LinearLayout and looks up its button and ten text views
 * once, so callers reach them as final fields. bind() passes the view to the private constructor,
 * which fills every field through find(). A missing child stops construction with an exception, so
 * a built binding never holds a null view.
 */
package it.inps.mobile.app.tablet.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * View binding of layout britefen_inserisci_domanda: the applicant's personal and residence data
 * shown read-only at the start of the birth-benefit application, with the button that goes on.
 */
public final class BritefenInserisciDomandaBinding {
    public final LinearLayout root;
    public final Button btnAvanti;
    public final TextView surname;
    public final TextView firstName;
    public final TextView taxCode;
    public final TextView sex;
    public final TextView birthDate;
    public final TextView birthPlace;
    public final TextView citizenship;
    public final TextView address;
    public final TextView postalCode;
    public final TextView place;

    private BritefenInserisciDomandaBinding(View view) {
        // The cast throws ClassCastException if the given view is not a LinearLayout, before any
        // child is looked up.
        this.root = (LinearLayout) view;
        this.btnAvanti = find(view, R.id.btnAvanti);
        this.surname = find(view, R.id.surname);
        this.firstName = find(view, R.id.firstName);
        this.taxCode = find(view, R.id.taxCode);
        this.sex = find(view, R.id.sex);
        this.birthDate = find(view, R.id.birthDate);
        this.birthPlace = find(view, R.id.birthPlace);
        this.citizenship = find(view, R.id.citizenship);
        this.address = find(view, R.id.address);
        this.postalCode = find(view, R.id.postalCode);
        this.place = find(view, R.id.place);
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * T is inferred from each field's type, so every assignment checks its own view class; a view
     * of the wrong type under an id fails with ClassCastException at that assignment.
     */
    private static <T extends View> T find(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            // getResourceName turns the int id into its readable resource name for the message.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }

    public static BritefenInserisciDomandaBinding bind(View view) {
        return new BritefenInserisciDomandaBinding(view);
    }
}
