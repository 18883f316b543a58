package app.ui

import it.inps.mobile.app.home.model.Category

/**
 * The subclass keeps List<Category> in its generic superclass; used to parse categories in
 * onCreate.
 */
class CategoryListTypeToken : ka.a_2<List<Category>>()
