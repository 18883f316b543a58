/*
 * Holds direct references to the views of a bar with two buttons, a row layout and a status text,
 * so callers can reach each one without searching the view hierarchy by id.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class ButtonBarBinding {
    public final Button backButton;
    public final Button nextButton;
    public final LinearLayout buttonRow;
    public final AppCompatTextView statusText;

    public ButtonBarBinding(RelativeLayout relativeLayout, Button button, Button button2, LinearLayout linearLayout, AppCompatTextView appCompatTextView) {
        this.backButton = button;
        this.nextButton = button2;
        this.buttonRow = linearLayout;
        this.statusText = appCompatTextView;
    }
}
