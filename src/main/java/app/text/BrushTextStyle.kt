package app.text

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import c1.Size
import d1.ShaderBrush
import d1.v_2

class BrushTextStyle(
    private val brush: ShaderBrush,
    private val alpha: Float,
) : CharacterStyle(), UpdateAppearance {

    var shader: Size? = null

    override fun updateDrawState(paint: TextPaint?) {
        if (paint != null) {
            // Until a size is set the paint keeps its existing shader, but alpha is still applied.
            shader?.let { paint.shader = brush.createShader(it) }
            v_2.S(paint, alpha)
        }
    }
}
