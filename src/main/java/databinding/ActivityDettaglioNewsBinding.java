/*
 * Inflates the news detail layout and looks up each of its views by ID through find, which stops
 * at the first missing one. The same progress bar is exposed twice, as progressBar and
 * loadingView, so showing or hiding it through either name changes one view. The header, the text
 * view and the PDF controls all live in one object, so the screen can switch between the HTML text
 * and the PDF preview by toggling views it already holds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/** Views of activity_dettaglio_news: the news header, its HTML text, or the PDF preview with its controls. */
public final class ActivityDettaglioNewsBinding {
    public final LinearLayout root;
    public final ImageView ivTipoNews;
    public final TextView tvData;
    public final TextView tvTitolo;
    public final ContentLoadingProgressBar progressBar;
    public final LinearLayout contentView;
    public final TextView tvTesto;
    public final ScrollView pdfPreviewScrollView;
    public final ImageView pdfViewContainer;
    public final LinearLayout pdfControlsLayout;
    public final Button btnPrevPage;
    public final TextView lblCurrentPage;
    public final Button btnNextPage;
    public final Button btnZoomOut;
    public final Button btnZoomIn;
    public final TextView errorView;

    /** The loading indicator under the name the PDF download reads. */
    public final ContentLoadingProgressBar loadingView;

    /**
     * This constructor is public, so views found elsewhere can be wrapped without inflating. The
     * arguments must come in this order, and loadingView is not a parameter because it is set from
     * progressBar.
     */
    public ActivityDettaglioNewsBinding(LinearLayout root, ImageView ivTipoNews, TextView tvData, TextView tvTitolo,
                                        ContentLoadingProgressBar progressBar, LinearLayout contentView, TextView tvTesto,
                                        ScrollView pdfPreviewScrollView, ImageView pdfViewContainer,
                                        LinearLayout pdfControlsLayout, Button btnPrevPage, TextView lblCurrentPage,
                                        Button btnNextPage, Button btnZoomOut, Button btnZoomIn, TextView errorView) {
        this.root = root;
        this.ivTipoNews = ivTipoNews;
        this.tvData = tvData;
        this.tvTitolo = tvTitolo;
        this.progressBar = progressBar;
        // This aliases rather than copies: loadingView and progressBar refer to the same view
        // object.
        this.loadingView = progressBar;
        this.contentView = contentView;
        this.tvTesto = tvTesto;
        this.pdfPreviewScrollView = pdfPreviewScrollView;
        this.pdfViewContainer = pdfViewContainer;
        this.pdfControlsLayout = pdfControlsLayout;
        this.btnPrevPage = btnPrevPage;
        this.lblCurrentPage = lblCurrentPage;
        this.btnNextPage = btnNextPage;
        this.btnZoomOut = btnZoomOut;
        this.btnZoomIn = btnZoomIn;
        this.errorView = errorView;
    }

    @NonNull
    public static ActivityDettaglioNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the caller must attach root itself.
        View v = inflater.inflate(R.layout.activity_dettaglio_news, null, false);
        // find's return type is inferred from each constructor slot. A view whose class differs
        // from its slot's type therefore fails here with ClassCastException, not with the
        // NullPointerException that find raises for a missing ID.
        return new ActivityDettaglioNewsBinding((LinearLayout) v,
                find(v, R.id.ivTipoNews), find(v, R.id.tvData), find(v, R.id.tvTitolo),
                find(v, R.id.progressBar), find(v, R.id.contentView), find(v, R.id.tvTesto),
                find(v, R.id.pdfPreviewScrollView), find(v, R.id.pdfViewContainer),
                find(v, R.id.pdfControlsLayout), find(v, R.id.btnPrevPage), find(v, R.id.lblCurrentPage),
                find(v, R.id.btnNextPage), find(v, R.id.btnZoomOut), find(v, R.id.btnZoomIn),
                find(v, R.id.errorView));
    }

    /**
     * Returns the child with the given ID, or throws and names that ID in the package:id/name form
     * that getResourceName gives.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
