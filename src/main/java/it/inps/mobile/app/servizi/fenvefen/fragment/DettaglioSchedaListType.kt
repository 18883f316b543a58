package it.inps.mobile.app.servizi.fenvefen.fragment

import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda

/**
 * Tipo per la deserializzazione di una lista di [DettaglioDomanda.DettaglioScheda].
 */
class DettaglioSchedaListType : TypeToken<List<DettaglioDomanda.DettaglioScheda>>()
