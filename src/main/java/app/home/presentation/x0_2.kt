package app.home.presentation

import android.content.Context
import it.inps.mobile.app.home.model.News
import kotlin.jvm.internal.Lambda

// Item content of the news list: an outlined card holding [NewsCardContent].
class NewsItemContent(
    context: Context,
    newsList: w0.u_2<News>,
) : Lambda<Unit>(4), (z.g_2, Int, n0.h_2, Int) -> Unit {
    val newsList: List<News> = newsList
    val context: Context = context

    override fun invoke(scope: z.g_2, index: Int, composer: n0.h_2, changed: Int) {
        val dirty: Int
        // Example: with changed 0, composer.J(scope) true and composer.i(index) false, dirty is 4
        // or 16 = 20. 20 and 0x2db is 16, not 146, so the item is emitted.
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.J(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (((if ((changed and 0x70) == 0) dirty or (if (composer.i(index)) 32 else 16) else dirty) and 0x2db) == 146 && composer.u()) {
            composer.A()
        } else {
            val traceInfo = n0.z_2.a_5
            // The index must be within newsList, or get throws.
            val content = newsList[index]
            val cardModifier = q8.d_2.E(y0.h_2.a_2.j, 16f)
            val border = q8.d_2.b(1f, d1.y_2.e)
            val colors = a1.h_2.k(q8.d_2.p(it.inps.mobile.app.tablet.R.color.coloreCards, composer), composer, 32768, 14)
            // A new NewsCardContent is built per item, bound to that index's news.
            val cardContent = b1.k_2.p(composer, 328172053, NewsCardContent(context, content))
            l0.b0_2.e(cardModifier, null, colors, null, border, cardContent, composer, 221190, 10)
        }
    }
}
