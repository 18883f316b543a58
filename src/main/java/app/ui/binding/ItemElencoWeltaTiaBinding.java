/*
 * Inflates the item_elenco_weltatia layout and collects its card, three TextViews and button into
 * one object whose root is the LinearLayout the layout inflates to. inflate does everything in one
 * pass: it inflates without attaching, optionally adds the view to parent, then looks up each
 * child in field order. At the first id it cannot find, it throws the exception built by missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import it.inps.mobile.app.tablet.R;

public final class ItemElencoWeltaTiaBinding {
    public final LinearLayout root;
    public final MaterialCardView cardWeltatia;
    public final TextView textviewData;
    public final TextView textviewOra;
    public final TextView textviewMelbelor;
    public final MaterialButton btnAttivaWeltaTia;

    public ItemElencoWeltaTiaBinding(LinearLayout root, MaterialCardView cardWeltatia, TextView textviewData, TextView textviewOra, TextView textviewMelbelor, MaterialButton btnAttivaWeltaTia) {
        this.root = root;
        this.cardWeltatia = cardWeltatia;
        this.textviewData = textviewData;
        this.textviewOra = textviewOra;
        this.textviewMelbelor = textviewMelbelor;
        this.btnAttivaWeltaTia = btnAttivaWeltaTia;
    }

    public static ItemElencoWeltaTiaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so that inflate returns the layout root itself, which the final cast
        // needs, while parent still supplies layout params. Passing true would make inflate return
        // parent instead.
        View rootView = inflater.inflate(R.layout.item_elenco_weltatia, parent, false);
        // attachToParent true needs a non-null parent. The view is added before any lookup runs,
        // so parent already holds it if a lookup then throws.
        if (attachToParent) parent.addView(rootView);
        MaterialCardView cardWeltatia = ViewBindings.findChildViewById(rootView, R.id.cardWeltatia);
        if (cardWeltatia == null) throw missing(rootView, R.id.cardWeltatia);
        TextView textviewData = ViewBindings.findChildViewById(rootView, R.id.textviewData);
        if (textviewData == null) throw missing(rootView, R.id.textviewData);
        TextView textviewOra = ViewBindings.findChildViewById(rootView, R.id.textviewOra);
        if (textviewOra == null) throw missing(rootView, R.id.textviewOra);
        TextView textviewMelbelor = ViewBindings.findChildViewById(rootView, R.id.textviewMelbelor);
        if (textviewMelbelor == null) throw missing(rootView, R.id.textviewMelbelor);
        MaterialButton btnAttivaWeltaTia = ViewBindings.findChildViewById(rootView, R.id.btnAttivaWeltaTia);
        if (btnAttivaWeltaTia == null) throw missing(rootView, R.id.btnAttivaWeltaTia);
        return new ItemElencoWeltaTiaBinding((LinearLayout) rootView, cardWeltatia, textviewData, textviewOra, textviewMelbelor, btnAttivaWeltaTia);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
