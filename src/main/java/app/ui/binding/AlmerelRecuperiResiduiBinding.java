/*
 * Inflates the almerel_recuperi_residui layout and gathers six of its views into final fields,
 * failing fast if any is absent. inflate is the only way in, since the constructor is private. It
 * inflates, optionally attaches, then looks up each view through required in constructor order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/** Layout almerel_recuperi_residui.xml: the application's header and the debts or recoveries list. */
public final class AlmerelRecuperiResiduiBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView titleText;
    @NonNull public final TextView dalreNexText;
    @NonNull public final TextView tipologiaDomandaText;
    @NonNull public final TextView motivoDomandaText;
    @NonNull public final TextView numeroDomandaText;
    @NonNull public final ListView scadenzaCampoText;

    private AlmerelRecuperiResiduiBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
            @NonNull TextView dalreNexText, @NonNull TextView tipologiaDomandaText,
            @NonNull TextView motivoDomandaText, @NonNull TextView numeroDomandaText,
            @NonNull ListView scadenzaCampoText) {
        this.root = root;
        this.titleText = titleText;
        this.dalreNexText = dalreNexText;
        this.tipologiaDomandaText = tipologiaDomandaText;
        this.motivoDomandaText = motivoDomandaText;
        this.numeroDomandaText = numeroDomandaText;
        this.scadenzaCampoText = scadenzaCampoText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AlmerelRecuperiResiduiBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than parent,
        // which the LinearLayout cast below needs. Attaching is then done by hand, and with
        // attachToParent true parent must not be null.
        View root = inflater.inflate(R.layout.almerel_recuperi_residui, parent, false);
        if (attachToParent) parent.addView(root);
        // The ids do not follow the field names. For example, titleText gets tv_titolo,
        // dalreNexText gets tv_stato_domanda and numeroDomandaText gets tv_codice_pratica, so
        // check this list, not the names, before changing the layout. A root that is not a
        // LinearLayout fails here with ClassCastException.
        return new AlmerelRecuperiResiduiBinding((LinearLayout) root,
                (TextView) required(root, R.id.tv_titolo),
                (TextView) required(root, R.id.tv_stato_domanda),
                (TextView) required(root, R.id.tv_anno_competenza),
                (TextView) required(root, R.id.tv_tipo_istanza),
                (TextView) required(root, R.id.tv_codice_pratica),
                (ListView) required(root, R.id.lvLista));
    }

    /**
     * Throws rather than returning null and puts the id's resource name in the message. As a
     * result, a layout without, say, lvLista fails at inflate instead of at first use of
     * scadenzaCampoText.
     */
    private static View required(View root, int id) {
        View v = ViewBindings.findChildViewById(root, id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
