/*
 * Keeps final references to a QR verification result screen. It holds three LinearLayout sections,
 * for the article 4 block and the first- and second-degree judgements, text views where each value
 * has a sibling ending in Lbl, and an ImageView for the result icon. The class has no lookup code,
 * so the caller passes every view to the constructor. Nothing is checked or reassigned afterwards.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;

public final class FragmentEsitoVerificaQrCodeBinding {
    public final LinearLayout root;
    public final LinearLayout llArticolo4;
    /**
     * The section containers let callers show or hide a whole judgement block at once instead of
     * each value and label separately.
     */
    public final LinearLayout llGiudizioPrimario;
    public final LinearLayout llGiudizioSecondario;
    public final AppCompatTextView tvArticolo4Dl;
    public final AppCompatTextView tvDataRevisione;
    public final AppCompatTextView tvDataRevisioneLbl;
    public final AppCompatTextView tvGiudizioPrimoGrado;
    public final AppCompatTextView tvGiudizioPrimoGradoLbl;
    public final AppCompatTextView tvGiudizioPrimoGradoValidoDa;
    public final AppCompatTextView tvGiudizioPrimoGradoValidoDaLbl;
    public final AppCompatTextView tvGiudizioSecondoGrado;
    public final AppCompatTextView tvGiudizioSecondoGradoLbl;
    public final AppCompatTextView tvGiudizioSecondoGradoValidoDa;
    public final AppCompatTextView tvGiudizioSecondoGradoValidoDaLbl;
    public final ImageView prideVioEsitoIcon;

    /**
     * Copies sixteen arguments unchecked into the same-named fields. All but the ImageView are
     * LinearLayouts or AppCompatTextViews, so a misordered call compiles. For example, it could
     * silently swap tvDataRevisione with tvDataRevisioneLbl.
     */
    public FragmentEsitoVerificaQrCodeBinding(LinearLayout root, LinearLayout llArticolo4, LinearLayout llGiudizioPrimario, LinearLayout llGiudizioSecondario, AppCompatTextView tvArticolo4Dl, AppCompatTextView tvDataRevisione, AppCompatTextView tvDataRevisioneLbl, AppCompatTextView tvGiudizioPrimoGrado, AppCompatTextView tvGiudizioPrimoGradoLbl, AppCompatTextView tvGiudizioPrimoGradoValidoDa, AppCompatTextView tvGiudizioPrimoGradoValidoDaLbl, AppCompatTextView tvGiudizioSecondoGrado, AppCompatTextView tvGiudizioSecondoGradoLbl, AppCompatTextView tvGiudizioSecondoGradoValidoDa, AppCompatTextView tvGiudizioSecondoGradoValidoDaLbl, ImageView prideVioEsitoIcon) {
        this.root = root;
        this.llArticolo4 = llArticolo4;
        this.llGiudizioPrimario = llGiudizioPrimario;
        this.llGiudizioSecondario = llGiudizioSecondario;
        this.tvArticolo4Dl = tvArticolo4Dl;
        this.tvDataRevisione = tvDataRevisione;
        this.tvDataRevisioneLbl = tvDataRevisioneLbl;
        this.tvGiudizioPrimoGrado = tvGiudizioPrimoGrado;
        this.tvGiudizioPrimoGradoLbl = tvGiudizioPrimoGradoLbl;
        this.tvGiudizioPrimoGradoValidoDa = tvGiudizioPrimoGradoValidoDa;
        this.tvGiudizioPrimoGradoValidoDaLbl = tvGiudizioPrimoGradoValidoDaLbl;
        this.tvGiudizioSecondoGrado = tvGiudizioSecondoGrado;
        this.tvGiudizioSecondoGradoLbl = tvGiudizioSecondoGradoLbl;
        this.tvGiudizioSecondoGradoValidoDa = tvGiudizioSecondoGradoValidoDa;
        this.tvGiudizioSecondoGradoValidoDaLbl = tvGiudizioSecondoGradoValidoDaLbl;
        this.prideVioEsitoIcon = prideVioEsitoIcon;
    }

}
