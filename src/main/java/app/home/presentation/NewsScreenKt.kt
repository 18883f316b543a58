/*
 * Shows a searchable news screen built from the view model's news state. On each recomposition the
 * news are filtered by title against the remembered query. The screen then picks one of three
 * bodies: placeholder cards while loading, a lazy list of the matches, or an empty-state message.
 * The search field's change callback is built from the same query state that drives the filter.
 * The title bar and all three bodies share one background colour and the Scaffold's padding.
 */
package app.home.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.nav.AppNavigationSearch
import app.ui.icons.FaIcon
import fontawesome.FaIcons
import it.inps.mobile.app.home.viewmodel.NewsViewModel
import it.inps.mobile.app.tablet.R

@Composable
internal fun NewsScreen(viewModel: NewsViewModel) {
    // The context is not used here directly; it is handed on to the list content built for each
    // news item.
    val context = LocalContext.current as Context

    // Remembered search query, empty at first
    val searchQuery = remember { mutableStateOf("") }

    val newsState = viewModel.newsState.value
    // Matching ignores case and is rebuilt from the current query on every recomposition, so query
    // "inps" keeps a title "Novità INPS". An empty query keeps every item, because every string
    // contains the empty string.
    val filteredNews =
        newsState.listaNews.filter {
            it.titolo.contains(
                searchQuery.value,
                true,
            )
        }.toMutableStateList()

    // One light grey shared by the loading, list and empty bodies, so switching between them shows
    // no colour change.
    val background = Color(0xFFF2F2F2)
    Scaffold(
        // Top bar: title and search field
        topBar = {
            Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                val text = stringResource(R.string.news_e_comunicati)
                val query = searchQuery.value
                val placeholder = stringResource(R.string.news_cerca_una_news_placeholder)
                // Keyed on the state object, so the same callback instance is reused across
                // recompositions for as long as searchQuery is the same state.
                val onSearchQueryChanged = remember(searchQuery) { SearchQueryUpdater(searchQuery) }
                AppNavigationSearch(
                    title = text,
                    query = query,
                    placeholder = placeholder,
                    onQueryChange = onSearchQueryChanged,
                )
            }
        },
    ) { paddingValues ->
        if (newsState.loading) {
            // Ten empty cards stand in for the news while they load.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(background)
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Each card takes 150 dp plus 16 dp padding on each side, and cards are 4 dp
                // apart, so the ten need 10 × 182 + 9 × 4 = 1856 dp. That exceeds most screens,
                // which is why this column scrolls.
                for (shimmerCard in 0 until 10) {
                    Card(
                        modifier = Modifier.padding(16.dp).fillMaxWidth().height(150.dp),
                        content = CardComposables.cardContent,
                    )
                }
            }
        } else {
            val newsList = filteredNews
            // The check uses the filtered list, not the raw one, so a query that matches nothing
            // shows the empty message even when news exist.
            if (!newsList.isEmpty()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().background(background).padding(paddingValues),
                    verticalArrangement = Arrangement.spacedBy(0.dp),
                ) {
                    // The item content comes from NewsListContent and is applied with this
                    // LazyListScope as its receiver.
                    NewsListContent(newsList, context).invoke(this)
                }
            } else {
                Box(
                    modifier = Modifier.fillMaxSize().background(background).padding(paddingValues),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A 48-size grey newspaper icon sits above the message, 8 dp apart,
                        // centred in the padded box.
                        FaIcon(FaIcons.Newspaper, size = 48f, tint = Color.Gray)
                        Text(
                            stringResource(R.string.news_no_news),
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
    }
}
