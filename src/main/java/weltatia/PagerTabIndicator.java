/*
 * Draws the tab row's indicator in colorAccent. G takes the tab positions from its first argument
 * and the composer from its second, and leaves the third unread. It combines them with
 * pageIndexMapping and pagerState into an x4.n_2 for the indicator modifier, then passes that
 * modifier to indicatorDefaults.d.
 */
package weltatia;

import java.util.List;

/** Tab row indicator that follows the pager's current position. */
public final class PagerTabIndicator extends kotlin.jvm.internal.l_2 implements tk.q {
    /**
     * The screen passes this same pagerState object to the pager, so the indicator reads the
     * pager's own state.
     */
    public final x4.i_2 pagerState;

    public PagerTabIndicator(x4.i_2 pagerState) {
        super(3);
        this.pagerState = pagerState;
    }

    @Override
    public final Object G(Object o, Object o1, Object o2) {
        List tabPositions = (List) o;
        n0.h_2 composer = (n0.h_2) o1;
        f6.a_2 indicatorDefaults = f6.a_2.j;
        y0.h_2.a_2 modifier = y0.h_2.a_2.j;
        x4.i_2 pagerState = this.pagerState;
        x4.k_2 pageIndexMapping = x4.k_2.j;
        y0.h_2 indicatorModifier = b1.k_2.Q(modifier, new x4.n_2(tabPositions, pageIndexMapping, pagerState));
        indicatorDefaults.d(2, 4144, 0, q8.d_2.p(it.inps.mobile.app.tablet.R.color.colorAccent, composer), composer,
                indicatorModifier);
        return ik.n_2.a;
    }
}
