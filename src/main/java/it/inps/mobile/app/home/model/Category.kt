/*
 * Holds a category name and ID, and orders categories by the numeric value of their IDs.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep

@Keep
data class Category(
        var nome : String? = null ,
        var categoryID : String? = null
) : Comparable<Category> {
    /**
     * Both IDs are parsed as Int, so "10" sorts after "9". If a parse fails, the value stays 0:
     * "5" compared with null gives 5 against 0.
     */
    override fun compareTo(other: Category): Int {
        var myValue = 0
        var otherValue = 0
        try {
             myValue = this.categoryID!!.toInt()
             otherValue = other.categoryID!!.toInt()
        } catch (e : Exception){

        }
        return myValue.compareTo(otherValue)
    }

}
