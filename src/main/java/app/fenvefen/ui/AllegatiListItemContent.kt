/*
 * Draws one row of a lazy attachment list. For the index it receives, it reads that entry from the
 * snapshot list and shows it in a full-width Card tinted with coloreCards, handing the body to
 * AllegatoContent together with the owning fragment.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import it.inps.mobile.app.servizi.fenvefen.fragment.AllegatoContent
import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import it.inps.mobile.app.tablet.R

class AllegatiListItemContent(
  private val `allegati`: SnapshotStateList<ElencoAllegati>,
  private val `fragment`: VisualizzaAllegatiFragment,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(p1: LazyItemScope, p2: Int) {
                                // Indexing the SnapshotStateList inside the composable is a
                                // tracked state read, and an index past the list's size throws.
                                val allegato = allegati[p2]
                                Card(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    backgroundColor = colorResource(id = R.color.coloreCards)
                                ) {
                                    AllegatoContent(fragment = fragment, allegato = allegato)
                                }
                        }
  }
