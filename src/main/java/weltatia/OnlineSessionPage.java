/*
 * Draws one page of the document pager for the index it receives, taking its lists and operation
 * flags from the WeltaTiaFragment held in fragment. Page 0 lays out a column with either
 * FirstPageDocumentList or an empty-list message, then a box with the upload button, whose enabled
 * state comes from the fragment's operazioniPossibili flag. Every other index shows
 * SecondPageDocumentList or the same message, with no button. OnlineSessionScreen builds an
 * instance around its WeltaTiaFragment and passes it to the pager call. O reads the page index
 * from its second argument and the composer from its third.
 */
package weltatia;

import androidx.compose.ui.platform.t2_2;
import androidx.compose.ui.platform.z0_2;

import it.inps.mobile.app.servizi.sportellotelematico.model.OperazioniPossibili;

import l0.f3_2;

import n0.w2;

import t1.f_2$a_2$a;
import t1.f_2$a_2$b;
import t1.f_2$a_2$c;
import t1.f_2$a_2$e;
import t1.v_2$a;

import y.d1_2;
import y.o1_2;

/**
 * Content of one pager page: the page's document list (or an empty message) and,
 * on the first page, the upload button.
 */
public final class OnlineSessionPage extends kotlin.jvm.internal.l_2 implements tk.r_2 {
    /**
     * Holds both document lists and the operations flag; O reads them from this field on each
     * call, so every drawing uses the fragment's values as they are at that moment.
     */
    public final WeltaTiaFragment fragment;

    public OnlineSessionPage(WeltaTiaFragment fragment) {
        super(4);
        this.fragment = fragment;
    }

