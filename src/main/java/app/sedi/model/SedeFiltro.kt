package app.sedi.model

/**
 * Classe DTO per la gestione dei filtri<br></br>
 * Effettua l'override del metodo equals() confrontando codice e denominazione
 */
class SedeFiltro {
    var filtroTesto: String = ""
    var comune: String = ""

    var codice: String = ""

    var provincia: String = ""

    var nomeUfficio: String? = null
    var tipoSede: String? = null
    var orario: String? = null
        set(orario) {
            // A value of "0" is stored as "n.d.". Any other value, null included, is stored
            // unchanged.
            field = if ("0" == orario) "n.d." else orario
        }

    var categoria: String = ""
    var cap: String? = null
    var citta: String? = null
    var regione: String? = null
    var aperto = false
    var denominazione: String? = null
    var telefonoFiltro: String? = null
    var email: String = ""
    var pec: String = ""
    var stato: String = ""
    var nazione: String = ""
    var servizio: String? = null
    var cercaAnche: String = ""
    var lingua: String = ""
    var extraFilter: String = ""
    var note: String = ""
    /** The OTP the user confirmed the booking with (set by the OTP check). */
    var codiceOTP: String? = null
    /**
     * Two filters are equal when codice and denominazione match, with null denominazione matching
     * null. Every other field is ignored.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj !is SedeFiltro) return false
        val `object` = obj
        return codice == `object`.codice && denominazione == `object`.denominazione
    }
}
