/*
 * Keeps the List<Category> type argument at runtime so Gson can build typed category lists.
 */
package app.ui

import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.home.model.Category

class CategoryListTypeToken : TypeToken<List<Category>>()
