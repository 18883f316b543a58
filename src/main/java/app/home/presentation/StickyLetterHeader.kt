/*
 * Lazy-list item content that renders CategoryHeader with the captured letter as text; a null
 * letter shows the text "null".
 */
package app.home.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class StickyLetterHeader(val letter: Char?)
{
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CategoryHeader(
                letter.toString(),
            )
    }
}
