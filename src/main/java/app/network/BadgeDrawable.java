/*
 * Draws a blue circle with centered white bold text. The constructor reads the theme's
 * textAppearance into textPaint, and updateLayout measures the text into textBounds, which sets
 * the intrinsic size. draw builds its own fixed paints and takes only ascent and descent from
 * textPaint to center the text vertically. onStateChange updates the text color from textColors.
 */
package app.network;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.fragment.app.FragmentActivity;

// Badge circolare con testo centrato
public final class BadgeDrawable extends ShapeDrawable {

    public static final int[] TEXT_ATTRS = {android.R.attr.textAppearance};
    /**
     * The constructor's switch maps indexes 0 to 3 to size, typeface, style and color in exactly
     * this order.
     */
    public static final int[] TEXT_STYLE_ATTRS = {
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor,
    };
    public final Resources resources;
    public final Rect textBounds;
    public final TextPaint textPaint;
    public final Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public ColorStateList textColors;
    /**
     * While empty, updateLayout measures width 0, so textBounds stays empty and both intrinsic
     * sizes report -1.
     */
    public CharSequence text = "";
    public StaticLayout layout;

    public BadgeDrawable(FragmentActivity context) {

        super(new OvalShape());
        resources = context.getResources();
        textBounds = new Rect();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = resources.getDisplayMetrics().density;
        textPaint.setDither(true);

        // Lo scopo e' leggere lo stile di carattere (textAppearance) applicato dal tema.
        Resources.Theme theme = context.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(TEXT_ATTRS);

        // -1 means the theme has no textAppearance, so the defaults are kept: 15 px, the default
        // typeface and black text.
        int textAppearanceId = ta.getResourceId(0, -1);
        ta.recycle();
        TypedArray textAppearance = (textAppearanceId != -1) ?
                context.obtainStyledAttributes(textAppearanceId, TEXT_STYLE_ATTRS) : null;
        int fontSize = 15;
        int typefaceIndex = -1;
        int styleIndex = -1;

        ColorStateList colors = null;
        if (textAppearance != null) {
            for (int i = 0; i < textAppearance.getIndexCount(); i++) {
                int index = textAppearance.getIndex(i);

                switch (index) {
                    case 0:
                        // getDimensionPixelSize converts sp or dp into whole pixels; the fallback
                        // value 15 is already in pixels.
                        fontSize = textAppearance.getDimensionPixelSize(index, fontSize);
                        break;
                    case 1:
                        typefaceIndex = textAppearance.getInt(index, typefaceIndex);
                        break;
                    case 2:
                        styleIndex = textAppearance.getInt(index, styleIndex);
                        break;
                    case 3:
                        colors = textAppearance.getColorStateList(index);
                        break;
                }
            }
            textAppearance.recycle();
        }
        if (colors == null)
            colors = ColorStateList.valueOf(Color.BLACK);

        textColors = colors;
        int[] state = getState();
        int currentTextColor = textColors.getColorForState(state, Color.WHITE);
        if (textPaint.getColor() != currentTextColor)
            textPaint.setColor(currentTextColor);

        float size = fontSize;
        // updateLayout reruns only when a value that affects measuring changes; the typeface
        // branches below follow the same rule.
        if (size != textPaint.getTextSize()) {
            textPaint.setTextSize(size);
            updateLayout();
        }

        Typeface tf = null;
        // Values 1, 2 and 3 select sans serif, serif and monospace; any other value, including -1,
        // leaves tf null, which selects the default family.
        switch (typefaceIndex) {
            case 1:
                tf = Typeface.SANS_SERIF;
                break;
            case 2:
                tf = Typeface.SERIF;
                break;
            case 3:
                tf = Typeface.MONOSPACE;
                break;
        }

        Paint p = textPaint;
        if (styleIndex > 0) {
            Typeface fontface;
            if (tf == null)
                fontface = Typeface.defaultFromStyle(styleIndex);
            else
                fontface = Typeface.create(tf, styleIndex);

            if (textPaint.getTypeface() != fontface) {
                textPaint.setTypeface(fontface);
                updateLayout();
            }
            int typefaceStyle = fontface != null ? fontface.getStyle() : 0;
            // need keeps the style bits the chosen font lacks, and these are simulated. For
            // example, styleIndex 3 (bold italic) with a font of style 1 (bold) gives need 2: no
            // fake bold, and a -0.25 skew for italic.
            int need = styleIndex & ~typefaceStyle;
            p.setFakeBoldText((need & Typeface.BOLD) != 0);
            p.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0.0f);
        } else {
            p.setFakeBoldText(false);
            p.setTextSkewX(0);
            if (textPaint.getTypeface() != tf) {
                textPaint.setTypeface(tf);
                updateLayout();
            }
        }

