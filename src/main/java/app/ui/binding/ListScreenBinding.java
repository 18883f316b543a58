/*
 * Holds a screen's back button and list view, so callers can reach them without looking them up by
 * id.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

public final class ListScreenBinding {
    public final Button backButton;
    public final ListView listView;

    public ListScreenBinding(RelativeLayout relativeLayout, Button button, ListView listView) {
        this.backButton = button;
        this.listView = listView;
    }
}
