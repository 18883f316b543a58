/*
 * Inflates or wraps the one-list layout and exposes its LinearLayout root and the ListView
 * lista_request. inflate() always inflates detached, adds the view to the parent only on request,
 * and then hands it to bind(). bind() checks that the list exists before it builds the binding.
 */
package it.inps.mobile.app.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * View binding of layout cass_previ_lista_orari: the free hours of a day of the contribution
 * drawer's agenda, in the list lista_request.
 */
public final class CassPreviListaOrariBinding {
    public final LinearLayout root;
    public final ListView listaRequest;

    private CassPreviListaOrariBinding(LinearLayout root, ListView listaRequest) {
        this.root = root;
        this.listaRequest = listaRequest;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static CassPreviListaOrariBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false, inflate returns the layout's own root rather than the parent, which
        // is the view bind() casts to LinearLayout.
        View view = inflater.inflate(R.layout.cass_previ_lista_orari, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, because addView is called on
            // it.
            parent.addView(view);
        }
        return bind(view);
    }

    public static CassPreviListaOrariBinding bind(View view) {
        ListView listaRequest = ViewBindings.findChildViewById(view, R.id.lista_request);
        if (listaRequest == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(R.id.lista_request));
        }
        return new CassPreviListaOrariBinding((LinearLayout) view, listaRequest);
    }
}
