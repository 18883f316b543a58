package zj

/**
 * Stand-in for the CIE card SDK's events (see yj.CiePinConfig): the kind of event (one of
 * [TagEvent], [CardEvent], [CieErrorType]) and, for a wrong PIN, the attempts left.
 */
data class CieEvent(val type: Enum<*>, val attempts: Int? = null)

/** Card contact events. */
enum class TagEvent { ON_TAG_DISCOVERED, ON_TAG_LOST, ON_TAG_DISCOVERED_NOT_CIE }

/** Card answers. */
enum class CardEvent { ON_CARD_PIN_LOCKED, ON_PIN_ERROR }

/** SDK errors. */
enum class CieErrorType { CANT_STOP_NFC }
