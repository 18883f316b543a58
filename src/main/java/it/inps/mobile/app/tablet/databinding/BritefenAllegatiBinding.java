/*
 * Binds the attachments layout by looking up its seven required child views through find(), which
 * throws an exception naming any missing ID. inflate() always inflates without attaching and adds
 * the view to the parent itself only when asked. This way bind() always gets the layout's own
 * root, never the parent. getSendButton() returns the same Button instance as btnTrasmetti.
 */
package it.inps.mobile.app.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * View binding of layout britefen_allegati: the birth-benefit attachments step, with the list of
 * chosen files and the add, send and exit buttons.
 */
public final class BritefenAllegatiBinding {
    public final LinearLayout root;
    public final Button btnAggiungi;
    public final Button btnEsciAllegati;
    public final Button btnTrasmetti;
    public final RecyclerView recyclerViewListaAllegati;
    public final TextView tvAllegatiInfo;
    public final TextView tvLabelListaAllegati;
    public final TextView tvMsgAllegati;

    private BritefenAllegatiBinding(LinearLayout root, Button btnAggiungi, Button btnEsciAllegati, Button btnTrasmetti,
            RecyclerView recyclerViewListaAllegati, TextView tvAllegatiInfo, TextView tvLabelListaAllegati, TextView tvMsgAllegati) {
        this.root = root;
        this.btnAggiungi = btnAggiungi;
        this.btnEsciAllegati = btnEsciAllegati;
        this.btnTrasmetti = btnTrasmetti;
        this.recyclerViewListaAllegati = recyclerViewListaAllegati;
        this.tvAllegatiInfo = tvAllegatiInfo;
        this.tvLabelListaAllegati = tvLabelListaAllegati;
        this.tvMsgAllegati = tvMsgAllegati;
    }

    /** The send button, under the name the dialog listeners read. */
    public Button getSendButton() {
        // Returns the same object as the public btnTrasmetti field, so a change made through
        // either one is seen through both.
        return btnTrasmetti;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static BritefenAllegatiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to true would return the parent instead of the layout root, so
        // attaching is done by hand. A null parent with attachToParent true fails at addView.
        View view = inflater.inflate(R.layout.britefen_allegati, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * T is inferred from the constructor parameter at each call. A missing view throws with its
     * resource name, and a view of the wrong class fails when it is cast.
     */
    private static <T extends View> T find(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }

    public static BritefenAllegatiBinding bind(View view) {
        // Arguments are evaluated left to right, so when several IDs are missing, the first one in
        // this order is the one reported.
        return new BritefenAllegatiBinding((LinearLayout) view, find(view, R.id.btnAggiungi), find(view, R.id.btnEsciAllegati),
                find(view, R.id.btnTrasmetti), find(view, R.id.recyclerViewListaAllegati), find(view, R.id.tvAllegatiInfo),
                find(view, R.id.tvLabelListaAllegati), find(view, R.id.tvMsgAllegati));
    }
}
