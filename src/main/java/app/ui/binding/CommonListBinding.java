/*
 * Inflates the common_lista_azzurra layout and wraps its LinearLayout root, its title text and its
 * list so callers read them as fields instead of looking them up. inflate finds the list first and
 * then the title, throws a NullPointerException naming the first id it cannot find, and only then
 * hands the views to the constructor.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import it.inps.mobile.app.tablet.R;

/** Layout common_lista_azzurra.xml: titolo + lista. */
public final class CommonListBinding {
    public final LinearLayout root;
    public final TextView title;
    public final ListView list;

    /**
     * The int argument is accepted but not stored; inflate passes 1. The list comes before the
     * title here, the reverse of the field order.
     */
    public CommonListBinding(@NonNull LinearLayout root, @NonNull ListView list, @NonNull TextView title, int variant) {
        this.root = root;
        this.title = title;
        this.list = list;
    }

    @NonNull public LinearLayout getRoot() { return root; }

    @NonNull
    public static CommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller must add
        // getRoot() to a hierarchy itself.
        View v = inflater.inflate(R.layout.common_lista_azzurra, parent, false);
        ListView list = (ListView) ViewBindings.findChildViewById(v, R.id.lvLista);
        if (list == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.lvLista));
        TextView title = (TextView) ViewBindings.findChildViewById(v, R.id.tvTitolo);
        if (title == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvTitolo));
        return new CommonListBinding((LinearLayout) v, list, title, 1);
    }
}
