package adapter

import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo

/** The ceased employment relations' list adapter under the name the domestic payments' list uses. */
typealias RapportiCessatiAdapter = ListaRapportiCessatiAdapter

/** The active employment relations' list adapter under the name the domestic payments' list uses. */
typealias RapportiAttiviAdapter = ListaRapportiAttiviCessatiAdapter

/** Builds the active relations' adapter from a list without null entries, as that list holds. */
@Suppress("UNCHECKED_CAST")
fun RapportiAttiviAdapter(
    activity: FragmentActivity,
    rapporti: ArrayList<RapportoLavoroAttivo.RapportoLavoro>
): ListaRapportiAttiviCessatiAdapter =
    ListaRapportiAttiviCessatiAdapter(activity, rapporti as ArrayList<RapportoLavoroAttivo.RapportoLavoro?>)
