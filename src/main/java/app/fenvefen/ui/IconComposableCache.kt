/*
 * Holds two composable bodies, each passed once to b1.k_2.q. Both hand an icon value, an empty
 * content description, the same modifier chain and tint d1.y_2.f to g0.v2_2.b. The first body
 * takes its icon from a1.n_2.f(). The second records its own path the first time it draws and
 * keeps the result in a2.c_2.d for later draws.
 */
package app.fenvefen.ui

import tk.p_2

object IconComposableCache {
    val textLabelLambda = b1.k_2.q(-1867283639, TextLabelLambda, false)
    val editIconLambda = b1.k_2.q(-1663792576, EditIconLambda, false)

    object TextLabelLambda : p_2 {
        override fun d0(o: Any?, o1: Any?): Any? {
            val composer = o as n0.h_2
            val flags = (o1 as Number).toInt()
            if ((flags and 0xb) == 2 && composer.u()) {
                composer.A()
            } else {
                // also {} only names the result here; a1.n_2.f() is called again on every run of
                // this branch.
                a1.n_2.f().also { icon ->
                    val tint = d1.y_2.f
                    val contentDescription = ""
                    g0.v2_2.b(
                        icon, contentDescription,
                        q8.d_2.E(y.o1_2.k(y0.h_2.a_2.j, 20), 8),
                        tint, composer, 0xdb0, 0
                    )
                }
            }
            return Unit
        }
    }

    object EditIconLambda : p_2 {
        override fun d0(o: Any?, o1: Any?): Any? {
            val composer = o as n0.h_2
            val flags = (o1 as Number).toInt()
            if ((flags and 0xb) == 2 && composer.u()) {
                composer.A()
            } else {
                // The icon is built once and cached in a static field
                var editIcon = a2.c_2.d
                if (editIcon == null) {
                    // The builder is named "Rounded.Edit" and its fill is d1.v0_2 over d1.y_2.b,
                    // with fill type h1.n_2.a.
                    val builder = h1.c_2.a_2("Rounded.Edit")
                    val fillType = h1.n_2.a
                    val solidColor = d1.v0_2(d1.y_2.b)
                    // Commands are recorded into the h1.d_2 instance in call order, as two runs
                    // that each start with i(...) and end with c().
                    val path = h1.d_2(0).apply {
                        i(3.0f, 17.46f)
                        k(3.04f)
                        e(0.0f, 0.28f, 0.22f, 0.5f, 0.5f, 0.5f)
                        f(3.04f)
                        e(0.13f, 0.0f, 0.26f, -0.05f, 0.35f, -0.15f)
                        g(17.81f, 9.94f)
                        h(-3.75f, -3.75f)
                        g(3.15f, 17.1f)
                        e(-0.1f, 0.1f, -0.15f, 0.22f, -0.15f, 0.36f)
                        c()
                        i(20.71f, 7.04f)
                        e(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                        h(-2.34f, -2.34f)
                        e(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        h(-1.83f, 1.83f)
                        h(3.75f, 3.75f)
                        h(1.83f, -1.83f)
                        c()
                    }
                    // h1.c_2.a_2.c receives the builder, the path's d field and the fill;
                    // builder.d() then produces the icon, which is stored for later draws.
                    h1.c_2.a_2.c(builder, path.d, solidColor)
                    editIcon = builder.d()
                    a2.c_2.d = editIcon
                }
                val tint = d1.y_2.f
                val contentDescription = ""
                // This call matches the one in TextLabelLambda, so both icons get the same
                // modifier, tint and trailing numbers.
                g0.v2_2.b(
                    editIcon, contentDescription,
                    q8.d_2.E(y.o1_2.k(y0.h_2.a_2.j, 20), 8),
                    tint, composer, 0xdb0, 0
                )
            }
            return Unit
        }
    }
}
