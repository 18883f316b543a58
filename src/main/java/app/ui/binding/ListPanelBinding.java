package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Keeps only the list and its title. The root and the int are not stored.
 */
public final class ListPanelBinding {
    public final ListView listView;
    public final AppCompatTextView titleText;

    public ListPanelBinding(LinearLayout root, ListView listView, AppCompatTextView titleText, int unused) {
        this.listView = listView;
        this.titleText = titleText;
    }


}
