/*
 * Holds the notification screen's views in one object built from views that were already found.
 * Since the class has no inflate, whoever builds it must look up all seven views first and pass
 * them in constructor order. getRoot returns the outer LinearLayout.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Views of activity_mostra_notfica: a stored push notification's title and text, the name of the
 * service it points to and the button that opens it. MostraNotificaActivity looks the views up.
 */
public final class ActivityMostraNotficaBinding {
    public final LinearLayout root;
    public final LinearLayout btnVaiAlServizio;
    public final AppCompatTextView btnVaiAlServizioTitle;
    public final LinearLayout llTesto;
    public final AppCompatTextView notificaServizioId;
    public final AppCompatTextView tvTestoNotifica;
    public final AppCompatTextView tvTitoloNotifica;

    /**
     * Every parameter is marked NonNull, but the constructor stores them as given without
     * checking, so the caller's lookups must already have succeeded.
     */
    public ActivityMostraNotficaBinding(@NonNull LinearLayout root, @NonNull LinearLayout btnVaiAlServizio,
                                        @NonNull AppCompatTextView btnVaiAlServizioTitle, @NonNull LinearLayout llTesto,
                                        @NonNull AppCompatTextView notificaServizioId, @NonNull AppCompatTextView tvTestoNotifica,
                                        @NonNull AppCompatTextView tvTitoloNotifica) {
        this.root = root;
        this.btnVaiAlServizio = btnVaiAlServizio;
        this.btnVaiAlServizioTitle = btnVaiAlServizioTitle;
        this.llTesto = llTesto;
        this.notificaServizioId = notificaServizioId;
        this.tvTestoNotifica = tvTestoNotifica;
        this.tvTitoloNotifica = tvTitoloNotifica;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
