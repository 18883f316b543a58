/*
 * Shows a titled list of news texts decoded from a JSON argument, and on creation starts a
 * background request whose outcome is only logged. onCreate stores the JSON and starts the task,
 * onCreateView binds the layout, and onViewCreated parses the stored JSON and passes the text of
 * each entry to the list adapter. The binding exists only between view creation and view
 * destruction.
 */
package app.fragment.redditi

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.model.RedEstNewsVO
import app.network.HttpRequests
import app.ui.adapters.NewsListAdapter
import app.ui.binding.ListPanelBinding
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken

internal class NewsFragment : SecureCacheFragment() {

	/**
	 * Bundle key under which the caller must store the JSON array of news entries.
	 */
	val argumentKey = "LISTA"

	private val tag = NewsFragment::class.java.simpleName

	private var adapter: NewsListAdapter? = null

	private var binding: ListPanelBinding? = null

	private var jsonData: String? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(tag, "onCreate")
		// Retaining the instance keeps jsonData across configuration changes, and onCreate is not
		// run again then, so the background request is sent once per instance.
		setRetainInstance(true)
		arguments?.let { bundle ->
			jsonData = bundle.getString(argumentKey)
		}

		// chiamata per il PIWIK della pagina
		NewsLoadTask().execute()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.redest_news, container, false)
		binding = ListPanelBinding.bind(view)
		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cleared so the retained fragment does not keep the destroyed view tree alive.
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding!!.titleText.text = getString(R.string.redest_news)

		val type = object : TypeToken<List<RedEstNewsVO>>() {}.type
		val news = Gson().fromJson(jsonData, type) as List<RedEstNewsVO>

		val texts = ArrayList<String>()
		// Only the testo field of each entry reaches the list, in the order of the JSON array.
		news.onEach { feed ->
			texts.add(feed.testo)
		}
		adapter = NewsListAdapter(requireActivity(), texts)
		binding!!.listView.adapter = adapter
	}

	@SuppressLint("StaticFieldLeak")
	private inner class NewsLoadTask : AsyncTask<Unit, Unit, Unit>() {
		/**
		 * Any failure of the request is logged and not rethrown, so the screen looks the same
		 * whatever the outcome.
		 */
		override fun doInBackground(vararg params: Unit?): Unit? {
			Log.d(tag, "doInBackground")
			try {
				HttpRequests.fetchEndpoint(activity, "piwik_redest_news")
			} catch (ex: Exception) {
				Log.e(tag, "Exception", ex)
			}
			return Unit
		}
	}
}
