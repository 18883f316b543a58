package app.fenvefen.ui

import g0.u7_2
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlin.jvm.internal.Lambda

/**
 * Button label contents; each one shows an upper-cased string resource.
 */
object SchedeButtonLambdas {

    /**
     * Each label lambda is passed to q with its own integer key; these four keys differ from the
     * ones DettaglioButtonLambdas uses for the same labels.
     */
    val addChildButton: u0.a_2 = b1.k_2.q(
        2080468437,
        AddChildButton,
        false,
    )

    val evidenceButton: u0.a_2 = b1.k_2.q(
        1608408521,
        EvidenceButton,
        false,
    )

    val viewDeclarationsButton: u0.a_2 = b1.k_2.q(
        1242459136,
        ViewDeclarationsButton,
        false,
    )

    val viewAttachmentsButton: u0.a_2 = b1.k_2.q(
        -1742706879,
        ViewAttachmentsButton,
        false,
    )

    /**
     * Arity 3 matches G's three parameters; only p2, the composer, and p3, the flags, are read,
     * and p1 is ignored.
     */
    object AddChildButton : Lambda<Any?>(3), tk.q {

        override fun G(p1: Any?, p2: Any?, p3: Any?): Unit {
            val composer = p2 as n0.h_2
            // The label is bypassed only when bit 0x10 is set, bits 0x40 and 0x01 are clear, and
            // u() returns true: 0x10 or 0x30 qualify, 0x11 does not.
            if (p3 as Int and 0x51 == 0x10 && composer.u()) {
                composer.A()
            } else {
                // Locale.ROOT keeps the upper-casing independent of the device locale, so a
                // Turkish locale cannot turn i into a dotted capital.
                val text = bj.e_2.J(
                    R.string.assegnotemporaneo_aggiungi_figlio,
                    composer,
                ).toUpperCase(Locale.ROOT)
                // All four labels pass identical arguments apart from the text, including e2.x_2.y
                // and the flags 0x30000 and 0xffde.
                u7_2.b(
                    text,
                    null,
                    0L,
                    0L,
                    null,
                    e2.x_2.y,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    0x30000,
                    0,
                    0xffde,
                )
            }
        }
    }

    /**
     * Same flag check and upper-casing as AddChildButton; only the string resource differs.
     */
    object EvidenceButton : Lambda<Any?>(3), tk.q {

        override fun G(p1: Any?, p2: Any?, p3: Any?): Unit {
            val composer = p2 as n0.h_2
            if (p3 as Int and 0x51 == 0x10 && composer.u()) {
                composer.A()
            } else {
                val text = bj.e_2.J(
                    R.string.fenvefen_evidenze,
                    composer,
                ).toUpperCase(Locale.ROOT)
                u7_2.b(
                    text,
                    null,
                    0L,
                    0L,
                    null,
                    e2.x_2.y,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    0x30000,
                    0,
                    0xffde,
                )
            }
        }
    }

    /**
     * Same flag check and upper-casing as AddChildButton; only the string resource differs.
     */
    object ViewDeclarationsButton : Lambda<Any?>(3), tk.q {

        override fun G(p1: Any?, p2: Any?, p3: Any?): Unit {
            val composer = p2 as n0.h_2
            if (p3 as Int and 0x51 == 0x10 && composer.u()) {
                composer.A()
            } else {
                val text = bj.e_2.J(
                    R.string.assegnotemporaneo_visualizza_dichiarazioni,
                    composer,
                ).toUpperCase(Locale.ROOT)
                u7_2.b(
                    text,
                    null,
                    0L,
                    0L,
                    null,
                    e2.x_2.y,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    0x30000,
                    0,
                    0xffde,
                )
            }
        }
    }

    /**
     * Same flag check and upper-casing as AddChildButton; only the string resource differs.
     */
    object ViewAttachmentsButton : Lambda<Any?>(3), tk.q {

        override fun G(p1: Any?, p2: Any?, p3: Any?): Unit {
            val composer = p2 as n0.h_2
            if (p3 as Int and 0x51 == 0x10 && composer.u()) {
                composer.A()
            } else {
                val text = bj.e_2.J(
                    R.string.fenvefen_visualizza_allegati,
                    composer,
                ).toUpperCase(Locale.ROOT)
                u7_2.b(
                    text,
                    null,
                    0L,
                    0L,
                    null,
                    e2.x_2.y,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    0x30000,
                    0,
                    0xffde,
                )
            }
        }
    }
}
