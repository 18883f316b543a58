/*
 * Robolectric test of the tutorial, built from the splash's own for-result intent: the page and
 * tab counts, the tab selection following the pager, and the logo's result passed back to the
 * splash so that it opens the home.
 */
package it.inps.mobile.app.home.activity

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import host.StubServerRule
import it.inps.mobile.app.home.MainActivity
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The first-start tutorial the splash opens for a result: one page per tutorial image with its
 * tab; a tap on its logo ends it as RESULT_OK, which is what lets the splash go on to the home.
 */
@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun pagesThenLogoEndsItAndTheSplashOpensTheHome() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val started = shadowOf(splash).nextStartedActivityForResult
        val activity = Robolectric.buildActivity(TutorialActivity::class.java, started.intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(activity.tutorialImages.size, pager.adapter!!.count)
        // The tab count is fixed at five while the page count follows tutorialImages, so both
        // checks hold only when there are five images.
        assertEquals(5, tabs.tabCount)

        // Index 4 is the last of five pages; the selected tab moving with it shows the tabs are
        // bound to the pager.
        pager.currentItem = 4
        assertEquals(4, tabs.selectedTabPosition)

        activity.findViewById<android.view.View>(R.id.logo).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)

        // The tutorial's own resultCode, not a constant, goes back to the splash, so the home
        // opening depends on what the logo tap set.
        shadowOf(splash).receiveResult(started.intent, shadowOf(activity).resultCode, null)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
