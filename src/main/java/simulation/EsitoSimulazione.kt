package simulation

import java.io.Serializable

/**
 * The RdC/PdC simulation result: the outcome and each requirement (ISEE, ISPM, ISPI, ISRE), the
 * family thresholds, the amount and the details of its calculation, all as the server writes them.
 */
data class EsitoSimulazione(
    var outcome: String? = null,
    var protocollo: String? = null,
    var minorType: String? = null,
    var iseeEsito: String? = null,
    var ispmEsito: String? = null,
    var ispiEsito: String? = null,
    var isreEsito: String? = null,
    var requisitoCf: String? = null,
    var reddito: String? = null,
    var requisitoSoglia: String? = null,
    var requisitoValSimulato: String? = null,
    var sogliaValue: String? = null,
    var patrimonioMobiliare: String? = null,
    var componentiNucleo: String? = null,
    var importoFigli: String? = null,
    var importoDisabili: String? = null,
    var sogliaPatrimonioImmobiliare: String? = null,
    var patrimonioImmobiliare: String? = null,
    var sogliaFamiliare: String? = null,
    var valoreSimulatoFamiliare: String? = null,
    var sogliaEuro: String? = null,
    var scalaEquivalenza: String? = null,
    var importo: String? = null,
    var iseeSimulato: String? = null,
    var ises: String? = null,
    var isps: String? = null,
    var isrs: String? = null,
    var scala: String? = null,
    var operandoBase: String? = null,
    var operandoMoltiplicatore: String? = null,
    var operandoSottrazione: String? = null,
    var valoreCalcolo: String? = null,
    var flagMutuo: String? = null,
    var importoMutuo: String? = null,
    var coefficienteMutuo: String? = null,
    var quotaSoglia: String? = null,
    var sogliaNucleo: String? = null,
    var tipoNucleo: String? = null,
    var valoreAb2: String? = null,
    var divisoreMensile: String? = null,
    var importoAnnuo: String? = null,
    var importoMensile: String? = null
) : Serializable
