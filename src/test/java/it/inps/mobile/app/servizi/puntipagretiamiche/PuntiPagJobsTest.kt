/*
 * Robolectric tests drive the payment-points screen opened from the home without login: kinds of
 * point are ticked, the search button is pressed, and a simulated GPS fix then reaches the map
 * fragment that takes R.id.frame. Location permission is granted before the search, and the main
 * looper is idled after the click so the fragment swap has run before it is read. One test writes
 * the static CurrentLocationListener coordinates and puts them back in a finally block.
 */
package it.inps.mobile.app.servizi.puntipagretiamiche

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.CheckBox
import android.widget.Button
import app.location.CurrentLocationListener
import app.quavinix.NearbySearchFragment
import app.quavinix.QuaviNixMapFragment
import host.FromStart
import host.StubServerRule
import it.inps.mobile.app.servizi.puntipagretiamiche.activity.PuntiPagQuaviNixActivity
import it.inps.mobile.app.tablet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** Payment points near the user's position, from the home's catalogue, for the kinds of point ticked. */
@RunWith(RobolectricTestRunner::class)
class PuntiPagJobsTest {
    @get:Rule
    val backend = StubServerRule()

    @Test
    fun paymentPointsNearThePositionOfTheKindsTicked() {
        val home = FromStart.home()
        val act = FromStart.open(home, "PuntiPagQuaviNix", loggedIn = false) as PuntiPagQuaviNixActivity
        shadowOf(act.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        act.findViewById<CheckBox>(R.id.firstPoiCheckBox).isChecked = true
        act.findViewById<CheckBox>(R.id.secondPoiCheckBox).isChecked = true
        act.findViewById<Button>(R.id.btnCerca).performClick()
        // The click's work is posted to the main looper, and idling it makes the map fragment
        // present before findFragmentById.
        ShadowLooper.idleMainLooper()

        val map = act.supportFragmentManager.findFragmentById(R.id.frame) as QuaviNixMapFragment
        assertTrue(map.showPoste && map.showTabacchi && !map.showBanche)
        val lm = act.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.871; longitude = 12.481 })
        // The fix at 41.871, 12.481 is only handled asynchronously, so waitFor polls until the
        // post-office list fills.
        assertTrue(FromStart.waitFor { map.posteList.isNotEmpty() })

        // The nearest post office and tobacconist of the position come first.
        assertEquals("Roma 12", map.posteList[0].denominazione)
        assertEquals("RM1234", map.tabaccaiList[0].lotto)
        assertEquals("Via Ostiense 100", map.tabaccaiList[0].indirizzo)
        // The task's progress dialog fragment must be gone once the results are in.
        assertTrue(FromStart.waitFor { act.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask") == null })
    }

    @Test
    fun aPositionWestOfGreenwichIsTaken() {
        // Starting from 0.0, 0.0 means any other value seen later came from the simulated fix.
        CurrentLocationListener.latitude = 0.0
        CurrentLocationListener.longitude = 0.0
        val home = FromStart.home()
        val act = FromStart.open(home, "PuntiPagQuaviNix", loggedIn = false) as PuntiPagQuaviNixActivity
        shadowOf(act.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        act.findViewById<CheckBox>(R.id.firstPoiCheckBox).isChecked = true
        act.findViewById<Button>(R.id.btnCerca).performClick()
        ShadowLooper.idleMainLooper()

        val map = act.supportFragmentManager.findFragmentById(R.id.frame) as QuaviNixMapFragment
        val lm = act.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.722; longitude = -9.139 })
        try {
            assertTrue(FromStart.waitFor { map.lastLocation != null })
            // A delta of 0.0 requires the negative longitude -9.139 to arrive exactly, not dropped
            // or turned positive.
            assertEquals(-9.139, map.lastLocation!!.longitude, 0.0)
        } finally {
            // Reset even when an assertion fails, so later tests start from the same static
            // values.
            CurrentLocationListener.latitude = 0.0
            CurrentLocationListener.longitude = 0.0
        }
    }

    @Test
    fun noKindTickedAsksForOneAndOpensNoMap() {
        val home = FromStart.home()
        val act = FromStart.open(home, "PuntiPagQuaviNix", loggedIn = false) as PuntiPagQuaviNixActivity
        act.findViewById<Button>(R.id.btnCerca).performClick()
        ShadowLooper.idleMainLooper()

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Selezionare almeno un punto di interesse.", shadowOf(dialog).message.toString())
        // With nothing ticked, the search fragment stays in the frame and no map replaces it.
        assertTrue(act.supportFragmentManager.findFragmentById(R.id.frame) is NearbySearchFragment)
    }
}
