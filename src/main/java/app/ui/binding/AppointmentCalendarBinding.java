/*
 * Binds the calendar layout's grid, title, arrows and slot list into final fields. bind finds each
 * id under the root and throws on the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * Binds layout cass_previ_calendar_nuovo_appuntamento (AppointmentCalendarFragment, which imports
 * it under the name PeriodSearchBinding): labelTwo is the day grid, titleText the month title,
 * next and previous the arrows, labelOne the list under the grid that the chosen day's slots fill.
 */
public final class AppointmentCalendarBinding {
    public final LinearLayout root;
    public final GridView labelTwo;
    public final AppCompatTextView titleText;
    public final RelativeLayout next;
    public final RelativeLayout previous;
    public final LinearLayout labelOne;

    public AppointmentCalendarBinding(LinearLayout root, GridView labelTwo, AppCompatTextView titleText, RelativeLayout next, RelativeLayout previous, LinearLayout labelOne) {
        this.root = root;
        this.labelTwo = labelTwo;
        this.titleText = titleText;
        this.next = next;
        this.previous = previous;
        this.labelOne = labelOne;
    }

    public static AppointmentCalendarBinding bind(View rootView) {
        // Each find result takes its type from the constructor parameter it fills, so gridview
        // must stay first and title second. The root cast fails with ClassCastException unless the
        // layout's root is a LinearLayout.
        return new AppointmentCalendarBinding((LinearLayout) rootView, find(rootView, R.id.gridview),
                find(rootView, R.id.title), find(rootView, R.id.next), find(rootView, R.id.previous),
                find(rootView, R.id.labelOne));
    }

    private static <T extends View> T find(View view, int id) {
        // Only non-null views are returned; a missing id throws with its resource name instead.
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }
}
