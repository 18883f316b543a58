/*
 * A single abstract method that takes and returns nothing.
 */
package app.haptics

/** Something that gives one haptic feedback when asked. */
interface HapticPerformer {
    fun perform()
}