        getPaint().setColor(Color.parseColor("#1797cf"));
    }

    public void updateLayout() {
        // The width is the unwrapped line width rounded up, so the text stays on one line unless
        // it contains line breaks.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        layout = new StaticLayout(text, textPaint, width, alignment, 1.0F, 0.0F, false);
        int h = layout.getHeight();
        int w = layout.getWidth();
        textBounds.set(0, 0, w, h);
        invalidateSelf();
    }


    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        int count = canvas.save();
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#1797cf"));
        paint.setStyle(Paint.Style.FILL);
        // The circle sits at the center of bounds in canvas coordinates with a fixed 20dp radius,
        // whatever the size of bounds.
        canvas.drawCircle((float) bounds.exactCenterX(),
                (float) bounds.exactCenterY(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20.0F, resources.getDisplayMetrics()),
                paint);
        // The circle is placed in canvas coordinates; the text below is placed within the bounds.
        canvas.translate((float) bounds.left, (float) bounds.top);
        Paint paint2 = new Paint();
        paint2.setColor(Color.WHITE);
        paint2.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                18.0F, resources.getDisplayMetrics()));
        paint2.setFakeBoldText(true);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setStyle(Paint.Style.FILL);

        // After the translate, x and y are relative to bounds, and Align.CENTER makes x the text's
        // midpoint. y places the baseline so that textPaint's ascent-to-descent span is centered,
        // then moves it 8 pixels further down.
        int x = bounds.width() / 2;
        int y = (int) (bounds.height() / 2 - (textPaint.descent() + textPaint.ascent()) / 2.0F);
        canvas.drawText(text.toString(), x, y + 8, paint2);
        // Undoes the translate so later drawing on the canvas is not shifted.
        canvas.restoreToCount(count);
    }

    public int getIntrinsicHeight() {
        // Returns -1 (no intrinsic size) while textBounds is empty. Once onBoundsChange copies
        // bounds into textBounds, this returns the bounds size.
        return this.textBounds.isEmpty() ? -1 : this.textBounds.bottom - this.textBounds.top;
    }

    public int getIntrinsicWidth() {
        return this.textBounds.isEmpty() ? -1 : this.textBounds.right - this.textBounds.left;
    }

    @Override
    public int getOpacity() {
        return this.textPaint.getAlpha();
    }

    public boolean isStateful() {
        return this.textColors.isStateful();
    }

    public void onBoundsChange(Rect bounds) {
        this.textBounds.set(bounds);
    }

    public boolean onStateChange(int[] state) {
        // Returning true tells the framework the drawable changed and must be redrawn.
        int newTextColor = this.textColors.getColorForState(state, Color.WHITE);
        if (this.textPaint.getColor() != newTextColor) {
            this.textPaint.setColor(newTextColor);
            return true;
        } else {
            return false;
        }
    }

    public void setAlpha(int alpha) {
        if (this.textPaint.getAlpha() != alpha)
            this.textPaint.setAlpha(alpha);

    }

    public void setColorFilter(ColorFilter colorFilter) {
        if (this.textPaint.getColorFilter() != colorFilter)
            this.textPaint.setColorFilter(colorFilter);
    }
}
