package app.ui

import androidx.compose.runtime.Composable

class CategoryTitleLambda(
    val owner: ServicesListFragment,
    val categoria: String,
    val capturedChanged: Int
) {
    /**
     * Redraws the title of the captured category.
     */
    @Composable
    operator fun invoke() {
        owner.renderCategoryTitle(categoria)
    }
}
