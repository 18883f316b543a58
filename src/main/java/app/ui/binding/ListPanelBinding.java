package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * A list under its title (lvLista, tvTitolo) in a LinearLayout. lvLista and tvTitolo are the
 * same views as listView and titleText.
 */
public final class ListPanelBinding {
    public final LinearLayout root;
    public final ListView listView;
    public final AppCompatTextView titleText;
    public final ListView lvLista;
    public final AppCompatTextView tvTitolo;

    public ListPanelBinding(LinearLayout root, ListView listView, AppCompatTextView titleText, int unused) {
        this.root = root;
        this.listView = listView;
        this.titleText = titleText;
        this.lvLista = listView;
        this.tvTitolo = titleText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * lvLista and tvTitolo are required; the first one missing throws NullPointerException with
     * its resource name.
     */
    public static ListPanelBinding bind(View view) {
        int id = R.id.lvLista;
        ListView listView = ViewBindings.findChildViewById(view, id);
        if (listView != null) {
            id = R.id.tvTitolo;
            AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                return new ListPanelBinding((LinearLayout) view, listView, titleText, 0);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
