/*
 * Adds extension properties that give three screens a log tag under the names the dispatchers
 * read. Each tag is computed on every access from the class's simple name, so no instance state is
 * involved.
 */
package app.clicks2

// The log tags the payments dispatchers read on screens of other parts that keep theirs private
// or under another name: the class's simple name, as each screen logs with.

internal val app.quavinix.PlaceDetailFragment.TAG: String
    get() = app.quavinix.PlaceDetailFragment::class.java.simpleName

/**
 * Every instance yields the same value, "DescrizioneServizioFragment2", since the receiver is
 * never read.
 */
internal val raltevio.ui.DescrizioneServizioFragment2.logTag: String
    get() = raltevio.ui.DescrizioneServizioFragment2::class.java.simpleName

// CampaignDetailFragment keeps its tag protected: the same simple name, read from here.
internal val app.fragment.redditi.CampaignDetailFragment.logTag: String
    get() = app.fragment.redditi.CampaignDetailFragment::class.java.simpleName
