/*
 * Type aliases only: each name stands for the existing class, so code using it gets that class's
 * members and type checks.
 */
package raltevio.ui

/**
 * The targets of app.britefen.MultiDialogClickListener's kinds 7 and 8 under the names it casts
 * to: kind 7 is passed by RalteVioPdcFragment's simulation error dialog with the screen itself.
 */
typealias LoadSimulazioneTask = RalteVioPdcFragment

typealias DescrizioneLoadTask = pridevio.DescrizioneServizioFragment2.DescrizioneLoadTask
