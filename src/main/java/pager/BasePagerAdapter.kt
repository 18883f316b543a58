/*
 * The page object passed down is whatever instantiateItem returned for that page; the position is
 * dropped on the way.
 */
package pager

import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * PagerAdapter whose pages are removed without their position: subclasses override
 * destroyItem(container, object), which the position-taking call forwards to.
 */
abstract class BasePagerAdapter : PagerAdapter() {

    abstract fun destroyItem(container: ViewGroup, `object`: Any)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        destroyItem(container, `object`)
    }
}
