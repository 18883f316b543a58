package app.melbelor

/** The offices' buttons' click listener (code 0 language, 2 news, 5 office load, 6 nearby): ClickDispatcher2. */
typealias ButtonClickListener = ClickDispatcher2
