/*
 * Holds the WindowBackend on which collectWindowLayoutInfo registers layout callbacks.
 */
package androidx.window.layout

public class WindowInfoTrackerImpl(
    windowMetricsCalculator: WindowMetricsCalculator,
    internal val windowBackend: WindowBackend
) : WindowInfoTracker {
}
