/*
 * Fills a lazy column for a domanda's detail with a header item, then one item per scheda of the
 * fragment's domanda. After those come an attachments header and one item per entry of
 * fragment.allegati, each rendered by AllegatoItemContent.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import composables.AllegatoDefaultContentType
import composables.AllegatoItemContent
import composables.AllegatoItemContentType
import composables.SchedaDefaultContentType
import composables.SchedaItemContent
import composables.SchedaItemContentType
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import kotlin.jvm.internal.Lambda

class DettaglioDomandaLazyContent(
    val fragment: DettaglioDomandaRichiedenteFragment,
    val schede: ArrayList<Domanda.Scheda>,
) : Lambda<Unit>(1), (z.j0_2) -> Unit {
    override fun invoke(columnVertical: z.j0_2) {
        i3.e_2.a(columnVertical, null, b1.k_2.q(1215217338, DettaglioDomandaHeaderItem(fragment), true), 3)
        val domanda: DettaglioDomanda? = fragment.domanda
        // With no domanda, or a domanda whose schede is null, the count is 0, and only the two
        // headers and the attachment items appear.
        val scheda = domanda?.schede ?: emptyList()
        // The item count comes from the domanda's schede, while the constructor's schede list is
        // also handed to each SchedaItemContent.
        columnVertical.a(
            scheda.size,
            null,
            SchedaItemContentType(scheda, SchedaDefaultContentType.INSTANCE),
            b1.k_2.q(-632812321, SchedaItemContent(scheda, fragment, schede), true)
        )
        i3.e_2.a(columnVertical, null, b1.k_2.q(1610585329, DettaglioDomandaAllegatiHeaderItem(fragment), true), 3)
        val allegati: w0.u_2<ElencoAllegati> = fragment.allegati
        columnVertical.a(
            allegati.size,
            null,
            AllegatoItemContentType(allegati, AllegatoDefaultContentType.INSTANCE),
            b1.k_2.q(-632812321, AllegatoItemContent(allegati, fragment), true)
        )
    }
}
