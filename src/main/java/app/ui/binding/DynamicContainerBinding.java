package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Binding con root variabile; {@code kind} indica la variante del layout. */
public final class DynamicContainerBinding {

    /** Variante del layout; 3 per la variante con root ConstraintLayout. */
    public final int kind;
    @NonNull public final ViewGroup container;
    @NonNull public final View firstView;
    @NonNull public final View secondView;
    @NonNull public final TextView titleText;
    @NonNull public final View footerView;

    /**
     * In this shape footerView must be a TextView, and kind is whatever the caller passes.
     */
    public DynamicContainerBinding(@NonNull ViewGroup container,
            @NonNull View firstView,
            @NonNull View secondView,
            @NonNull TextView titleText,
            @NonNull TextView footerView,
            int kind) {
        this.kind = kind;
        this.container = container;
        this.firstView = firstView;
        this.secondView = secondView;
        this.titleText = titleText;
        this.footerView = footerView;
    }

    @NonNull
    public LinearLayout asLinearLayout() {
        switch (kind) {
            case 0: return (LinearLayout) container;
            case 1: return (LinearLayout) container;
            default: return (LinearLayout) container;
        }
    }

    /**
     * This shape fixes kind at 3 and stores a ListView as footerView, which is why footerView is
     * typed as View rather than TextView.
     */
    public DynamicContainerBinding(@NonNull ConstraintLayout container,
            @NonNull Button firstView,
            @NonNull ListView footerView,
            @NonNull AppCompatTextView secondView,
            @NonNull AppCompatTextView titleText) {
        this.kind = 3;
        this.container = container;
        this.firstView = firstView;
        this.footerView = footerView;
        this.secondView = secondView;
        this.titleText = titleText;
    }

    /** The text AdministrativeIssueFragment fills with the description (tvTestoTiConsigliamo). */
    @NonNull
    public View getDescriptionView() {
        return footerView;
    }
}
