/*
 * Gives Gson the generic type needed to deserialize a PagamentoeTorvetroVO.
 */
package app.descrizione

import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO

class PaymentSlipTypeToken : TypeToken<PagamentoeTorvetroVO>()
