/*
 * Holds an anti-aliased paint together with a reusable path, x/y offsets and start/end points for
 * drawing a colored path; applyColor updates the paint's color and records that color's alpha.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import androidx.fragment.app.y_2;

public final class ColorPathIndicator extends y_2 {
    public final Paint mPaint = new Paint();
    public final Path mPath;
    public float mOffsetX;
    public float mOffsetY;
    // Alpha component of the last color passed to applyColor
    public int mAlpha;
    public final PointF mStartPoint;
    public final PointF mEndPoint;

    public ColorPathIndicator() {
        this.mPaint.setAntiAlias(true);
        this.mStartPoint = new PointF();
        this.mEndPoint = new PointF();
        this.mPath = new Path();
    }

    public final void applyColor(int color) {
        this.mPaint.setColor(color);
        // Color.alpha takes the top byte of the packed ARGB int, so 0x80FF0000 stores and applies
        // 128.
        this.mPaint.setAlpha(this.mAlpha = Color.alpha(color));
    }
}
