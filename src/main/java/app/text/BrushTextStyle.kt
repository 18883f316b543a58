package app.text

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

/**
 * A text span that sets the paint's shader from the brush, sized by the shader field, and applies
 * the given alpha.
 */
class BrushTextStyle(
    private val brush: ShaderBrush,
    private val alpha: Float,
) : CharacterStyle(), UpdateAppearance {

    /**
     * This is the size passed to createShader; while it is null the paint's shader is left as it
     * was.
     */
    var shader: Size? = null

    override fun updateDrawState(paint: TextPaint?) {
        if (paint != null) {
            shader?.let { paint.shader = brush.createShader(it) }
            // NaN leaves the alpha untouched; otherwise the value is clamped to 0..1 and scaled,
            // e.g. 0.5 → 127.5 → 128, and 1.7 → 255.
            if (!alpha.isNaN()) paint.alpha = Math.round(alpha.coerceIn(0f, 1f) * 255)
        }
    }
}
