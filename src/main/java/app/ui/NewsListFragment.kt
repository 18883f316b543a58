/*
 * A fragment whose view is a plain ListView built in code. It starts empty and shows news titles
 * only when showNews is called after a caller has filled the lists.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import it.inps.mobile.app.home.model.News

/**
 * The news list of the older home (NextMainActivity's news tab), written from its callers: it gets
 * the app version under [keyVersionApp]; the news parser fills [newsList] (shown) and
 * [savedNewsList] (the others) and then asks it to show them.
 */
class NewsListFragment : Fragment() {

    val TAG: String = "NewsListFragment"
    val keyVersionApp = "KEY_VERSIONE_APP"
    var newsList: ArrayList<News>? = null
    var savedNewsList: ArrayList<News>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listView = ListView(inflater.context)
        // The empty adapter keeps the list blank until showNews replaces the adapter with one
        // holding the titles.
        listView.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, ArrayList<String>())
        return listView
    }

    /** Shows the titles of [newsList]. */
    fun showNews() {
        // Before onCreateView or after the view is destroyed there is no ListView, so the call
        // returns quietly.
        val listView = view as? ListView ?: return
        // A null newsList shows an empty list; only newsList is read here, never savedNewsList.
        listView.adapter = ArrayAdapter(listView.context, android.R.layout.simple_list_item_1, newsList.orEmpty().map { it.titolo })
    }
}
