package app.ui.binding;

import it.inps.mobile.app.tablet.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

/**
 * Binding per un layout con root {@code LinearLayout} e una
 * {@code ListView}.
 */
public final class ListContainerBinding {
    public final LinearLayout root;
    public final ListView list;

    /**
     * There is no inflate here; the caller passes a root and a list it already holds.
     */
    public ListContainerBinding(@NonNull LinearLayout root, @NonNull ListView list, int variant) {
        this.root = root;
        this.list = list;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /** Binds an inflated layout holding its list (id lvLista), which is required. */
    public static ListContainerBinding bind(View view) {
        ListView found = ViewBindings.findChildViewById(view, R.id.lvLista);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.lvLista)));
        }
        return new ListContainerBinding((LinearLayout) view, found, 0);
    }
}
