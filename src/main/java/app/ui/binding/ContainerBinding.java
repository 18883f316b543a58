package app.ui.binding;

import it.inps.mobile.app.tablet.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Binding per un layout con root {@code LinearLayout} e un
 * {@code ViewGroup} figlio.
 */
public final class ContainerBinding {
    public final LinearLayout root;
    public final ViewGroup container;

    /**
     * The caller supplies both views, and nothing here checks that container sits inside root.
     */
    public ContainerBinding(@NonNull LinearLayout root, @NonNull ViewGroup container, int variant) {
        this.root = root;
        this.container = container;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /** Binds an inflated layout holding its container (id container), which is required. */
    public static ContainerBinding bind(View view) {
        ViewGroup found = ViewBindings.findChildViewById(view, R.id.container);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.container)));
        }
        return new ContainerBinding((LinearLayout) view, found, 0);
    }
}
