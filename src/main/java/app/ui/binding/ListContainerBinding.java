package app.ui.binding;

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
}
