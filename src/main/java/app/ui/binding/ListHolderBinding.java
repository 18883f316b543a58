package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Keeps only the ListView; no root reference is stored.
 */
public final class ListHolderBinding {
    public final ListView listView;

    public ListHolderBinding(LinearLayout rootView, ListView listView, int variant) {
        this.listView = listView;
    }

}
