/*
 * Three severity levels, with declaration ordinals INFO 0, WARNING 1 and ALERT 2.
 */
package app.ui.dialog

enum class AlertLevel { INFO, WARNING, ALERT }
