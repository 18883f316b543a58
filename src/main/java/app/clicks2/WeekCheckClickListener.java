/*
 * Toggles a clicked ImageView between an unchecked and a checked week mark, keeping that state in
 * the view's tag as "blank" or "green".
 */
package app.clicks2;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import kotlin.text.StringsKt;

import it.inps.mobile.app.tablet.R;

public final class WeekCheckClickListener implements View.OnClickListener {

    public void onClick(View view) {
        int i = PagamentiLdModificaFragment.BASE_INDEX;
        String tag = view.getTag().toString();
        Log.d("settimanaListener","click " + tag);
        // Tags match ignoring case; any other tag leaves the view as it is, and a missing tag
        // makes toString throw.
        if (StringsKt.equals(tag, "blank", true)){
            ((ImageView) view).setImageResource(R.drawable.check_active);
            view.setTag("green");
        } else if (StringsKt.equals(tag, "green", true)) {
            ((ImageView) view).setImageResource(R.drawable.check);
            view.setTag("blank");
        }

    }
}
