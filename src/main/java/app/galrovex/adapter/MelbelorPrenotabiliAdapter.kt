package app.galrovex.adapter

/** The bookable counters' list adapter, under the name the office screens use for it. */
typealias MelbelorPrenotabiliAdapter = AdapterListaSportelliPrenotabili
