/*
 * Collects the views of a form screen: a confirm button, a title and a subtitle, and several
 * sections. Three constructors map different layouts onto the same fields, each with its own
 * pairing of argument to field, so the widget behind a field depends on which constructor built
 * the object. Only the first constructor sets the two date range fields.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

public final class FormBinding {
    public final Button confirmButton;
    public final View photoView;
    public final View firstSection;
    public final View secondSection;
    public final ViewGroup sectionContainer;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final View secondImage;

    /** The date range's "from" and "to" fields (first constructor: editText2 and editText); null otherwise. */
    public View editDateFrom;
    public View editDateTo;

    /**
     * The same EditText objects serve twice here: editText2 is both secondImage and editDateFrom,
     * and editText is both firstSection and editDateTo.
     */
    public FormBinding(ScrollView scrollView, ScrollView scrollView2, EditText editText, EditText editText2, Button button, Button button2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.sectionContainer = scrollView;
        this.firstSection = editText;
        this.secondImage = editText2;
        this.confirmButton = button;
        this.secondSection = button2;
        this.titleText = appCompatTextView;
        this.subtitleText = appCompatTextView2;
        this.photoView = appCompatTextView3;
        this.editDateFrom = editText2;
        this.editDateTo = editText;
    }

    /**
     * Parameter names do not match what they receive: btIndietro, an ImageView, becomes photoView,
     * etNome becomes secondImage, and the three LinearLayouts fill firstSection, secondSection and
     * sectionContainer.
     */
    public FormBinding(LinearLayout linearLayout, Button btConferma, ImageView btIndietro, ImageView etNome, LinearLayout etCognome, LinearLayout tvTitolo, LinearLayout tvSottotitolo, AppCompatTextView tvCognome, AppCompatTextView tvNome) {
        this.confirmButton = btConferma;
        this.photoView = btIndietro;
        this.secondImage = etNome;
        this.firstSection = etCognome;
        this.secondSection = tvTitolo;
        this.sectionContainer = tvSottotitolo;
        this.titleText = tvCognome;
        this.subtitleText = tvNome;
    }

    /**
     * In this variant sectionContainer is a ScrollView, and secondImage and secondSection are text
     * views.
     */
    public FormBinding(LinearLayout rootView, LinearLayout firstSection, AppCompatTextView titleText, Button confirmButton, ScrollView sectionContainer, AppCompatTextView subtitleText, AppCompatTextView photoView, AppCompatTextView secondImage, AppCompatTextView secondSection) {
        this.firstSection = firstSection;
        this.titleText = titleText;
        this.confirmButton = confirmButton;
        this.sectionContainer = sectionContainer;
        this.subtitleText = subtitleText;
        this.photoView = photoView;
        this.secondImage = secondImage;
        this.secondSection = secondSection;
    }
}
