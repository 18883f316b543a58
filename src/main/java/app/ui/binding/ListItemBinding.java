/*
 * Binds two list-row layouts into one type. One is a service description row with a button, a
 * description and a title; the other is a payments row with three text views. Every constructor
 * stores rootLayout, descriptionText, firstView and secondView, then derives the alias fields from
 * them, so each screen can read the same views under its own names. The two inflate methods that
 * do the work throw a NullPointerException naming the first missing id; the other entry points
 * delegate to them.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import it.inps.mobile.app.tablet.R;

public final class ListItemBinding {
    public final TextView descriptionText;
    public final View firstView;
    public final View secondView;
    public final LinearLayout rootLayout;
    /** Same views under the names other screens use: the action button and the title text. */
    public final View avantiBtn;
    public final View btnAvanti;
    /**
     * descrizioneTxt and textCategory hold secondView when it is a TextView and null otherwise.
     * descrizioneTxtOutput always equals descriptionText.
     */
    public final TextView descrizioneTxt;
    public final TextView textCategory;
    public final TextView descrizioneTxtOutput;

    /**
     * Used by inflatePagamenti: tvAttivi becomes descriptionText, tvCessati becomes secondView and
     * tvTitolo becomes firstView, so on the payments row avantiBtn points at the title text.
     */
    public ListItemBinding(LinearLayout linearLayout, TextView textView, View view, TextView textView2, int i) {
        this.rootLayout = linearLayout;
        this.descriptionText = textView;
        this.secondView = view;
        this.firstView = textView2;
        // The aliases read this.firstView and this.secondView, so they must follow those
        // assignments; reading a blank final field any earlier would not compile.
        this.avantiBtn = this.firstView;
        this.btnAvanti = this.firstView;
        this.descrizioneTxt = this.secondView instanceof TextView ? (TextView) this.secondView : null;
        this.textCategory = this.descrizioneTxt;
        this.descrizioneTxtOutput = this.descriptionText;
    }

    /**
     * Checks btn_avanti, tvDescrizione and tvTitolo in that order, and i always holds the id being
     * checked. Example: if btn_avanti exists but tvDescrizione does not, i stays at tvDescrizione
     * and that name ends up in the exception.
     */
    public static ListItemBinding inflateInflater(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.common_descrizioneservizio, viewGroup, false);
        int i = R.id.btn_avanti;
        Button button = (Button) ViewBindings.findChildViewById(inflate, i);
        if (button != null) {
            i = R.id.tvDescrizione;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, i);
            if (textView != null) {
                i = R.id.tvTitolo;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, i);
                if (textView2 != null) {
                    // Goes to the Button constructor: the button becomes firstView, tvDescrizione
                    // becomes descriptionText and tvTitolo becomes secondView, so descrizioneTxt
                    // is the title text.
                    return new ListItemBinding((LinearLayout) inflate, button, textView, textView2);
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        StringBuilder sb = new StringBuilder("Missing required view with ID: ");
        sb.append(resourceName);
        throw new NullPointerException(sb.toString());
    }

    public static ListItemBinding inflatePagamenti(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.pagamenti_ld_lista_tortalia, viewGroup, false);
        int i = R.id.tvAttivi;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, i);
        if (appCompatTextView != null) {
            i = R.id.tvCessati;
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, i);
            if (appCompatTextView2 != null) {
                i = R.id.tvTitolo;
                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, i);
                if (appCompatTextView3 != null) {
                    return new ListItemBinding((LinearLayout) inflate, appCompatTextView, appCompatTextView2, appCompatTextView3, 3);
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        StringBuilder sb = new StringBuilder("Missing required view with ID: ");
        sb.append(resourceName);
        throw new NullPointerException(sb.toString());
    }

    public final LinearLayout getRootView() {
        return this.rootLayout;
    }

    public ListItemBinding(LinearLayout linearLayout, Button button, TextView textView, TextView textView2) {
        this.rootLayout = linearLayout;
        this.firstView = button;
        this.descriptionText = textView;
        this.secondView = textView2;
        this.avantiBtn = this.firstView;
        this.btnAvanti = this.firstView;
        this.descrizioneTxt = this.secondView instanceof TextView ? (TextView) this.secondView : null;
        this.textCategory = this.descrizioneTxt;
        this.descrizioneTxtOutput = this.descriptionText;
    }

    /**
     * Parameter names do not match their types: the Button named listView becomes secondView, the
     * ListView becomes firstView, and the TextView named button becomes descriptionText. Because
     * Button extends TextView, descrizioneTxt gets that button.
     */
    public ListItemBinding(LinearLayout linearLayout, Button listView, ListView descriptionText, TextView button) {
        this.rootLayout = linearLayout;
        this.secondView = listView;
        this.firstView = descriptionText;
        this.descriptionText = button;
        this.avantiBtn = this.firstView;
        this.btnAvanti = this.firstView;
        this.descrizioneTxt = this.secondView instanceof TextView ? (TextView) this.secondView : null;
        this.textCategory = this.descrizioneTxt;
        this.descrizioneTxtOutput = this.descriptionText;
    }

    /** The service description layout: the same as inflateInflater. */
    public static ListItemBinding inflateServiceDescription(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateInflater(layoutInflater, viewGroup);
    }

    /**
     * This two-argument overload gives the service description row, while the three-argument
     * overload gives the payments row, so the number of arguments picks the layout.
     */
    public static ListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateInflater(layoutInflater, viewGroup);
    }

    /** The payments list (active and ceased): the same as inflatePagamenti. */
    public static ListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        ListItemBinding binding = inflatePagamenti(layoutInflater, viewGroup);
        if (attachToParent) {
            viewGroup.addView(binding.rootLayout);
        }
        return binding;
    }

    public static ListItemBinding inflatePaymentList(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflatePagamenti(layoutInflater, viewGroup);
    }

    public final LinearLayout getRoot() {
        return this.rootLayout;
    }

    public final LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    public final TextView getDescriptionText() {
        return this.descriptionText;
    }

    public final View getFirstView() {
        return this.firstView;
    }
}
