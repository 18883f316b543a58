/*
 * Immutable four-sided margins that convert to and from the platform android.graphics.Insets
 * through from and toPlatformInsets. The of factory returns the shared EMPTY instance whenever all
 * sides are zero, so compare values with equals rather than by identity. equals and hashCode both
 * use all four sides.
 */
package app.compat;

import android.graphics.Insets;

/**
 * Margini immutabili: sinistra, alto, destra, basso.
 */
public final class EdgeInsets {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static final class PlatformInsets {
        public static Insets of(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }

    public final static EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);

    /**
     * Takes the larger value on each side: (4,0,2,8) and (1,6,2,3) give (4,6,2,8). Both arguments
     * must be non-null.
     */
    public static EdgeInsets max(EdgeInsets a, EdgeInsets b) {
        return EdgeInsets.of(
                Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom));
    }


    public static EdgeInsets of(int left, int top, int right, int bottom) {
        // The bitwise OR is zero only when every side is zero, because any nonzero int, negatives
        // included, sets at least one bit; (0,0,-1,0) therefore builds a new instance.
        if ((left | top | right | bottom) == 0) {
            return EMPTY;
        } else {
            return new EdgeInsets(left, top, right, bottom);
        }
    }

    public static EdgeInsets from(Insets platform) {
        return EdgeInsets.of(platform.left, platform.top, platform.right, platform.bottom);
    }


    public Insets toPlatformInsets() {
        return PlatformInsets.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EdgeInsets insets = (EdgeInsets)o;

        return bottom == insets.bottom
                && left == insets.left
                && right == insets.right
                && top == insets.top;
    }

    @Override
    public int hashCode() {
        // Folds the sides with multiplier 31 in left, top, right, bottom order: (1,2,3,4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder("Insets{")
                .append("left=").append(left)
                .append(", top=").append(top)
                .append(", right=").append(right)
                .append(", bottom=").append(bottom)
                .append('}').toString();
    }
}
