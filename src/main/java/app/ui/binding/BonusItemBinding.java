/*
 * Creates and binds the bonus_descrizione_servizio layout: a LinearLayout root with two buttons, a
 * description and two title-and-description pairs. inflate is the entry point. It inflates the
 * layout, optionally attaches it to parent, checks that all seven children exist, then builds the
 * instance through the constructor, which stores the views unchanged.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class BonusItemBinding {
    public final LinearLayout root;
    public final Button btnAccediConPin;
    public final Button btnAccediSenzaPin;
    public final TextView tvDescrizione;
    public final TextView tvPrimaDescrizionePrivacy;
    public final TextView tvPrimoTitoloPrivacy;
    public final TextView tvSecondaDescrizionePrivacy;
    public final TextView tvSecondoTitoloPrivacy;

    /**
     * Stores the views as given, with no null checks; instances from inflate always have every
     * field set.
     */
    public BonusItemBinding(LinearLayout root, Button btnAccediConPin, Button btnAccediSenzaPin, TextView tvDescrizione, TextView tvPrimaDescrizionePrivacy, TextView tvPrimoTitoloPrivacy, TextView tvSecondaDescrizionePrivacy, TextView tvSecondoTitoloPrivacy) {
        this.root = root;
        this.btnAccediConPin = btnAccediConPin;
        this.btnAccediSenzaPin = btnAccediSenzaPin;
        this.tvDescrizione = tvDescrizione;
        this.tvPrimaDescrizionePrivacy = tvPrimaDescrizionePrivacy;
        this.tvPrimoTitoloPrivacy = tvPrimoTitoloPrivacy;
        this.tvSecondaDescrizionePrivacy = tvSecondaDescrizionePrivacy;
        this.tvSecondoTitoloPrivacy = tvSecondoTitoloPrivacy;
    }

    /**
     * Inflates with attachToParent false, then calls addView itself when asked. parent therefore
     * still supplies layout parameters, and the inflated root, not parent, is what gets bound and
     * returned. With attachToParent true, parent must not be null.
     */
    public static BonusItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.bonus_descrizione_servizio, parent, false);
        // Attachment happens before the lookups. If a required view is absent, the exception is
        // thrown after rootView has already been added to parent.
        if (attachToParent) parent.addView(rootView);
        Button btnAccediConPin = ViewBindings.findChildViewById(rootView, R.id.btnAccediConPin);
        if (btnAccediConPin == null) throw missing(rootView, R.id.btnAccediConPin);
        Button btnAccediSenzaPin = ViewBindings.findChildViewById(rootView, R.id.btnAccediSenzaPin);
        if (btnAccediSenzaPin == null) throw missing(rootView, R.id.btnAccediSenzaPin);
        TextView tvDescrizione = ViewBindings.findChildViewById(rootView, R.id.tvDescrizione);
        if (tvDescrizione == null) throw missing(rootView, R.id.tvDescrizione);
        TextView tvPrimaDescrizionePrivacy = ViewBindings.findChildViewById(rootView, R.id.tvPrimaDescrizionePrivacy);
        if (tvPrimaDescrizionePrivacy == null) throw missing(rootView, R.id.tvPrimaDescrizionePrivacy);
        TextView tvPrimoTitoloPrivacy = ViewBindings.findChildViewById(rootView, R.id.tvPrimoTitoloPrivacy);
        if (tvPrimoTitoloPrivacy == null) throw missing(rootView, R.id.tvPrimoTitoloPrivacy);
        TextView tvSecondaDescrizionePrivacy = ViewBindings.findChildViewById(rootView, R.id.tvSecondaDescrizionePrivacy);
        if (tvSecondaDescrizionePrivacy == null) throw missing(rootView, R.id.tvSecondaDescrizionePrivacy);
        TextView tvSecondoTitoloPrivacy = ViewBindings.findChildViewById(rootView, R.id.tvSecondoTitoloPrivacy);
        if (tvSecondoTitoloPrivacy == null) throw missing(rootView, R.id.tvSecondoTitoloPrivacy);
        // The cast requires the layout's top element to be a LinearLayout; otherwise it throws
        // ClassCastException after every lookup has passed.
        return new BonusItemBinding((LinearLayout) rootView, btnAccediConPin, btnAccediSenzaPin, tvDescrizione, tvPrimaDescrizionePrivacy, tvPrimoTitoloPrivacy, tvSecondaDescrizionePrivacy, tvSecondoTitoloPrivacy);
    }

    /**
     * Returns the exception with the id's full resource name; getResourceName throws
     * Resources.NotFoundException if the id is unknown.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
