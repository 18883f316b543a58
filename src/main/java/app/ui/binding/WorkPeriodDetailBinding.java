/*
 * Binds the pagamenti_ld_dettaglio_periodo_lavoro layout: a five-by-three grid of images indexed
 * by week and month, a close control, a last row and a title text under a RelativeLayout root.
 * inflate(inflater, parent) inflates the layout unattached and looks up every required id in a
 * fixed order. It throws NullPointerException with the resource name of the first absent id, then
 * builds the binding through the constructor whose types match. The three-argument inflate runs
 * that path and then, on request, adds the root to the parent. Both constructors fill the same
 * fields and differ in the types and positions of the close control and the last row.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import it.inps.mobile.app.tablet.R;

/** Binding per pagamenti_ld_dettaglio_periodo_lavoro.xml. */
public final class WorkPeriodDetailBinding {
    /**
     * Declared as View so it can hold the LinearLayout that the first constructor accepts or the
     * MaterialButton that the second accepts. inflate fills it with the view found under
     * R.id.chiudi, so button methods need a cast.
     */
    public final View closeButton;
    /**
     * The fifteen image fields form a grid of five weeks by three months. Both constructors take
     * them row by row, all three months of week 1 first. So the zero-based position p of an image
     * among those parameters maps to week p / 3 + 1 and month p % 3 + 1. For example, position 7
     * gives 7 / 3 + 1 = 3 and 7 % 3 + 1 = 2, which is week3Month2Image.
     */
    public final ImageView week1Month1Image;
    public final ImageView week1Month2Image;
    public final ImageView week1Month3Image;
    public final ImageView week2Month1Image;
    public final ImageView week2Month2Image;
    public final ImageView week2Month3Image;
    public final ImageView week3Month1Image;
    public final ImageView week3Month2Image;
    public final ImageView week3Month3Image;
    public final ImageView week4Month1Image;
    public final ImageView week4Month2Image;
    public final ImageView week4Month3Image;
    public final ImageView week5Month1Image;
    public final ImageView week5Month2Image;
    public final ImageView week5Month3Image;
    /**
     * Declared as View so it can take the Button of the first constructor or the RelativeLayout of
     * the second. inflate passes the view under R.id.row6, the last of the six rows it looks up.
     */
    public final View lastRow;
    /**
     * Filled by inflate from the view under R.id.textView3.
     */
    public final AppCompatTextView titleText;
    /**
     * The inflated root, which has no parent when inflate returns; this is the view that the
     * three-argument inflate adds to parent.
     */
    public final RelativeLayout root;

    /**
     * Takes the last row as its second parameter and the close control as the LinearLayout just
     * before the title, the reverse of the second constructor's positions. Moving a call between
     * the overloads without reordering its arguments would swap closeButton and lastRow. The
     * factories in this class use the second constructor.
     */
    public WorkPeriodDetailBinding(RelativeLayout root, Button lastRow, ImageView week1Month1Image, ImageView week1Month2Image, ImageView week1Month3Image, ImageView week2Month1Image, ImageView week2Month2Image, ImageView week2Month3Image, ImageView week3Month1Image, ImageView week3Month2Image, ImageView week3Month3Image, ImageView week4Month1Image, ImageView week4Month2Image, ImageView week4Month3Image, ImageView week5Month1Image, ImageView week5Month2Image, ImageView week5Month3Image, LinearLayout closeButton, AppCompatTextView titleText) {
        this.root = root;
        this.lastRow = lastRow;
        this.week1Month1Image = week1Month1Image;
        this.week1Month2Image = week1Month2Image;
        this.week1Month3Image = week1Month3Image;
        this.week2Month1Image = week2Month1Image;
        this.week2Month2Image = week2Month2Image;
        this.week2Month3Image = week2Month3Image;
        this.week3Month1Image = week3Month1Image;
        this.week3Month2Image = week3Month2Image;
        this.week3Month3Image = week3Month3Image;
        this.week4Month1Image = week4Month1Image;
        this.week4Month2Image = week4Month2Image;
        this.week4Month3Image = week4Month3Image;
        this.week5Month1Image = week5Month1Image;
        this.week5Month2Image = week5Month2Image;
        this.week5Month3Image = week5Month3Image;
        this.closeButton = closeButton;
        this.titleText = titleText;
    }

