package app.ui

import kotlin.jvm.internal.Lambda
import n0.h_2

class CategoryTitleLambda(
    val owner: ServicesListFragment,
    val categoria: String,
    val capturedChanged: Int
) : Lambda<Unit>(2), (h_2, Int) -> Unit {
    /**
     * Restarts the title with the captured changed value plus bit 1. For example, 0 becomes 1.
     */
    override fun invoke(p1: h_2, p2: Int) {
        owner.renderCategoryTitle(capturedChanged or 1, p1, categoria)
    }
}
