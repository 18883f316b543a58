package app.galrovex.adapter

/** The office news list adapter, under the name the news screen uses for it. */
typealias NewsListAdapter = ListaNewsAdapter
