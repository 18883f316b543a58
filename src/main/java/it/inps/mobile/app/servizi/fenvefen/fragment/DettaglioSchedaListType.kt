package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import com.google.gson.reflect.TypeToken

/**
 * Tipo per la deserializzazione di una lista di [DettaglioDomanda.DettaglioScheda].
 */
class DettaglioSchedaListType : TypeToken<List<DettaglioDomanda.DettaglioScheda>>()
