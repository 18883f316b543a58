/*
 * Binds either of two list layouts to one type, choosing by which list ID exists under the root. A
 * returned binding has exactly one of listaConv and lvLista set, and the other stays null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class QuotaCedibileBinding {
    public final LinearLayout root;
    /**
     * This is null when bind took the lvLista branch. It is not final, so callers can reassign it.
     */
    public ListView listaConv;
    public ListView lvLista;

    public QuotaCedibileBinding(LinearLayout root, ListView listaConv) {
        this.root = root;
        this.listaConv = listaConv;
    }

    public QuotaCedibileBinding(LinearLayout root, ListView lvLista, int kind) {
        this.root = root;
        this.lvLista = lvLista;
    }

    public static QuotaCedibileBinding bind(View rootView) {
        // Layouts bound here: quotacedibile_listaconv, britefen_common_lista; told apart by their first view.
        if (rootView.findViewById(R.id.listaConv) != null) {
            ListView listaConv = ViewBindings.findChildViewById(rootView, R.id.listaConv);
            if (listaConv == null) throw missing(rootView, R.id.listaConv);
            return new QuotaCedibileBinding((LinearLayout) rootView, listaConv);
        }
        // This branch is reached whenever no view has the listaConv ID. A root with neither ID
        // throws, naming lvLista.
        ListView lvLista = ViewBindings.findChildViewById(rootView, R.id.lvLista);
        if (lvLista == null) throw missing(rootView, R.id.lvLista);
        return new QuotaCedibileBinding((LinearLayout) rootView, lvLista, 0);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