    /**
     * O unpacks the page index from o1, the composer from o2 and the change bits from o3, and does
     * not read o. Every path returns ik.n_2.a, so the result carries no page data.
     */
    @Override
    public final Object O(Object o, Object o1, Object o2, Object o3) {
        int page = ((Number) o1).intValue();
        n0.h_2 composer = (n0.h_2) o2;
        int changed = ((Number) o3).intValue();
        // When bits 0x70 of changed are clear, 32 is added if composer.i(page) is true and 16
        // otherwise; the body is skipped only if the result masked with 0x2d1 is exactly 144 and
        // composer.u() is true. For example, changed = 128 with composer.i(page) false gives
        // 128|16 = 144, which the mask keeps, so composer.A() runs instead of drawing; with
        // composer.i(page) true, 160 masks to 128 and the page is drawn.
        if ((((changed & 0x70) == 0 ? changed | (composer.i(page) ? 32 : 16) : changed) & 0x2d1) == 144 && composer.u()) {
            composer.A();
        } else {
            // Both branches reuse these two alignments and the base modifier for the column, the
            // empty-message box and the button box, so a change here moves every layout on every
            // page.
            y0.b_2.a_2 horizontalAlignment = y0.a_2.a_3.l;
            y0.h_2.a_2 modifier = y0.h_2.a_2.j;
            y0.b_2 contentAlignment = y0.a_2.a_3.d;
            WeltaTiaFragment fragment = this.fragment;
            // Only index 0 reads firstPageDocuments and gets the upload button; any other value,
            // negatives included, takes the else branch with secondPageDocuments.
            if (page == 0) {
                composer.e(1790563856);
                y0.h_2 columnModifier = q8.d_2.E(o1_2.g(modifier), 16);
                // On page 0, spacing = 8 feeds the column arrangement, the list arrangement and
                // the button box modifier, while the column modifier uses a fixed 16, so changing
                // spacing moves all three together but leaves the 16.
                float spacing = 8;
                y.d_2.h_2 arrangement = y.d_2.g(spacing);
                composer.e(-483455358);
                r1.a0_2 columnPolicy = y.q.a(arrangement, horizontalAlignment, composer);
                composer.e(-1323940314);
                // Density, layout direction and view configuration are read through composer.o
                // from the z0_2 locals before the node is set up, and each is later paired with
                // its own setter.
                w2 localDensity = z0_2.e_4;
                n2.b_2 density = (n2.b_2) composer.o(localDensity);
                w2 localLayoutDirection = z0_2.k_4;
                n2.j_2 layoutDirection = (n2.j_2) composer.o(localLayoutDirection);
                w2 localViewConfiguration = z0_2.o_3;
                t2_2 viewConfiguration = (t2_2) composer.o(localViewConfiguration);
                v_2$a nodeConstructor = t1.f_2.a_2.b_4;
                u0.a_2 columnContent = d1.v_2.I(columnModifier);
                // If composer.x() is not an n0.d_2, w_2.O() is called and throw null ends O, so
                // nothing below runs; the same guard comes before each node setup on both
                // branches.
                if (!(composer.x() instanceof n0.d_2)) {
                    com.google.android.gms.internal.vision.w_2.O();
                    throw null;
                }
                composer.t();
                // composer.n() chooses the path: when true, composer.y receives nodeConstructor;
                // otherwise composer.C() is called, and both paths go on to the same setter calls.
                if (composer.n()) {
                    composer.y(nodeConstructor);
                } else {
                    composer.C();
                }
                composer.v();
                // The setters are applied in a fixed order: measure policy, density, layout
                // direction, then view configuration, whose pair goes through dd.t_2.b before
                // be.u_2.k takes the result with columnContent.
                f_2$a_2$c setMeasurePolicy = t1.f_2.a_2.e_4;
                a0.e_2.L(composer, columnPolicy, setMeasurePolicy);
                f_2$a_2$a setDensity = t1.f_2.a_2.d_4;
                a0.e_2.L(composer, density, setDensity);
                f_2$a_2$b setLayoutDirection = t1.f_2.a_2.f;
                a0.e_2.L(composer, layoutDirection, setLayoutDirection);
                f_2$a_2$e setViewConfiguration = t1.f_2.a_2.g;
                be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                        composer, 2058660585, -1163856341);
                // Emptiness is tested on every call, so the page switches between the list and the
                // message as firstPageDocuments changes; FirstPageDocumentList receives the whole
                // fragment, not the list.
                if (!fragment.firstPageDocuments.isEmpty()) {
                    composer.e(1883464864);
                    z.f_2.a(androidx.activity.result.d_2.g(modifier), null, null, false, y.d_2.g(spacing), null, null,
                            false, new FirstPageDocumentList(fragment), composer, 24576, 238);
                    composer.H();
                } else {
                    composer.e(1883476075);
                    y0.h_2 emptyBoxModifier = androidx.activity.result.d_2.g(o1_2.f(modifier));
                    composer.e(733328855);
                    r1.a0_2 emptyBoxPolicy = y.i_2.c(contentAlignment, false, composer);
                    composer.e(-1323940314);
                    n2.b_2 emptyBoxDensity = (n2.b_2) composer.o(localDensity);
                    n2.j_2 emptyBoxLayoutDirection = (n2.j_2) composer.o(localLayoutDirection);
                    t2_2 emptyBoxViewConfiguration = (t2_2) composer.o(localViewConfiguration);
                    u0.a_2 emptyBoxContent = d1.v_2.I(emptyBoxModifier);
                    if (!(composer.x() instanceof n0.d_2)) {
                        com.google.android.gms.internal.vision.w_2.O();
                        throw null;
                    }
                    composer.t();
                    if (composer.n()) {
                        composer.y(nodeConstructor);
                    } else {
                        composer.C();
                    }
                    // Here the same four setter pairs, in the same order, go through one u_2.f
                    // call instead of the separate a0.e_2.L calls used for the column.
                    be.u_2.k(0, emptyBoxContent,
                            com.google.android.gms.internal.clearcut.u_2.f(composer, composer, emptyBoxPolicy,
                            setMeasurePolicy, composer, emptyBoxDensity, setDensity, composer, emptyBoxLayoutDirection,
                            setLayoutDirection, composer, emptyBoxViewConfiguration, setViewConfiguration, composer),
                            composer, 2058660585, -2137368960);
                    // The message text comes from the nessun_doc string through bj.e_2.J; every
                    // styling argument is passed as null, zero or false.
                    f3_2.c(bj.e_2.J(it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_nessun_doc,
                            composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                            composer, 0, 0, 65534);
                    gd.j_2.f(composer);
                }
                // The button box follows the list or message and is built whether or not
                // firstPageDocuments is empty, padded by spacing.
                y0.h_2 buttonBoxModifier = q8.d_2.E(o1_2.g(modifier), spacing);
                composer.e(733328855);
                r1.a0_2 buttonBoxPolicy = y.i_2.c(contentAlignment, false, composer);
                composer.e(-1323940314);
                n2.b_2 buttonBoxDensity = (n2.b_2) composer.o(localDensity);
                n2.j_2 buttonBoxLayoutDirection = (n2.j_2) composer.o(localLayoutDirection);
                t2_2 buttonBoxViewConfiguration = (t2_2) composer.o(localViewConfiguration);
                u0.a_2 buttonBoxContent = d1.v_2.I(buttonBoxModifier);
                if (!(composer.x() instanceof n0.d_2)) {
                    com.google.android.gms.internal.vision.w_2.O();
                    throw null;
                }
                composer.t();
                if (composer.n()) {
                    composer.y(nodeConstructor);
                } else {
                    composer.C();
                }
                be.u_2.k(0, buttonBoxContent,
                        com.google.android.gms.internal.clearcut.u_2.f(composer, composer, buttonBoxPolicy,
                        setMeasurePolicy, composer, buttonBoxDensity, setDensity, composer, buttonBoxLayoutDirection,
                        setLayoutDirection, composer, buttonBoxViewConfiguration, setViewConfiguration, composer),
                        composer, 2058660585, -2137368960);
                // buttonShape is built from 4 and buttonColors from colorPrimary; both go to
                // l0.w_2.a together with the click handler and uploadButtonLambda.
                d0.h_2 buttonShape = d0.i_2.b(4);
                d1_2 contentPadding = l0.p_2.a;
                l0.o_2 buttonColors = l0.p_2.a(q8.d_2.p(it.inps.mobile.app.tablet.R.color.colorPrimary, composer),
                        composer, 14);
                // The upload button is enabled only when sending is allowed
                boolean canSend = kotlin.jvm.internal.j_2.a(
                        ((OperazioniPossibili) fragment.operazioniPossibili.getValue()).getFlagInvio(), "1");
                // getFlagInvio() is read from the current operazioniPossibili value on each call
                // and passed with "1" to j_2.a; a null value makes that call throw
                // NullPointerException. A new UploadDocumentClick wrapping the fragment is built
                // on every call.
                l0.w_2.a(new UploadDocumentClick(fragment), null, canSend, buttonShape, buttonColors, null, null, null,
                        null, OnlineSessionComposables.uploadButtonLambda, composer, 805306368, 482);
                composer.H();
                composer.H();
                composer.I();
                composer.H();
                composer.H();
                composer.H();
                composer.H();
                composer.I();
                composer.H();
                composer.H();
                composer.H();
            } else {
                // The else branch repeats page 0's column setup, with a different value passed to
                // composer.e, and adds no button.
                composer.e(1790577784);
                y0.h_2 columnModifier = q8.d_2.E(o1_2.g(modifier), 16);
                float spacing = 8;
                y.d_2.h_2 arrangement = y.d_2.g(spacing);
                composer.e(-483455358);
                r1.a0_2 columnPolicy = y.q.a(arrangement, horizontalAlignment, composer);
                composer.e(-1323940314);
                w2 localDensity = z0_2.e_4;
                n2.b_2 density = (n2.b_2) composer.o(localDensity);
                w2 localLayoutDirection = z0_2.k_4;
                n2.j_2 layoutDirection = (n2.j_2) composer.o(localLayoutDirection);
                w2 localViewConfiguration = z0_2.o_3;
                t2_2 viewConfiguration = (t2_2) composer.o(localViewConfiguration);
                v_2$a nodeConstructor = t1.f_2.a_2.b_4;
                u0.a_2 columnContent = d1.v_2.I(columnModifier);
                if (!(composer.x() instanceof n0.d_2)) {
                    com.google.android.gms.internal.vision.w_2.O();
                    throw null;
                }
                composer.t();
                if (composer.n()) {
                    composer.y(nodeConstructor);
                } else {
                    composer.C();
                }
                composer.v();
                f_2$a_2$c setMeasurePolicy = t1.f_2.a_2.e_4;
                a0.e_2.L(composer, columnPolicy, setMeasurePolicy);
                f_2$a_2$a setDensity = t1.f_2.a_2.d_4;
                a0.e_2.L(composer, density, setDensity);
                f_2$a_2$b setLayoutDirection = t1.f_2.a_2.f;
                a0.e_2.L(composer, layoutDirection, setLayoutDirection);
                f_2$a_2$e setViewConfiguration = t1.f_2.a_2.g;
                be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                        composer, 2058660585, -1163856341);
                // As on page 0, emptiness is tested on every call, and SecondPageDocumentList also
                // receives the whole fragment.
                if (!fragment.secondPageDocuments.isEmpty()) {
                    composer.e(1883478795);
                    z.f_2.a(androidx.activity.result.d_2.g(modifier), null, null, false, y.d_2.g(spacing), null, null,
                            false, new SecondPageDocumentList(fragment), composer, 24576, 238);
                    composer.H();
                } else {
                    composer.e(1883484775);
                    // Unlike the page-0 empty box, this modifier skips the
                    // androidx.activity.result.d_2.g step.
                    y0.h_2 emptyBoxModifier = o1_2.f(modifier);
                    composer.e(733328855);
                    r1.a0_2 emptyBoxPolicy = y.i_2.c(contentAlignment, false, composer);
                    composer.e(-1323940314);
                    n2.b_2 emptyBoxDensity = (n2.b_2) composer.o(localDensity);
                    n2.j_2 emptyBoxLayoutDirection = (n2.j_2) composer.o(localLayoutDirection);
                    t2_2 emptyBoxViewConfiguration = (t2_2) composer.o(localViewConfiguration);
                    u0.a_2 emptyBoxContent = d1.v_2.I(emptyBoxModifier);
                    if (!(composer.x() instanceof n0.d_2)) {
                        com.google.android.gms.internal.vision.w_2.O();
                        throw null;
                    }
                    composer.t();
                    if (composer.n()) {
                        composer.y(nodeConstructor);
                    } else {
                        composer.C();
                    }
                    be.u_2.k(0, emptyBoxContent,
                            com.google.android.gms.internal.clearcut.u_2.f(composer, composer, emptyBoxPolicy,
                            setMeasurePolicy, composer, emptyBoxDensity, setDensity, composer, emptyBoxLayoutDirection,
                            setLayoutDirection, composer, emptyBoxViewConfiguration, setViewConfiguration, composer),
                            composer, 2058660585, -2137368960);
                    f3_2.c(bj.e_2.J(it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_nessun_doc,
                            composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                            composer, 0, 0, 65534);
                    gd.j_2.f(composer);
                }
                // With no button box, the branch ends with this extra gd.j_2.f call, so an empty
                // second page calls it twice and a non-empty one once.
                gd.j_2.f(composer);
            }
        }
        // The skip path and both drawing paths return the same ik.n_2.a.
        return ik.n_2.a;
    }
}