    /**
     * The constructor inflate calls. The close control comes second as a MaterialButton and the
     * last row comes just before the title as a RelativeLayout. The image parameters sit between
     * them in the same week-major order as in the first constructor.
     */
    public WorkPeriodDetailBinding(RelativeLayout root, MaterialButton closeButton, ImageView week1Month1Image, ImageView week1Month2Image, ImageView week1Month3Image, ImageView week2Month1Image, ImageView week2Month2Image, ImageView week2Month3Image, ImageView week3Month1Image, ImageView week3Month2Image, ImageView week3Month3Image, ImageView week4Month1Image, ImageView week4Month2Image, ImageView week4Month3Image, ImageView week5Month1Image, ImageView week5Month2Image, ImageView week5Month3Image, RelativeLayout lastRow, AppCompatTextView titleText) {
        this.root = root;
        this.closeButton = closeButton;
        this.week1Month1Image = week1Month1Image;
        this.week1Month2Image = week1Month2Image;
        this.week1Month3Image = week1Month3Image;
        this.week2Month1Image = week2Month1Image;
        this.week2Month2Image = week2Month2Image;
        this.week2Month3Image = week2Month3Image;
        this.week3Month1Image = week3Month1Image;
        this.week3Month2Image = week3Month2Image;
        this.week3Month3Image = week3Month3Image;
        this.week4Month1Image = week4Month1Image;
        this.week4Month2Image = week4Month2Image;
        this.week4Month3Image = week4Month3Image;
        this.week5Month1Image = week5Month1Image;
        this.week5Month2Image = week5Month2Image;
        this.week5Month3Image = week5Month3Image;
        this.lastRow = lastRow;
        this.titleText = titleText;
    }

