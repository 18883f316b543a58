package it.inps.mobile.app.servizi.fenvefen.fragment

import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda

/** Gson type token for a list of DettaglioScheda. */
class DettaglioSchedaListType2 : TypeToken<List<DettaglioDomanda.DettaglioScheda>>()
