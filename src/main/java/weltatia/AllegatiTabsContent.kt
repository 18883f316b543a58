/*
 * Draws one tab per label in tabs. A tab is selected when selectedIndex holds its position, gets a
 * TabSelectAction built from that position, scope, selectedIndex, host and viewModel, and shows an
 * AllegatoNameContent for the same position and label.
 */
package weltatia

import kotlinx.coroutines.CoroutineScope
import l0.e2_2
import n0.f1_2

class AllegatiTabsContent(
    val selectedIndex: f1_2<Int>,
    val host: x4.i_2,
    val viewModel: WeltaTiaFragment,
    val tabs: List<String>,
    val scope: CoroutineScope,
) : (n0.h_2, Int) -> Unit {
    override fun invoke(composer: n0.h_2, changed: Int) {
        if ((changed and 0x0B) != 2 || !composer.u()) {
            var index = 0
            for (label in tabs) {
                val nextIndex = index + 1
                if (index < 0) {
                    b1.k_2.e0()
                    throw NullPointerException()
                }
                // With value 1 and labels A, B, only B is marked, and a value outside 0..1 marks
                // none.
                val isSelected = selectedIndex.getValue() == index
                e2_2.b(
                    isSelected,
                    TabSelectAction(index, scope, selectedIndex, host, viewModel),
                    null,
                    false,
                    b1.k_2.p(composer, -319917864, AllegatoNameContent(index, label, viewModel)),
                    null,
                    0L,
                    0L,
                    null,
                    composer,
                    0x6000,
                    0x1EC,
                )
                index = nextIndex
            }
        } else {
            composer.A()
        }
    }
}