    /**
     * parent is used only to build the root's layout parameters. With false passed to the
     * inflater, the root is returned unattached, and a null parent gives it no parent layout
     * parameters. Every lookup below searches the root's descendants.
     */
    public static WorkPeriodDetailBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(it.inps.mobile.app.tablet.R.layout.pagamenti_ld_dettaglio_periodo_lavoro, parent, false);
        // A root of any class other than RelativeLayout throws ClassCastException here, before any
        // id is checked.
        RelativeLayout theRoot = (RelativeLayout) root;
        // Each lookup runs in the order written, and the first absent id ends the method. If
        // LinearLayout03 were missing, the message would end with its resource name in the
        // package:id/LinearLayout03 form, and none of the later ids would be checked. The layout
        // must keep all fourteen of these ids for inflate to succeed.
        LinearLayout layout01 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout01);
        if (layout01 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout01)));
        LinearLayout layout02 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout02);
        if (layout02 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout02)));
        LinearLayout layout03 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout03);
        if (layout03 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout03)));
        LinearLayout layout04 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout04);
        if (layout04 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout04)));
        LinearLayout layout05 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout05);
        if (layout05 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout05)));
        LinearLayout layout06 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout06);
        if (layout06 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout06)));
        LinearLayout layout07 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout07);
        if (layout07 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout07)));
        LinearLayout layout08 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout08);
        if (layout08 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout08)));
        LinearLayout layout09 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout09);
        if (layout09 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout09)));
        LinearLayout layout10 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout10);
        if (layout10 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout10)));
        LinearLayout layout11 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout11);
        if (layout11 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout11)));
        LinearLayout layout12 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout12);
        if (layout12 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout12)));
        LinearLayout layout13 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout13);
        if (layout13 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout13)));
        LinearLayout layout14 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.LinearLayout14);
        if (layout14 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.LinearLayout14)));
        // The text views TextView01 to TextView17 are required except TextView04, which is not
        // looked up, so the layout can drop that one id without breaking inflate.
        AppCompatTextView text01 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView01);
        if (text01 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView01)));
        AppCompatTextView text02 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView02);
        if (text02 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView02)));
        AppCompatTextView text03 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView03);
        if (text03 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView03)));
        AppCompatTextView text05 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView05);
        if (text05 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView05)));
        AppCompatTextView text06 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView06);
        if (text06 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView06)));
        AppCompatTextView text07 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView07);
        if (text07 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView07)));
        AppCompatTextView text08 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView08);
        if (text08 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView08)));
        AppCompatTextView text09 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView09);
        if (text09 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView09)));
        AppCompatTextView text10 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView10);
        if (text10 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView10)));
        AppCompatTextView text11 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView11);
        if (text11 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView11)));
        AppCompatTextView text12 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView12);
        if (text12 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView12)));
        AppCompatTextView text13 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView13);
        if (text13 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView13)));
        AppCompatTextView text14 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView14);
        if (text14 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView14)));
        AppCompatTextView text15 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView15);
        if (text15 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView15)));
        AppCompatTextView text16 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView16);
        if (text16 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView16)));
        AppCompatTextView text17 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView17);
        if (text17 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.TextView17)));
        // Becomes closeButton in the binding.
        MaterialButton chiudi = (MaterialButton) ViewBindings.findChildViewById(root, R.id.chiudi);
        if (chiudi == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.chiudi)));
        // The images are looked up in the same week-major order the constructors use, weeks 1 to 5
        // each with months 1 to 3, so the fifteen variables pass straight through to the call
        // below in that order.
        ImageView week1Month1 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana1mese1);
        if (week1Month1 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana1mese1)));
        ImageView week1Month2 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana1mese2);
        if (week1Month2 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana1mese2)));
        ImageView week1Month3 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana1mese3);
        if (week1Month3 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana1mese3)));
        ImageView week2Month1 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana2mese1);
        if (week2Month1 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana2mese1)));
        ImageView week2Month2 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana2mese2);
        if (week2Month2 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana2mese2)));
        ImageView week2Month3 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana2mese3);
        if (week2Month3 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana2mese3)));
        ImageView week3Month1 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana3mese1);
        if (week3Month1 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana3mese1)));
        ImageView week3Month2 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana3mese2);
        if (week3Month2 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana3mese2)));
        ImageView week3Month3 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana3mese3);
        if (week3Month3 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana3mese3)));
        ImageView week4Month1 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana4mese1);
        if (week4Month1 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana4mese1)));
        ImageView week4Month2 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana4mese2);
        if (week4Month2 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana4mese2)));
        ImageView week4Month3 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana4mese3);
        if (week4Month3 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana4mese3)));
        ImageView week5Month1 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana5mese1);
        if (week5Month1 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana5mese1)));
        ImageView week5Month2 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana5mese2);
        if (week5Month2 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana5mese2)));
        ImageView week5Month3 = (ImageView) ViewBindings.findChildViewById(root, R.id.img_settimana5mese3);
        if (week5Month3 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.img_settimana5mese3)));
        // linearLayout1 and relative_container must both be present; a layout lacking either fails
        // here even when every image was found.
        LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.linearLayout1);
        if (linearLayout1 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.linearLayout1)));
        RelativeLayout relativeContainer = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.relative_container);
        if (relativeContainer == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.relative_container)));
        // All six rows are required, and row6 is the one stored, as lastRow. If row3 were absent,
        // the exception would name row3, and row4 to row6 would not be looked up.
        RelativeLayout row1 = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.row1);
        if (row1 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.row1)));
        RelativeLayout row2 = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.row2);
        if (row2 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.row2)));
        RelativeLayout row3 = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.row3);
        if (row3 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.row3)));
        RelativeLayout row4 = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.row4);
        if (row4 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.row4)));
        RelativeLayout row5 = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.row5);
        if (row5 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.row5)));
        RelativeLayout row6 = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.row6);
        if (row6 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.row6)));
        // A view under scrollView1 that is not a ScrollView throws ClassCastException rather than
        // NullPointerException; the same holds for every cast in this method.
        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(root, R.id.scrollView1);
        if (scrollView == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.scrollView1)));
        AppCompatTextView textView3 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.textView3);
        if (textView3 == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.textView3)));
        // Of the week and month text ids, only tx_settimana2mese1 and tx_settimana3mese1 are
        // looked up, so only these two are required of the layout.
        AppCompatTextView week2Month1Text = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tx_settimana2mese1);
        if (week2Month1Text == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tx_settimana2mese1)));
        AppCompatTextView week3Month1Text = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tx_settimana3mese1);
        if (week3Month1Text == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tx_settimana3mese1)));
        // Overload resolution picks the second constructor. row6 is a RelativeLayout, which the
        // first constructor's LinearLayout parameter in that position cannot take, while chiudi
        // fits the MaterialButton parameter. So closeButton ends up as chiudi and lastRow as row6;
        // passing the two in the other order would match neither signature and would not compile.
        return new WorkPeriodDetailBinding(theRoot, chiudi, week1Month1, week1Month2, week1Month3,
            week2Month1, week2Month2, week2Month3, week3Month1, week3Month2, week3Month3, week4Month1, week4Month2, week4Month3, week5Month1, week5Month2, week5Month3, row6, textView3);
    }



    /** As inflate(inflater, parent), attaching the root to parent when attachToParent is true. */
    public static WorkPeriodDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // All lookups finish inside the two-argument inflate before parent is touched, so a
        // missing id throws without adding anything to parent.
        WorkPeriodDetailBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true. The root already carries layout
            // parameters built from parent during inflation, and addView keeps a child's existing
            // layout parameters, so the root is added with them.
            parent.addView(binding.root);
        }
        // The same binding is returned whether or not the root was attached.
        return binding;
    }
}
