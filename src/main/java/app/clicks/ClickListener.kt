package app.clicks

// The shared View click dispatcher (kind, target) under the package some callers import it from.
typealias ClickListener = g8.ClickListener
