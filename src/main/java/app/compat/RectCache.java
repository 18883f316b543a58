/*
 * Holds one reusable Rect pair per thread, which starts null in each thread until set, plus a
 * pass-through to Paint.hasGlyph.
 */
package app.compat;

import android.graphics.Paint;
import android.graphics.Rect;

public final class RectCache {

    // Coppia di Rect riutilizzabile, una per thread.
    public final static ThreadLocal<androidx.core.util.Pair<Rect, Rect>> TEMP_RECTS = new ThreadLocal<>();

    public static final class PaintGlyphs {
        public static boolean hasGlyph(Paint paint, String glyph) {
           return paint.hasGlyph(glyph);
        }
    }
}
