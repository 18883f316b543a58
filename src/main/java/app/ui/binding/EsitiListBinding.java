/*
 * Inflates the galvovik_common_lista layout, or binds one that is already inflated, and keeps its
 * root, title and list as fields. inflate delegates to bind, which looks up the list first and
 * then the title and throws a NullPointerException naming the first id that is missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;


import it.inps.mobile.app.tablet.R;

/** Layout galvovik_common_lista.xml: titolo + lista. */
public final class EsitiListBinding {
    public final LinearLayout root;
    public final AppCompatTextView title;
    public final ListView list;

    /**
     * The int argument is not stored; bind passes 0.
     */
    public EsitiListBinding(@NonNull LinearLayout root, @NonNull ListView list, @NonNull AppCompatTextView title, int variant) {
        this.root = root;
        this.title = title;
        this.list = list;
    }

    @NonNull public LinearLayout getRoot() { return root; }

    @NonNull
    public static EsitiListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so the view is not added to parent; the caller attaches getRoot()
        // itself.
        View v = inflater.inflate(R.layout.galvovik_common_lista, parent, false);
        return bind(v);
    }

    /** Binds an inflated layout that holds this binding's views. */
    public static EsitiListBinding bind(View v) {
        ListView list = (ListView) ViewBindings.findChildViewById(v, R.id.lvLista);
        if (list == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.lvLista));
        AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvTitolo);
        if (title == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvTitolo));
        // The cast runs only after both lookups succeed, so a bound view whose root is not a
        // LinearLayout fails here with ClassCastException rather than the NullPointerException
        // above.
        return new EsitiListBinding((LinearLayout) v, list, title, 0);
    }
}
