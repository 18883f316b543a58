/*
 * Shows a searchable list of News in a RecyclerView. Rows bind from filteredNews, and NewsFilter
 * rebuilds that list from newsList by a case-insensitive title match, then swaps it in and
 * redraws. Each row gets an icon chosen by tipologia, plus click dispatchers on the button and the
 * title.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import it.inps.mobile.app.home.model.News
import it.inps.mobile.app.tablet.R
import app.listener.ClickDispatcher
import app.login.spid.DialogClickDispatcher
import app.network.StringUtils
import java.util.Locale

class NewsAdapter(private val newsList: ArrayList<News>, val listener: NewsClickListener) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>(), Filterable {

    /**
     * The tipologia value that picks the news icon over the megaphone. It is compared ignoring
     * case, so "2" is the only match.
     */
    private val typeFilter = "2"

    /**
     * This starts as the same ArrayList as newsList, not a copy. After filtering it is either
     * newsList again (empty query) or a new list.
     */
    var filteredNews = newsList

    override fun getItemCount() = filteredNews.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val news = filteredNews[position]
        holder.dateView.text = StringUtils.valueOrDefault(holder.dateView.context, news.data, null)
        holder.titleView.text = StringUtils.valueOrDefault(holder.titleView.context, news.titolo, null)

        if (news.tipologia.equals(typeFilter, true)) {
            holder.imageView.setImageResource(R.drawable.news_azzurro)
        } else {
            holder.imageView.setImageResource(R.drawable.megafono_azzurro)
        }

        // The button and the title get different dispatcher classes, with codes 2 and 1. Each
        // holds this adapter and the bound news.
        holder.readMoreButton.setOnClickListener(ClickDispatcher(this, 2, news))
        holder.titleView.setOnClickListener(DialogClickDispatcher(this, 1, news))
    }

    override fun getFilter(): Filter {
        return NewsFilter(this)
    }

    interface NewsClickListener {
        fun onNewsClicked(news: News)
    }

    class NewsFilter(private val adapter: NewsAdapter) : Filter() {
        override fun performFiltering(sequence: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            // A null or empty query returns newsList itself, so every item shows again.
            if (sequence.isNullOrEmpty()) {
                filterResults.values = adapter.newsList
                filterResults.count = adapter.newsList.size
            } else {
                val resultList = arrayListOf<News>()
                repeat(adapter.newsList.size) {
                    // The title and the query are both uppercased with the default locale, then
                    // matched as a substring. For example, "rome" matches "Rome Office" and
                    // "ROMANIA" does not.
                    val newsTextSearchable = adapter.newsList[it].titolo.uppercase(Locale.getDefault())
                    if (newsTextSearchable.contains(sequence.toString().uppercase(Locale.getDefault()), false)) {
                        resultList.add(adapter.newsList[it])
                    }
                }
                filterResults.values = resultList
                filterResults.count = resultList.size
            }
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
            // That is why the list swap and the full refresh happen here.
            adapter.filteredNews = results.values as ArrayList<News>
            adapter.notifyDataSetChanged()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
        return NewsViewHolder(view)
    }

    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: MaterialTextView = itemView.findViewById(R.id.tv_titolo_news)
        val dateView: MaterialTextView = itemView.findViewById(R.id.tv_data_news)
        val readMoreButton: MaterialButton = itemView.findViewById(R.id.tv_leggi_news)
        val imageView: ImageView = itemView.findViewById(R.id.iv_news)
    }

}
