/*
 * Carries one payment detail record as eighteen nullable strings: employer, tax codes, year and
 * quarter, hours, amounts, payment codes and association data. No field is parsed or checked, so
 * amounts and dates keep whatever text they were given. A readable toString is the class's only
 * behaviour. It prints every field in declaration order for logging or debugging.
 */
package it.inps.mobile.app.model

import androidx.annotation.Keep

@Keep
data class PagamentiDettaglio(var datore: String? = null,
                              var cf: String? =null,
                              var codicerapporto: String? =null,
                              var cfLavoratore: String? =null,
                              var anno: String? =null,
                              var trimestre: String? = null,
                              var oreRetribuite: String? = null,
                              var retribuzioneOrariaEffettiva: String? = null,
                              var importoSanzione: String? = null,
                              var importoQuamevel: String? = null,
                              var importoQuamevelAssistenzaContratuale: String? = null,
                              var importoTotale: String? = null,
                              var dataCessazione: String? = null,
                              var codeline: String? = null,
                              var ordernumber: String? = null,
                              var trimestrepagato: String? = null,
                              var codiceAssociazione: String? = null,
                              var quotaAssociativa: String? = null) {


    /**
     * Values are appended without quotes, and a null field prints as the text null. For example,
     * if only anno is set to "2020", the output begins "PagamentiDettaglio(datore=null, cf=null,
     * codicerapporto=null, cfLavoratore=null, anno=2020," and continues the same way through
     * quotaAssociativa=null.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("PagamentiDettaglio(")
        sb.append("datore=").append(this.datore)
        sb.append(", cf=").append(this.cf)
        sb.append(", codicerapporto=").append(this.codicerapporto)
        sb.append(", cfLavoratore=").append(this.cfLavoratore)
        sb.append(", anno=").append(this.anno)
        sb.append(", trimestre=").append(this.trimestre)
        sb.append(", oreRetribuite=").append(this.oreRetribuite)
        sb.append(", retribuzioneOrariaEffettiva=").append(this.retribuzioneOrariaEffettiva)
        sb.append(", importoSanzione=").append(this.importoSanzione)
        sb.append(", importoQuamevel=").append(this.importoQuamevel)
        sb.append(", importoQuamevelAssistenzaContratuale=").append(this.importoQuamevelAssistenzaContratuale)
        sb.append(", importoTotale=").append(this.importoTotale)
        sb.append(", dataCessazione=").append(this.dataCessazione)
        sb.append(", codeline=").append(this.codeline)
        sb.append(", ordernumber=").append(this.ordernumber)
        sb.append(", trimestrepagato=").append(this.trimestrepagato)
        sb.append(", codiceAssociazione=").append(this.codiceAssociazione)
        sb.append(", quotaAssociativa=").append(this.quotaAssociativa)
        // A single closing parenthesis matches the opening "PagamentiDettaglio(" appended at the
        // start.
        sb.append(')')
        return sb.toString()
    }

}
