/*
 * Binds the notification list layout by looking up its two required child views once. bind()
 * checks them in order and throws an exception naming the first one missing; inflate() builds the
 * layout with no parent and then binds it.
 */
package it.inps.mobile.app.tablet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * View binding of layout activity_lista_notifiche: the push notifications stored on the device
 * (notificheRv) and the text shown when there are none (nessunaNotifica).
 */
public final class ActivityListaNotificheBinding {
    public final LinearLayout root;
    public final RecyclerView notificheRv;
    public final TextView nessunaNotifica;

    private ActivityListaNotificheBinding(LinearLayout root, RecyclerView notificheRv, TextView nessunaNotifica) {
        this.root = root;
        this.notificheRv = notificheRv;
        this.nessunaNotifica = nessunaNotifica;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityListaNotificheBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout params are not resolved, and it is the caller who
        // places root on screen.
        return bind(inflater.inflate(R.layout.activity_lista_notifiche, null, false));
    }

    public static ActivityListaNotificheBinding bind(View view) {
        // id always holds the view currently being looked up, so the exception names the one that
        // was not found.
        int id = R.id.notificheRv;
        RecyclerView notificheRv = ViewBindings.findChildViewById(view, id);
        if (notificheRv != null) {
            id = R.id.nessunaNotifica;
            TextView nessunaNotifica = ViewBindings.findChildViewById(view, id);
            if (nessunaNotifica != null) {
                // The layout's root must be a LinearLayout; any other type fails this cast.
                return new ActivityListaNotificheBinding((LinearLayout) view, notificheRv, nessunaNotifica);
            }
        }
        // Reached only when a required child is missing.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
