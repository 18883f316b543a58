/*
 * Keeps the views of a scrollable detail screen: a title and a subtitle, an action button, a
 * content view and further text or input fields. Two constructors accept different widget sets for
 * the same fields. getRoot and getRootView both return the root ScrollView.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class DetailBinding {
    public final TextView bodyText;
    public final View contentView;
    public final Button actionButton;
    public final ScrollView scrollView;
    public final AppCompatTextView subtitleText;
    public final ScrollView rootView;
    public final AppCompatTextView titleText;
    /**
     * valueText is typed View because the first constructor passes a SeekBar into it and the
     * second passes a text view.
     */
    public final View valueText;
    public final AppCompatTextView sliderView;

    public DetailBinding(ScrollView rootView, ScrollView scrollView, AppCompatTextView titleText, AppCompatTextView subtitleText, Button actionButton, ImageView contentView, EditText bodyText, SeekBar valueText, AppCompatTextView sliderView) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.contentView = contentView;
        this.bodyText = bodyText;
        this.valueText = valueText;
        this.sliderView = sliderView;
    }

    /**
     * Here bodyText and valueText both receive text views, and contentView receives a ViewGroup
     * rather than an ImageView.
     */
    public DetailBinding(ScrollView rootView, Button actionButton, ViewGroup contentView, ScrollView scrollView, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView sliderView, AppCompatTextView bodyText, AppCompatTextView valueText, int variant) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.contentView = contentView;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.sliderView = sliderView;
        this.bodyText = bodyText;
        this.valueText = valueText;
    }

    /**
     * getRootView and getRoot return the same field, so callers may use either one.
     */
    public final ScrollView getRootView() {
        return this.rootView;
    }

    public final ScrollView getRoot() {
        return rootView;
    }
}
