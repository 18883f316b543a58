/*
 * Serializable home screen state holding news state and a notification count, defaulting to empty
 * news and zero.
 */
package it.inps.mobile.app.home.viewmodel

import androidx.annotation.Keep
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import java.io.Serializable

@Keep
data class HomeState (
    val newsState: State<NewsState> = mutableStateOf(NewsState()),
    val numeroNotifiche: Int = 0
) : Serializable
