package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import com.google.gson.reflect.TypeToken

/** Gson type token for a list of DettaglioScheda. */
class DettaglioSchedaListType2 : TypeToken<List<DettaglioDomanda.DettaglioScheda>>()
