package app.locale

import android.content.Context
import android.content.ContextWrapper

/**
 * The context every BaseActivity is attached to: it wraps the base context, whose configuration
 * carries the language the app's texts are shown in.
 */
class LanguageContextWrapper(base: Context) : ContextWrapper(base)
