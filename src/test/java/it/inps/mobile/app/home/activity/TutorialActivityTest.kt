package it.inps.mobile.app.home.activity

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The first-start tutorial the splash opens for a result: one page per tutorial image with its
 * tab, and Back ends it as RESULT_OK, which is what lets the splash go on to the home.
 */
@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {

    @Test
    fun pagesAndBackEndsWithOk() {
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(activity.tutorialImages.size, pager.adapter!!.count)
        assertEquals(5, tabs.tabCount)

        pager.currentItem = 4
        assertEquals(4, tabs.selectedTabPosition)

        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
