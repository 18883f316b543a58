package simulation

import java.io.Serializable

/**
 * What the RdC/PdC simulator form collects: the kind of benefit (1 RdC, 2 PdC) and the values typed
 * in. It travels to the result screen as "compilazione" and becomes the gateway's Parametri.
 */
data class CompilazioneSimulazione(
    var type: Int,
    var importoMensileMutuo: String = "",
    var numeroDetMaggiorenni: String = "",
    var numeroDetMinorenni: String = "",
    var sommaTrattamenti: String = "",
    var numeroRateMensiliResidue: String = ""
) : Serializable {

    /** Parametri as the gateway reads them: "name;value" pairs joined by '|'. */
    fun buildQuery(): String =
        "TipoSimulazione;" + (if (type == 2) "PDC" else "RDC") +
            "|ImportoMensileMutuo;" + importoMensileMutuo +
            "|NumeroDetMaggiorenni;" + numeroDetMaggiorenni +
            "|NumeroDetMinorenni;" + numeroDetMinorenni +
            "|SommaTrattamenti;" + sommaTrattamenti +
            "|NumeroRateMensiliResidue;" + numeroRateMensiliResidue
}
