/*
 * Immutable news state: the items, a loading flag that starts true, and an optional error message.
 */
package it.inps.mobile.app.home.viewmodel

import androidx.annotation.Keep
import it.inps.mobile.app.home.model.News
import java.io.Serializable

@Keep
data class NewsState(

    val listaNews: List<News> =
        emptyList(),

    val loading: Boolean = true,

    val error: String? = null

) : Serializable
