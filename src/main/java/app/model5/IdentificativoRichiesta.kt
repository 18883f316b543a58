/*
 * Holds one identifier kind; toString gives the label, or an empty string when the label is null,
 * and that is what the spinner's adapter displays.
 */
package app.model5

/**
 * One kind of request identifier that an enquiry topic asks for (a "Videata" of the
 * identificativi answer): its code, the label shown above the protocol field and the pattern the
 * typed value must match (null: anything). The spinner shows the label.
 */
data class IdentificativoRichiesta(
    var id: String? = null,
    var label: String? = null,
    var regex: String? = null
) {
    override fun toString(): String {
        return label ?: ""
    }
}
