/*
 * Reads the saved cookie once at construction and records in isNewScss whether it contains
 * "newSCCS". The cookie state starts empty and is not filled here.
 */
package it.inps.mobile.app.home.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager

class SharedViewModel(
    context: Context
) : ViewModel() {

    // Stato Scss (letto una volta)

    var isNewScss = mutableStateOf(false)

    // Stato Cookie

    val cookie = mutableStateOf("")

    init {

        val valore_cookie =
            PreferenceManager.getDefaultSharedPreferences(context).getString(
                "KEY_COOKIE",
                ""
            )

        // A missing preference yields "", and so false.
        isNewScss.value =
            valore_cookie?.contains(
                "newSCCS"
            ) ?: false
    }
}
