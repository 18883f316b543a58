package app.ui.binding;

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
}
