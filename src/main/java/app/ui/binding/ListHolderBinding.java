/*
 * Keeps only a layout's ListView; bind finds it by lvLista and throws NullPointerException with
 * the resource name if it is missing.
 */
package app.ui.binding;

import it.inps.mobile.app.tablet.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class ListHolderBinding {
    public final ListView listView;

    public ListHolderBinding(LinearLayout rootView, ListView listView, int variant) {
        this.listView = listView;
    }

    /** Binds an inflated layout holding its listView (id lvLista), which is required. */
    public static ListHolderBinding bind(View view) {
        ListView found = ViewBindings.findChildViewById(view, R.id.lvLista);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.lvLista)));
        }
        // The bound view must itself be a LinearLayout, or the cast throws ClassCastException.
        return new ListHolderBinding((LinearLayout) view, found, 0);
    }
}
