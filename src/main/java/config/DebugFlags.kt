/*
 * A mutable flag shared by the whole process; any code may switch it at runtime.
 */
package config

/** Whether the app writes its debug log lines; off in the app as shipped. */
object DebugFlags {
    var enabled: Boolean = false
}
