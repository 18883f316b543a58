package it.inps.mobile.app.model

import android.content.Context
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File

/**
 * Subclasses should override logFallback; the base version only writes an info log line.
 */
open class GenericFile : FileProvider() {

    /**
     * Reserved method for log the fallback in case it is used.
     * To be overridden.
     */
    open fun logFallback(context: Context, uri: File) {
        Log.i("GenericFile", "fare override!!")
    }

    /**
     * Opens the file with the app for its type; the subclasses' logFallback does the showing
     * (PdfFile, TiffFile), the base one only logs.
     */
    fun open(context: Context, file: File) {
        logFallback(context, file)
    }
}
