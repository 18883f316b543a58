/*
 * Holds the views of three differently shaped detail layouts in one set of twelve fields, with one
 * constructor per shape. The constructors differ in parameter order and in the concrete widget
 * each field receives, so a field's runtime type depends on which constructor ran. Only the third
 * constructor also fills the ten named alias fields, which stay null otherwise. The getters expose
 * some fields under other names, and getScrollContent relies on the shape being the second or
 * third.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/** Binding di dettaglio condiviso da tre layout con viste di tipo diverso. */
public final class DetailsBinding {

    @NonNull public final LinearLayout root;
    @NonNull public final TextView button2;
    @NonNull public final TextView button3;
    @NonNull public final TextView button4;
    @NonNull public final ViewGroup container;
    /**
     * These three are typed View because the shapes put different widgets here: LinearLayouts in
     * the first, a LinearLayout, a ScrollView and a text view in the second, and an ImageView and
     * two TextViews in the third. Cast them only once you know which constructor built the
     * binding.
     */
    @NonNull public final View imageView;
    @NonNull public final View textView;
    @NonNull public final View textView2;
    @NonNull public final TextView textView4;
    @NonNull public final TextView textView5;
    @NonNull public final TextView textView6;
    @NonNull public final TextView textView7;
    /**
     * The third shape's views under their ids' names (the payment detail reads them so); null
     * when another constructor built the binding.
     */
    public View btnScarica;
    public View imgNote;
    public TextView tvCausalePagamento;
    public TextView tvDataValuta;
    public TextView tvImporto;
    public TextView tvMeseAnnoRiferimento;
    public TextView tvModalitaPagamento;
    public TextView tvNote;
    public TextView tvTitolo;
    public TextView tvUfficioPagatore;

    /**
     * First shape: the three buttons are Buttons, and imageView, textView and textView2 are
     * LinearLayouts; the alias fields stay null.
     */
    public DetailsBinding(@NonNull LinearLayout root,
            @NonNull Button button2,
            @NonNull Button button3,
            @NonNull Button button4,
            @NonNull LinearLayout container,
            @NonNull LinearLayout imageView,
            @NonNull LinearLayout textView,
            @NonNull LinearLayout textView2,
            @NonNull AppCompatTextView textView4,
            @NonNull AppCompatTextView textView5,
            @NonNull AppCompatTextView textView6,
            @NonNull AppCompatTextView textView7) {
        this.root = root;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.container = container;
        this.imageView = imageView;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
    }

    /**
     * Second shape: the arguments come in a different order from the first constructor, textView
     * is a ScrollView, and textView2 and button4 are AppCompatTextViews, which the TextView field
     * type for button4 accepts. The alias fields stay null.
     */
    public DetailsBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout container,
            @NonNull AppCompatTextView textView4,
            @NonNull AppCompatTextView textView5,
            @NonNull Button button2,
            @NonNull Button button3,
            @NonNull LinearLayout imageView,
            @NonNull ScrollView textView,
            @NonNull AppCompatTextView textView6,
            @NonNull AppCompatTextView textView7,
            @NonNull AppCompatTextView textView2,
            @NonNull AppCompatTextView button4) {
        this.root = root;
        this.container = container;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.button2 = button2;
        this.button3 = button3;
        this.imageView = imageView;
        this.textView = textView;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView2 = textView2;
        this.button4 = button4;
    }

    /**
     * Third shape: the ScrollView comes first and becomes container, and the LinearLayout root
     * comes second, the reverse of the other constructors' first two arguments.
     */
    public DetailsBinding(@NonNull ScrollView container,
            @NonNull LinearLayout root,
            @NonNull ImageView imageView,
            @NonNull TextView textView,
            @NonNull TextView textView2,
            @NonNull TextView button2,
            @NonNull TextView button3,
            @NonNull TextView button4,
            @NonNull TextView textView4,
            @NonNull TextView textView5,
            @NonNull TextView textView6,
            @NonNull TextView textView7) {
        this.container = container;
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
        this.textView2 = textView2;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        // Each alias points to the same object as a positional field, so changing a view through
        // either name changes the same view. For example, btnScarica is the root LinearLayout and
        // tvImporto is button3.
        this.btnScarica = root;
        this.imgNote = imageView;
        this.tvCausalePagamento = textView2;
        this.tvDataValuta = button2;
        this.tvImporto = button3;
        this.tvMeseAnnoRiferimento = button4;
        this.tvModalitaPagamento = textView4;
        this.tvNote = textView5;
        this.tvTitolo = textView6;
        this.tvUfficioPagatore = textView7;
    }

    // The simulation result form's views under the names ResultFragment reads.
    @NonNull public TextView getButtonOne() { return button2; }
    @NonNull public TextView getButtonTwo() { return button3; }
    /**
     * The cast succeeds only when textView2 holds a text view, as it does after the second or
     * third constructor. After the first constructor it holds a LinearLayout and the cast throws
     * ClassCastException.
     */
    @NonNull public TextView getScrollContent() { return (TextView) textView2; }
    @NonNull public TextView getActionThree() { return button4; }
}
