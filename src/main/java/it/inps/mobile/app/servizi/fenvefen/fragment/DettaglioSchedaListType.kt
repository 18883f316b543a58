package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda

/**
 * Tipo per la deserializzazione di una lista di [DettaglioDomanda.DettaglioScheda].
 */
class DettaglioSchedaListType : ka.a_2<List<DettaglioDomanda.DettaglioScheda>>()
