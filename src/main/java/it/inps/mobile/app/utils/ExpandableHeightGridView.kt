/*
 * GridView that, while expanded is true, measures itself tall enough for all its rows and writes
 * that height into its layout params, so an enclosing scroll container shows every row; otherwise
 * it measures normally.
 */
package it.inps.mobile.app.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class ExpandableHeightGridView : GridView {
    var expanded = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (expanded) {
            // MEASURED_SIZE_MASK is the largest size a measure spec can carry, so AT_MOST with it
            // never cuts rows off.
            val expandSpec = MeasureSpec.makeMeasureSpec(
                View.MEASURED_SIZE_MASK,
                MeasureSpec.AT_MOST
            )
            super.onMeasure(widthMeasureSpec, expandSpec)
            val params = layoutParams
            params.height = measuredHeight
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Takes effect at the next measure pass; no relayout is requested here.
     */
    fun settaExpanded(isExpanded: Boolean) {
        expanded = isExpanded
    }
}
