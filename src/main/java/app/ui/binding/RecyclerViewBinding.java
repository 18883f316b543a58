/*
 * Binds a LinearLayout root holding a RecyclerView and a TextView. bind looks both up below the
 * root and throws NullPointerException naming the first one absent, so a returned binding has both
 * set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class RecyclerViewBinding {
    public final LinearLayout root;
    public final RecyclerView rowText;
    public final TextView textView;

    public RecyclerViewBinding(LinearLayout root, RecyclerView rowText, TextView textView) {
        this.root = root;
        this.rowText = rowText;
        this.textView = textView;
    }

    public static RecyclerViewBinding bind(View rootView) {
        RecyclerView rowText = ViewBindings.findChildViewById(rootView, R.id.rowText);
        if (rowText == null) throw missing(rootView, R.id.rowText);
        TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
        if (textView == null) throw missing(rootView, R.id.textView);
        return new RecyclerViewBinding((LinearLayout) rootView, rowText, textView);
    }

    /**
     * This returns the exception rather than throwing it, so call sites write throw missing(...)
     * and the compiler sees that branch end.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
