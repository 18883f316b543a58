/*
 * Holds one month's name, as an entry of an application's month list.
 */
package rc.model

data class RCMeseVO (
        var nomeMese: String = ""
)
