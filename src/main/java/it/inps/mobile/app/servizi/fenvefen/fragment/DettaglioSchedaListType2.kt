package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda

/** Gson type token for a list of DettaglioScheda. */
class DettaglioSchedaListType2 : ka.a_2<List<DettaglioDomanda.DettaglioScheda>>()
