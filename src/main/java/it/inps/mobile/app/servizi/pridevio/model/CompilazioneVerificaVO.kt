/*
 * Holds the answers entered for a verification form and flattens them into a single "Parametri"
 * string inside a map. addArticolo keeps the selected article list free of duplicates. toMap reads
 * most fields with non-null assertions, so those strings, categoria, giudizioMedico and their
 * codes must be set, even if empty, before it is called.
 */
package it.inps.mobile.app.servizi.pridevio.model

import android.text.TextUtils
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CompilazioneVerificaVO(
    var cf: String? = null,
    var numeroDomanda: String? = null,
    var numeroPensione: String? = null,
    var numeroProtocollo: String? = null,
    var dataVisita: String? = null,
    var dataVerbale: String? = null,
    var articoliSelezionati: ArrayList<ArticoloVO> = arrayListOf(),
    var percentualeInvalidita: String? = null,
    var esonero: String? = null,
    var revisione: String? = null,
    var annoRevisione: String? = null,
    var meseRevisione: String? = null,
    var categoriaSelected: Int? = null,
    var giudizioSelected: Int? = null,
    var esoneroSelected: Int? = null,
    var revisioneSelected: Int? = null,
    var meseSelected: Int? = null
) : Serializable {

    /**
     * Declared outside the constructor, so the data class's equals, hashCode and copy ignore these
     * two fields.
     */
    var categoria: CategoriaInvaliditaVO? = null
    var giudizioMedico: GiudizioVO? = null

    fun addArticolo(articoloVO: ArticoloVO) {
        // Skips an article that is already equal to one in the list, so each one appears at most
        // once.
        if (articoliSelezionati.contains(articoloVO)) return
        articoliSelezionati.add(articoloVO)
    }

    fun removeArticolo(articoloVO: ArticoloVO) {
        articoliSelezionati.remove(articoloVO)
    }

    // Builds the "Parametri" value as "key;value" pairs separated by "|"
    fun toMap(): java.util.HashMap<String, String> {
        val map = java.util.HashMap<String, String>()

        var parametriMap = ""
        // Empty values are left out, and only this first pair has no leading "|", so an empty
        // numeroProtocollo makes the string start with "|".
        if (numeroProtocollo!!.isNotEmpty()) parametriMap += "numeroProtocollo;$numeroProtocollo"
        if (numeroPensione!!.isNotEmpty()) parametriMap += "|numeroPensione;$numeroPensione"
        if (numeroDomanda!!.isNotEmpty()) parametriMap += "|numeroDomus;$numeroDomanda"
        if (categoria!!.codice!!.isNotEmpty()) parametriMap += "|codiceCategoria;${categoria!!.codice}"
        if (dataVisita!!.isNotEmpty()) parametriMap += "|dataVisita;$dataVisita"
        if (dataVerbale!!.isNotEmpty()) parametriMap += "|dataVerbale;$dataVerbale"
        if (annoRevisione!!.isNotEmpty()) parametriMap += "|annoRevisione;$annoRevisione"
        if (meseRevisione!!.isNotEmpty()) parametriMap += "|meseRevisione;$meseRevisione"
        // "SI" in any letter case gives "DM;true", while null or any other value gives "false".
        parametriMap += "|DM;${if (esonero.equals("SI", true)) "true" else "false"}"
        parametriMap += "|revSanitaria;${if (revisione.equals("SI", true)) "true" else "false"}"


        // Each article's value from component2() must be non-null; for example, values "a" and "b"
        // give "|Art4;a$b".
        val articoli = articoliSelezionati.map { it.component2()!! }
        if (articoli.isNotEmpty())
            parametriMap += "|Art4;${TextUtils.join("$", articoli)}"


        if (percentualeInvalidita!!.isNotEmpty())
            parametriMap += "|percGiudizio;$percentualeInvalidita"
        if (giudizioMedico!!.idGiudizio!!.isNotEmpty())
            parametriMap += "|idFasciaGiudizio;${giudizioMedico!!.idGiudizio}"

        if (cf!!.isNotEmpty()) parametriMap += "|CF;$cf"

        map["Parametri"] = parametriMap
        return map
    }
}
