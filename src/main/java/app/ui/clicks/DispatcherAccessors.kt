package app.ui.clicks

// The bonus description screen keeps its listener private; it is the host activity, attached in
// onAttach (which fails unless the host implements OnEventListener).
internal val app.bonus.fragments.DescrizioneServizioFragment2.listener: app.bonus.fragments.DescrizioneServizioFragment2.OnEventListener?
    get() = activity as? app.bonus.fragments.DescrizioneServizioFragment2.OnEventListener
