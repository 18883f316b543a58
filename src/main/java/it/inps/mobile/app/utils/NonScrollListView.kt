package it.inps.mobile.app.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * ListView measured at its full content height, so that it shows all of its items.
 */
class NonScrollListView : ListView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 fits in the size bits beside the mode bits, so AT_MOST here leaves
        // the height practically unbounded.
        val expandSpec = MeasureSpec.makeMeasureSpec(
            Int.MAX_VALUE shr 2,
            MeasureSpec.AT_MOST
        )
        super.onMeasure(widthMeasureSpec, expandSpec)
        val params = layoutParams
        params.height = measuredHeight
    }
}
